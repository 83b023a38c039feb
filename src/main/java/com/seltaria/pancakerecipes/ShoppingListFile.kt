package com.seltaria.pancakerecipes

import android.content.Context
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

// Reads the shopping list (shoplist.json in the app's data folder); no file is an empty list
class ShoppingListFile(private val context: Context) {

    fun loadShoppingListNew(): JSONObject {
        val file = File("data/data/" + context.packageName + "/shoplist.json")
        return try {
            JSONObject(file.readText())
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
