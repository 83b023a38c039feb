package com.seltaria.pancakerecipes

import android.view.MenuItem

// The recipe list's menu item opens the find screen
class FindMenuItemClickListener(private val activity: RecipesListActivity) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        RecipesListActivity.startFindActivity(activity)
        return true
    }
}
