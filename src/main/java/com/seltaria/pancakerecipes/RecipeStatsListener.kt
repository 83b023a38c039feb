package com.seltaria.pancakerecipes

import events.ListenerError
import events.RecipeViewModel

internal class RecipeStatsListener(
    private val index: Int,
    private val fragment: RecipeListFragment2
) : RecipeViewModel {
    override fun onDataChange(dataSnapshot: com.google.firebase.database.a_2)
    {
        val post = dataSnapshot.b().toInt()
        var averageMark = 0f
        if (dataSnapshot.g())
        {
            val objectMap: Map<String, Any> = dataSnapshot.e() as Map<String, Any>
            // получаем список отзывов
            val objectList = objectMap.values.toTypedArray()
            for (i in 0 until post)
            {
                if ((objectList[i] as HashMap<*, *>)["starCount"] != null)
                {
                    averageMark += ((objectList[i] as HashMap<*, *>)["starCount"] as Long)
                        .toFloat()
                }
            }
            if (index < fragment.mAdapter.itemCount)
            {
                fragment.recipeNameList[index]["KOL"] = post
                averageMark /= post
                fragment.recipeNameList[index]["MARK"] = "$averageMark".toFloat()
                //проверяем, есть ли там такой элемент с индексом index и, если да, перерисоваем его
                fragment.mAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun onCancelled(databaseError: ListenerError) {}

}
