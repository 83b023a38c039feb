/*
 * Shows the reviews of one recipe, read live from the Firebase Realtime Database, as a header with
 * the average mark and review count above a list of review cards. onCreate reads the recipe number
 * and title from the launching intent and builds the toolbar, header and list views. Each onResume
 * re-adds both views, attaches a fresh ValueEventListener and sets an adapter; onPause and onStop
 * detach that listener. Each data change rebuilds the shared printList, recomputes count and
 * average, sorts the rows with FeedbacksDateComparator and swaps in a new adapter. The header
 * button opens WriteReviewActivity or RegistrationActivity depending on connectivity and sign-in.
 */
package com.seltaria.pancakerecipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipes.BoolIds
import app.recipes.DrawableIds
import app.recipes.StringIds
import app.recipes.IntegerIds
import app.ui.binding.DividedDetailBinding
import app.ui.binding.RatingCardBinding
import app.ui.binding.RecyclerBinding
import app.ui.binding.RelativeToolbarBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat

class FeedbacksActivity : AppCompatActivity() {

    /**
     * Recipe key taken from the "numRecipe" extra; it names the database node read here, the
     * report path and the extra passed to WriteReviewActivity.
     */
    private var numRecipe = ""
    private lateinit var markAll: TextView
    private lateinit var kolFeedsAll: TextView
    private lateinit var feedsList: RecyclerView
    /**
     * One row map per review, keyed by the key fields below. Each FeedsAdapter receives this same
     * list object, so the listener's clear and addAll change what the adapter shows.
     */
    private lateinit var printList: ArrayList<HashMap<String, String>>
    /**
     * Row map keys. The adapter reads the date with the literal "DATE", so dateKey must keep that
     * value.
     */
    private var nameKey = "NAME"
    private var ratingKey = "RATING"
    private var imageKey = "IMAGE"
    private var bodyKey = "BODY"
    private var uidKey = "UID"
    private var dateKey = "DATE"
    private val context: Context = this
    private lateinit var recipeListener: ValueEventListener
    private var titleRecipe = ""
    /**
     * Count and average from the last data change, forwarded to WriteReviewActivity as "kol" and
     * "mark".
     */
    private var kolFeeds = 0
    private var averageMark = 0f
    /**
     * Stays null until the first subscribeToFeeds call, so onPause and onStop test it before
     * touching recipeListener.
     */
    private var itemsRef: DatabaseReference? = null
    private lateinit var mDatabase: DatabaseReference
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private lateinit var feedsView: View
    private lateinit var markView: View
    private lateinit var binding: RelativeToolbarBinding

    private fun createFeedsView(): View {
        val bindRec = RecyclerBinding.inflate(layoutInflater)
        feedsList = bindRec.recyclerView

        return bindRec.root
    }

    /**
     * Header view. It starts at zero marks and zero reviews until the listener delivers data.
     */
    private fun createMarkView(): View {
        val bindDetail = DividedDetailBinding.inflate(layoutInflater)
        markAll = bindDetail.secondText
        kolFeedsAll = bindDetail.firstText
        markAll.text = "0"
        kolFeedsAll.text = String.format(getString(StringIds.textMarksWithValue), "0")
        bindDetail.button.setOnClickListener { onWriteReviewClick(it) }


        return bindDetail.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (!resources.getBoolean(BoolIds.allow_rotation)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        binding = RelativeToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the activity is started without these extras.
        numRecipe = intent.getStringExtra("numRecipe")!!
        titleRecipe = intent.getStringExtra("titleRecipe")!!

        printList = arrayListOf()

        setupToolbar()
        feedsView = createFeedsView()
        markView = createMarkView()
        // Clears the layout so the header sits above the list in a fixed order.
        binding.contentLayout.removeAllViews()
        binding.contentLayout.addView(markView)
        binding.contentLayout.addView(feedsView)

    }

    override fun onResume() {
        super.onResume()
        // The listener removes markView when a recipe has no reviews, so each resume puts the
        // header back before data arrives again.
        binding.contentLayout.removeAllViews()
        binding.contentLayout.addView(markView)
        binding.contentLayout.addView(feedsView)
        subscribeToFeeds()
        // Binds whatever printList holds now; the listener's first callback replaces this adapter.
        setupRecyclerView()
    }

    private fun setupToolbar() {
        binding.toolbar.title = titleRecipe
        binding.toolbar.setTitleTextAppearance(this, IntegerIds.toolbarTextAppearance)

        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    override fun onStart() {
        super.onStart()
        val v = currentFocus
        if (v != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun onStop() {
        super.onStop()
        // Also called after onPause has already removed the same listener; removing it twice is
        // harmless.
        if (itemsRef != null) itemsRef!!.removeEventListener(recipeListener)
    }

    // onResume hears the reviews again
    override fun onPause() {
        super.onPause()
        if (itemsRef != null) itemsRef!!.removeEventListener(recipeListener)
    }


    /**
     * Each call logs an analytics event and builds a new listener, so the previous one must
     * already be removed (onPause does this).
     */
    private fun subscribeToFeeds() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("full_text", "feeds screen")
        mFirebaseAnalytics.logEvent("feeds_screen", bundle)

        mDatabase = FirebaseDatabase.getInstance().reference
        // Path is <database_url string>/user-posts/<numRecipe>; each child under it is one review.
        itemsRef = mDatabase.child(getText(StringIds.database_url).toString()).child("user-posts").child(numRecipe)
        itemsRef!!.keepSynced(true)

        recipeListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Number of reviews; zero skips parsing and resets the header.
                val counts = dataSnapshot.childrenCount.toInt()

                printList.clear()
                var average = 0.0f
                var map: Map<Any?, Any>? = null
                var listMap: Array<Any> = arrayOf()
                if (counts > 0) {
                    // The snapshot value is a map from review key to a field map; rows take the
                    // order of its values, which the sort below replaces.
                    map = dataSnapshot.value as Map<Any?, Any>?
                    listMap = map!!.values.toTypedArray()
                    for(i in 0 until counts){
                        val mapRecipe: HashMap<String, String> = HashMap()
                        // A missing field becomes the text "null", because toString on a null
                        // value gives that string.
                        mapRecipe[ratingKey] = (listMap[i] as HashMap<*, *>)["starCount"].toString()
                        mapRecipe[nameKey] = (listMap[i] as HashMap<*, *>)["author"].toString()
                        mapRecipe[bodyKey] = (listMap[i] as HashMap<*, *>)["body"].toString()
                        mapRecipe[uidKey] = (listMap[i] as HashMap<*, *>)["uid"].toString()
                        mapRecipe[imageKey] = (listMap[i] as HashMap<*, *>)["photoUser"].toString()
                        // Reviews without a date get "", which the adapter shows as an empty
                        // title.
                        if ((listMap[i] as HashMap<*, *>)["date"] != null) mapRecipe[dateKey] = (listMap[i] as HashMap<*, *>)["date"].toString() else mapRecipe[dateKey] = ""
                        printList.add(mapRecipe)
                        // starCount must parse as an integer; other text throws
                        // NumberFormatException.
                        average += (listMap[i] as HashMap<*, *>)["starCount"].toString().toInt().toFloat()
                    }
                }

                if (counts != 0) {
                    // Example: marks 5, 4 and 4 give 13 / 3 = 4.3333335, shown as "4.3" after
                    // roundUp.
                    average /= counts.toFloat()
                    markAll.text = String.format(roundUp(average, 1).toString())

                    kolFeedsAll.text = String.format(getString(StringIds.textMarksWithValue), counts)

                } else {
                    markAll.text = "0"
                    kolFeedsAll.text = String.format(getString(StringIds.textMarksWithValue), "0")
                    // With no reviews the header is hidden until the next onResume adds it again.
                    binding.contentLayout.removeView(markView)
                }
                kolFeeds = counts
                averageMark = average

                if (printList.size > 0) {
                    // Sorts a copy and writes it back, so the adapter's shared list ends up in
                    // sorted order.
                    val sortedList = printList.sortedWith(FeedbacksDateComparator())
                    printList.clear()
                    printList.addAll(sortedList)

                    setupRecyclerView()
                }
                // An emptied list makes no new adapter, so the existing one is told to redraw with
                // no rows.
                if (printList.isEmpty()) feedsList.adapter?.notifyDataSetChanged()


            }

            // Read errors are ignored; the screen keeps its last values.
            override fun onCancelled(databaseError: DatabaseError) {}
        }

        itemsRef!!.addValueEventListener(recipeListener)
    }

    /**
     * Makes a new layout manager and adapter on every call instead of updating the existing ones.
     */
    fun setupRecyclerView() {
        feedsList.setHasFixedSize(true)

        val layoutManager = LinearLayoutManager(context)
        feedsList.layoutManager = layoutManager
        val adapter = FeedsAdapter(printList)
        feedsList.adapter = adapter
    }

    /**
     * Requires an active connected network. Signed-in users go to WriteReviewActivity; others go
     * to RegistrationActivity tagged with "fromActivity" = "Recipe".
     */
    private fun onWriteReviewClick(view: View) {
        val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo

        if (networkInfo != null && networkInfo.isConnected) {
            val mAuth: FirebaseAuth = FirebaseAuth.getInstance()
            // Passes the current count and average so the next screen starts from them.
            if (mAuth.currentUser != null) startActivity(Intent(this, WriteReviewActivity::class.java).putExtra("numRecipe", numRecipe).putExtra("titleRecipe", titleRecipe).putExtra("kol", kolFeeds).putExtra("mark", averageMark))

            else {
                val intent = Intent(this, RegistrationActivity::class.java)
                intent.putExtra("fromActivity", "Recipe")
                startActivity(intent)
            }


        } else showSnackbar(getText(StringIds.noConnection) as String)


    }


    private fun onNavigationClick(view: View) = onBackPressed()

    private fun showSnackbar(msg: String) = Snackbar.make(binding.innerLayout, msg, Snackbar.LENGTH_SHORT).show()

    /**
     * Glide calls below check this first so images are not requested for a finishing or destroyed
     * activity.
     */
    private fun isContextAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return false
            }
        }
        return true
    }


    /**
     * Binds each row map to a rating card. It reads the activity's key fields and context and
     * writes reports through mDatabase.
     */
    inner class FeedsAdapter(private val items: ArrayList<HashMap<String, String>>) : RecyclerView.Adapter<FeedsAdapter.FeedViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
            val bindRec = RatingCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )

            return FeedViewHolder(bindRec)
        }

        override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
            // The rating string is parsed as a float; the text "null" from a missing starCount
            // would throw here.
            holder.binding.ratingBar.setStar(items[position][ratingKey].toString().toFloat())

            val uri = items[position][imageKey].toString()
            val lenghtLink = uri.length

            // Strings longer than five characters count as image links. A missing photoUser gives
            // "null", length 4, so the placeholder is loaded instead.
            if (lenghtLink > 5) {
                if (isContextAlive(context))
                    // Avatars loaded from a link are circle-cropped, while the placeholder branch
                    // below only center-crops.
                    Glide.with(context).load(uri).apply(RequestOptions()
                        .placeholder(ContextCompat.getDrawable(context, DrawableIds.avatarPlaceholder)).centerCrop()
                        .circleCrop().skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.binding.iconImage)

            } else {
                if (isContextAlive(context))
                    Glide.with(context).load(DrawableIds.avatarPlaceholder).apply(RequestOptions()
                        .placeholder(ContextCompat.getDrawable(context, DrawableIds.avatarPlaceholder)).centerCrop()
                        .skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.binding.iconImage)
            }

            holder.binding.captionText.text = items[position][nameKey].toString()

            val textFeed = items[position][bodyKey].toString()
            // Reviews with empty text hide the subtitle; visibility is set in both branches
            // because holders are reused.
            if (textFeed.isEmpty()) holder.binding.subtitleText.visibility = View.GONE
            else {
                holder.binding.subtitleText.visibility = View.VISIBLE
                holder.binding.subtitleText.text = textFeed
            }

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )


            if (items[position]["DATE"].toString().isNotEmpty()) {
                // The stored date is taken as epoch milliseconds and shown as a medium date in the
                // default locale.
                val createdTimestate = items[position]["DATE"].toString().toLong()
                val df: DateFormat = java.text.DateFormat.getDateInstance(DateFormat.MEDIUM)
                val dateString = df.format(createdTimestate)
                holder.binding.titleText.text = dateString
            } else holder.binding.titleText.text = ""
            // Stretches each card to the list's width with height fitting its content.
            holder.itemView.layoutParams = params

            val actionItem = holder.binding.actionButton
            actionItem.setOnClickListener {
                // Writes the review text under Inappropriate/<numRecipe>/<author uid>, so repeated
                // reports for the same review overwrite one entry.
                mDatabase.child("/Inappropriate/$numRecipe/${items[position][uidKey]}").setValue(textFeed)
                showSnackbar(getText(StringIds.reportSent) as String)

            }


        }

        override fun getItemCount() = items.size

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        inner class FeedViewHolder(bindRec: RatingCardBinding) : RecyclerView.ViewHolder(bindRec.root){
            val binding = bindRec
        }
    }

    /**
     * Goes through the float's decimal string so the rounding uses the printed digits, not the
     * binary value. Example: 4.3333335f gives "4.3333335", then HALF_UP to one place gives 4.3;
     * 4.25f gives 4.3.
     */
    fun roundUp(f: Float, places: Int): BigDecimal {
        var bd = BigDecimal("" + f)
        bd = bd.setScale(places, RoundingMode.HALF_UP)
        return bd
    }
}
