package com.seltaria.pancakerecipes

import android.content.Context
import org.json.JSONArray

// Reads the nutrition table that ships with the app (res/raw/nutrition.json)
class JsonArrayLoader(private val context: Context) {

    fun load(): JSONArray {
        return context.resources.openRawResource(R.raw.nutrition).bufferedReader().use { JSONArray(it.readText()) }
    }
}
