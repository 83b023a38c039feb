package com.seltaria.pancakerecipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.recipes.MenuJsonLoader
import app.recipes.RecipeDataLoader

// One day page of MenuActivity (argument "numberDay", 1..7): its four meal slots from the menu file.
// A filled slot shows its recipe and opens it; an empty one opens the search for that day and meal.
class DayFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = inflater.inflate(R.layout.day_page, container, false)
        val numDay = requireArguments().getInt("numberDay")
        val day = MenuJsonLoader(requireContext()).load().getJSONArray("menu").optJSONArray(numDay - 1)
        if (ArrayStore.recipes.isEmpty()) {
            ArrayStore.recipes = RecipeDataLoader(requireContext()).load()
        }
        val menuActivity = activity as MenuActivity
        // Slot (time) 0 breakfast, 1 lunch, 2 dinner, 3 supper; MenuActivity writes a slot's recipe as a String,
        // SearchMenuActivity as an Int
        for ((time, slotId) in slotIds.withIndex()) {
            val slot = page.findViewById<TextView>(slotId)
            val numArray = day?.optJSONObject(time)?.optString(time.toString())?.toIntOrNull()
            val recipe = numArray?.let { ArrayStore.recipes.getOrNull(it) }
            if (recipe != null) {
                slot.text = recipe.title
                slot.setOnClickListener { menuActivity.openRecipe(recipe.numArray) }
            } else {
                slot.setText(R.string.choose_recipe)
                slot.setOnClickListener { menuActivity.openSearch(numDay, time) }
            }
        }
        return page
    }

    private val slotIds = intArrayOf(R.id.breakfastSlot, R.id.lunchSlot, R.id.dinnerSlot, R.id.supperSlot)
}
