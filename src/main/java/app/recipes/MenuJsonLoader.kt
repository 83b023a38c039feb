package app.recipes

import android.content.Context
import android.util.Log
import com.seltaria.pancakerecipes.R
import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Reads the weekly menu file that MenuActivity and SearchMenuActivity write: {"menu":[day1..day7]}
class MenuJsonLoader(private val context: Context) {

    fun load(): JSONObject {
        val file = File("data/data/" + context.packageName + "/" + context.getString(R.string.menu_file) + ".json")
        return try {
            JSONObject(file.readText())
        } catch (e: IOException) {
            noMenu()
        } catch (e: JSONException) {
            Log.i("MenuJsonLoader", "load: ${e.message}")
            noMenu()
        }
    }

    // No menu yet: seven empty days, as MenuActivity.showCreateMenuDialog tests them
    private fun noMenu() = JSONObject().put("menu", JSONArray(List(7) { "" }))
}
