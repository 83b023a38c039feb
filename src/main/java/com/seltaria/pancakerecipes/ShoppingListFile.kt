package com.seltaria.pancakerecipes

import android.content.Context
import app.recipes.readDataJson
import org.json.JSONObject

// Reads the shopping list (shoplist.json in the app's data folder); no file is an empty list
class ShoppingListFile(private val context: Context) {

    fun loadShoppingListNew(): JSONObject = readDataJson(context, "shoplist.json")
}
