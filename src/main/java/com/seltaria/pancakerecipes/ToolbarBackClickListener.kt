package com.seltaria.pancakerecipes

import android.view.View

// The toolbar's back arrow of the recipe list goes back
class ToolbarBackClickListener(private val activity: RecipesListActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
