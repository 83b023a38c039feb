package app.recipes

import android.content.Context
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

// Reads the tips the reader wrote to recipes (tipslist.json in the app's data folder); no file is no tips
class TipsJsonLoader(private val context: Context) {

    fun load(): JSONObject = readDataJson(context, "tipslist.json")
}

// A JSON file in the app's data folder; a missing or unreadable file is an empty object
fun readDataJson(context: Context, name: String): JSONObject {
    val file = File("data/data/" + context.packageName + "/" + name)
    return try {
        JSONObject(file.readText())
    } catch (e: IOException) {
        JSONObject()
    } catch (e: JSONException) {
        JSONObject()
    }
}
