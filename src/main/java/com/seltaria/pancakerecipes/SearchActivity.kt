package com.seltaria.pancakerecipes

import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kf.k0_2
import kotlin.comparisons.compareValues
import kotlin.math.floor
import app.recipes.LayoutIds
import app.recipes.LayoutIds2
import res.StringIds

// Fills the sort dropdown and runs the matching sort when an option is picked.
internal class SortSpinnerSetup(private val activity: SearchActivity) : suspend (k0_2) -> Unit {

    override suspend fun invoke(scope: k0_2) {
        activity.runSetupRecycler()
        val widthPixels = activity.appContext!!.resources.displayMetrics.widthPixels
        val items = arrayOf(
            activity.getString(StringIds.sort_by_title), activity.getString(StringIds.sort_by_quantity),
            activity.getString(StringIds.sort_by_number), activity.getString(StringIds.sort_by_mark)
        )
        activity.binding.dropdownField.setDropDownBackgroundResource(LayoutIds.dropdown_background)
        activity.binding.dropdownField.setText(StringIds.sort_by_title)
        val adapter = ArrayAdapter(activity.appContext!!, LayoutIds2.dropdown_item, items)
        activity.binding.dropdownField.setAdapter(adapter)
        activity.binding.dropdownField.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    activity.runSortByTitle()
                }
                1 -> {
                    activity.runSortByKol()
                }
                2 -> {
                    activity.runSortByNumber()

                }
                3 -> {
                    activity.runSortByMark()
                }
                else -> {
                    print("11")
                }
            }

        }

    }
}

class TitleAscComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues((a as HashMap<*, *>)["TITLE"] as Comparable<*>?, (b as HashMap<*, *>)["TITLE"] as Comparable<*>?)
    }

}
class TitleDescComparator : Comparator<Any?> {
    override fun compare(b: Any?, a: Any?): Int {
        return compareValues((a as HashMap<*, *>)["TITLE"] as Comparable<*>?, (b as HashMap<*, *>)["TITLE"] as Comparable<*>?)
    }

}

class NumberDescComparator : Comparator<Any?> {
    override fun compare(b: Any?, a: Any?): Int {
        return compareValues(((a as HashMap<*, *>)["NUMBER"]).toString().toInt(), ((b as HashMap<*, *>)["NUMBER"]).toString().toInt())
    }

}
class NumberAscComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues(((a as HashMap<*, *>)["NUMBER"]).toString().toInt(), ((b as HashMap<*, *>)["NUMBER"]).toString().toInt())
    }
}

class RatingListener(private val holder: RecyclerView.ViewHolder,
                     private val activity: SearchActivity) : p6.g {

    override fun b(dataSnapshot: com.google.firebase.database.a_2) {
        val childExtend = dataSnapshot.b().toInt()
        if (dataSnapshot.g()) {
            (holder as SearchActivity.RecipeAdapter.RecipeViewHolder).kolView.text =
                childExtend.toString()

            val dataSnapshotChildren = dataSnapshot.e() as Map<*, *>?
            val dataSnapShotVal = dataSnapshotChildren!!.values.toTypedArray()
            var countMark = 0F
            for (i in 0 until childExtend) {
                if (((dataSnapShotVal[i]) as java.util.HashMap<*, *>)["starCount"] != null) {
                    countMark += (((dataSnapShotVal[i]) as java.util.HashMap<*, *>)["starCount"] as Long).toFloat()
                }
            }
            if (floor((countMark/childExtend).toDouble()).toFloat() == (countMark/childExtend)){
                (holder as SearchActivity.RecipeAdapter.RecipeViewHolder).markView.text =
                    String.format(activity.roundUp((countMark / childExtend), 0).toString())
            }
            else{
                (holder as SearchActivity.RecipeAdapter.RecipeViewHolder).markView.text =
                    String.format(activity.roundUp((countMark / childExtend), 1).toString())
            }
        }
    }

    override fun a(databaseError: p6.a_2) {

    }
}

class AdLoadFailureListener : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {

    }
}
