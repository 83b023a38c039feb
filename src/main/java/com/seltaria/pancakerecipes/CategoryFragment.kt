/*
 * Builds a category screen by inflating a layout that holds a general search button, four meal
 * buttons and a container, then appending standalone button rows to that container. Each click
 * passes a fixed search key string to the hosting HomeActivity's openSearch. Meal and general
 * clicks first log a Firebase Analytics event and then open the search. The meal buttons either
 * get click handlers or are hidden, depending on the first stored recipe's meal text. The binding
 * exists only between onCreateView and onDestroyView, so every requireBinding call must fall
 * inside that window.
 */
package com.seltaria.pancakerecipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.recipes.LayoutIds
import app.recipes.StringIds

import app.ui.binding.ButtonBarBinding
import binding.CategoryBinding

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class CategoryFragment : Fragment() {
    /**
     * Non-null only while the view exists, and cleared in onDestroyView so the fragment drops its
     * reference to the destroyed view hierarchy.
     */
    private var binding: CategoryBinding? = null
    /**
     * Uses !! so that a call made before onCreateView assigns the binding, or after onDestroyView
     * clears it, throws NullPointerException instead of returning null.
     */
    private fun requireBinding(): CategoryBinding = binding!!

    /**
     * Each openCategoryN handler ignores its view argument and passes N as a string to openSearch.
     * The cast throws if the fragment has no activity or its activity is not a HomeActivity.
     */
    private fun openCategory0(view: View) {
        (activity as HomeActivity).openSearch("0")
    }

    private fun openCategory1(view: View) {
        (activity as HomeActivity).openSearch("1")
    }

    private fun openCategory2(view: View) {
        (activity as HomeActivity).openSearch("2")
    }

    private fun openCategory3(view: View) {
        (activity as HomeActivity).openSearch("3")
    }

    private fun openCategory4(view: View) {
        (activity as HomeActivity).openSearch("4")
    }

    private fun openCategory5(view: View) {
        (activity as HomeActivity).openSearch("5")
    }

    private fun openCategory6(view: View) {
        (activity as HomeActivity).openSearch("6")
    }

    private fun openCategory7(view: View) {
        (activity as HomeActivity).openSearch("7")
    }

    private fun openCategory8(view: View) {
        (activity as HomeActivity).openSearch("8")
    }

    private fun openCategory9(view: View) {
        (activity as HomeActivity).openSearch("9")
    }

    private fun openCategory10(view: View) {
        (activity as HomeActivity).openSearch("10")
    }

    private fun openCategory11(view: View) {
        (activity as HomeActivity).openSearch("11")
    }

    private fun openCategory12(view: View) {
        (activity as HomeActivity).openSearch("12")
    }

    private fun openCategory13(view: View) {
        (activity as HomeActivity).openSearch("13")
    }

    private fun openCategory14(view: View) {
        (activity as HomeActivity).openSearch("14")
    }

    /**
     * This handler passes an empty key, unlike the numbered keys used by the category and meal
     * handlers.
     */
    private fun onSearchGeneralClick(view: View) {
        logSearchEvent("search_general", "search", "search_general")
        (activity as HomeActivity).openSearch("")
    }

    /**
     * Meal handlers log before navigating, so the event is sent even if openSearch then fails. The
     * keys are 100 for breakfast, 102 for lunch, 103 for dinner and 101 for supper, which is not
     * the order of the buttons.
     */
    private fun onSearchBreakfastClick(view: View) {
        logSearchEvent("search_breakfast", "search", "search_breakfast")
        (activity as HomeActivity).openSearch("100")
    }

    private fun onSearchLunchClick(view: View) {
        logSearchEvent("search_lunch", "search", "search_lunch")
        (activity as HomeActivity).openSearch("102")
    }

    private fun onSearchDinnerClick(view: View) {
        logSearchEvent("search_dinner", "search", "search_dinner")
        (activity as HomeActivity).openSearch("103")
    }

    private fun onSearchSupperClick(view: View) {
        logSearchEvent("search_supper", "search", "search_supper")
        (activity as HomeActivity).openSearch("101")
    }

    /**
     * Every caller passes the same string as item id and event name, with content type search.
     * Firebase.analytics is fetched on each call rather than kept in a field.
     */
    private fun logSearchEvent(itemId: String, contentType: String, eventName: String) {
        val firebaseAnalytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = CategoryBinding.inflate(inflater, container, false)
        val view = requireBinding().root

        requireBinding().generalButton.setOnClickListener { onSearchGeneralClick(it) }

        // Only the first recipe is checked. If its meal text is shorter than three characters, for
        // example a two-character string, all four meal buttons are hidden; with three or more
        // characters they are wired. Indexing throws if ArrayStore.recipes is empty.
        if (ArrayStore.recipes[0].meal.toString().length < 3) {
            // GONE removes the buttons from layout, so they take no space, rather than leaving
            // gaps as INVISIBLE would.
            requireBinding().breakfastButton.visibility = View.GONE
            requireBinding().lunchButton.visibility = View.GONE
            requireBinding().dinnerButton.visibility = View.GONE
            requireBinding().supperButton.visibility = View.GONE
        } else {
            requireBinding().breakfastButton.setOnClickListener { onSearchBreakfastClick(it) }
            requireBinding().lunchButton.setOnClickListener { onSearchLunchClick(it) }
            requireBinding().dinnerButton.setOnClickListener { onSearchDinnerClick(it) }
            requireBinding().supperButton.setOnClickListener { onSearchSupperClick(it) }
        }


        val categoriesContainer = requireBinding().categoriesContainer

        // Each pass inflates a fresh row, sets its title from StringIds and its click handler,
        // stripes even rows and appends the row to the container.
        for (item in 0..14) {
            // The row is built with the fragment's layoutInflater property, not the inflater
            // parameter. It stays detached until addView below.
            val rowBinding = ButtonBarBinding.inflateStandalone(layoutInflater)
            val buttonBar = rowBinding.root
            when (item) {
                0 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle0))
                    rowBinding.actionButton.setOnClickListener { openCategory0(it) }
                }
                1 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle1))
                    rowBinding.actionButton.setOnClickListener { openCategory1(it) }
                }
                2 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle2))
                    rowBinding.actionButton.setOnClickListener { openCategory2(it) }
                }
                3 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle3))
                    rowBinding.actionButton.setOnClickListener { openCategory3(it) }
                }
                4 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle4))
                    rowBinding.actionButton.setOnClickListener { openCategory4(it) }
                }
                5 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle5))
                    rowBinding.actionButton.setOnClickListener { openCategory5(it) }
                }
                6 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle6))
                    rowBinding.actionButton.setOnClickListener { openCategory6(it) }
                }
                7 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle7))
                    rowBinding.actionButton.setOnClickListener { openCategory7(it) }
                }
                8 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle8))
                    rowBinding.actionButton.setOnClickListener { openCategory8(it) }
                }
                9 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle9))
                    rowBinding.actionButton.setOnClickListener { openCategory9(it) }
                }
                10 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle10))
                    rowBinding.actionButton.setOnClickListener { openCategory10(it) }
                }
                11 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle11))
                    rowBinding.actionButton.setOnClickListener { openCategory11(it) }
                }
                12 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle12))
                    rowBinding.actionButton.setOnClickListener { openCategory12(it) }
                }
                13 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle13))
                    rowBinding.actionButton.setOnClickListener { openCategory13(it) }
                }
                14 -> {
                    rowBinding.actionButton.setText(getString(StringIds.categoryTitle14))
                    rowBinding.actionButton.setOnClickListener { openCategory14(it) }
                }
            }
            // Only even indexes get the stripe color. With the loop stopping at 3, rows 0 and 2
            // are striped and rows 1 and 3 keep their default background, so the rows alternate.
            if (item % 2 == 0) buttonBar.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    LayoutIds.stripeBackground
                )
            )
            // Rows are appended in index order, so category 0 is the container's first child.
            categoriesContainer.addView(buttonBar)

            // Only the first four category rows are added
            if (item == 3) break
        }
        return view
    }

    /**
     * Once the binding is cleared here, requireBinding fails until the next onCreateView creates a
     * new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
