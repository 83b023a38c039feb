/*
 * Holds one recipe as a serializable value object and builds lists of recipes from a JSON array.
 * parseRecipes walks the array by index and passes each element to parseRecipe. parseRecipe reads
 * every field with a default, so a missing key gives an empty string or zero rather than an error.
 * Elements that are not JSON objects are skipped.
 */
package app.recipes

import java.io.Serializable
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Recipe(
    val title: String,
    val category: Int,
    val ingredients: String,
    val direction: String,
    val number: Int,
    val meal: Int,
    val isNew: Int,
    val author: String,
    val kcal: String,
    var mark: String,
    var feeds: Int,
    val uid: String,
    var numArray: Int
) : Serializable{
    companion object RecipeParser{
        private fun parseRecipe(json: JSONObject): Recipe {
            val title = json.optString("title", "")
            val category = json.optInt("category", 0)
            val ingredients = json.optString("ingredients", "")
            val direction = json.optString("direction", "")
            val number = json.optInt("number", 0)
            val meal = json.optInt("meal", 0)
            // The JSON key read here is "new", not "isNew".
            val isNew = json.optInt("new", 0)
            val author = json.optString("author", "")
            val kcal = json.optString("kcal", "")
            val mark = json.optString("mark", "")
            val feeds = json.optInt("feeds", 0)
            val uid = json.optString("uid", "")
            val numArray = json.optInt("numArray", 0)

            return Recipe(title, category, ingredients, direction, number, meal, isNew, author, kcal,
                mark, feeds, uid, numArray)
        }

        fun parseRecipes(array: JSONArray): ArrayList<Recipe> {
            val recipes = ArrayList<Recipe>()
            for (i in 0 until array.length()) {
                // A failing element is dropped without stopping the loop; for example, [{...}, 5,
                // {...}] yields two recipes.
                try {
                    val jsonObject = array.getJSONObject(i)
                    recipes.add(parseRecipe(jsonObject))
                } catch (ignored: JSONException) { }
            }
            return recipes
        }
    }
}
