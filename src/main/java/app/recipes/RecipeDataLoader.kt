package app.recipes

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException

// Reads the recipe data file that the splash screen downloads
class RecipeDataLoader(private val context: Context) {

    fun load(): ArrayList<Recipe> {
        val file = File("data/data/" + context.packageName + "/" + context.getString(StringIds.update_name))
        val recipes = try {
            Recipe.parseRecipes(JSONArray(file.readText()))
        } catch (e: IOException) {
            Log.i("RecipeDataLoader", "load: ${e.message}")
            ArrayList()
        } catch (e: JSONException) {
            Log.i("RecipeDataLoader", "load: ${e.message}")
            ArrayList()
        }
        // Callers find a recipe again by its place in the list
        for (i in recipes.indices) {
            recipes[i].numArray = i
        }
        return recipes
    }
}
