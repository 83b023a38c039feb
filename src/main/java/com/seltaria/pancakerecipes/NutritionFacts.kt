/*
 * Holds one food's name and nutrition values as strings and builds lists of them from JSON.
 * parseList walks a JSONArray and turns each object entry into an instance through fromJson.
 */
package com.seltaria.pancakerecipes

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NutritionFacts(
    private val name: String,
    private val prot: String,
    private val fat: String,
    private val carb: String,
    private val kcal: String
) {

    fun getCarbs(): String { return carb}
    fun getFat(): String { return fat}
    fun getKcal(): String { return kcal }
    fun getName(): String { return name }
    fun getProtein(): String { return prot }

    companion object NutritionFactsParser
    {

        // Absent keys fall back to empty strings, so a parsed entry is never rejected for missing
        // fields; carbohydrates come from the "carbo" key.
        private fun fromJson(json: JSONObject): NutritionFacts {
            val name = json.optString("name", "")
            val prot = json.optString("protein", "")
            val fat = json.optString("fat", "")
            val carb = json.optString("carbo", "")
            val kcal = json.optString("kcal", "")
            return NutritionFacts(name, prot, fat, carb, kcal)
        }

        fun parseList(array: JSONArray): ArrayList<NutritionFacts>
        {
            val nutritionFactsList = ArrayList<NutritionFacts>()
            for (index in 0 until array.length()) {
                // A non-object entry makes getJSONObject throw and is skipped, so [{...}, 5]
                // yields one item.
                try {
                    val obj = array.getJSONObject(index)
                    val nutritionFacts = fromJson(obj)
                    nutritionFactsList.add(nutritionFacts)
                } catch (_: JSONException) {
                }
            }
            // An empty array gives an empty list.
            return nutritionFactsList
        }
    }
}
