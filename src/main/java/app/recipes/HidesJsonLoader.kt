package app.recipes

import android.content.Context
import org.json.JSONObject
import java.io.File

// Reads the list of recipes the reader has hidden, which the recipe screen writes as hidelist.json:
// {"hides":[{"<recipe number>":true}, ...]}. Before anything is hidden there is no file, and no list.
class HidesJsonLoader(private val context: Context) {

    fun load(): JSONObject {
        val file = File("data/data/" + context.packageName + "/hidelist.json")
        return if (file.exists()) JSONObject(file.readText()) else JSONObject()
    }
}
