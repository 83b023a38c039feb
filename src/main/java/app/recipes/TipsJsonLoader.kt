package app.recipes

import android.content.Context
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

// Reads the tips the reader wrote to recipes (tipslist.json in the app's data folder); no file is no tips
class TipsJsonLoader(private val context: Context) {

    fun load(): JSONObject {
        val file = File("data/data/" + context.packageName + "/tipslist.json")
        return try {
            JSONObject(file.readText())
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
    }
}
