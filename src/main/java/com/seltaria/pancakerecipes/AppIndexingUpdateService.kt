package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable

class AppIndexingUpdateService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val list = ArrayList<Indexable>()
        val recipes = RecipeLoader(this).loadRecipes()
        val count = recipes.size
        for (i in 0 until count) {
            val indexable = com.google.firebase.b.a.c_2.a()
                .a(recipes[i].title)
                .a()
            list.add(indexable)

        }
        if (list.size > 0) {
            FirebaseAppIndex.getInstance().update(*list.toTypedArray())
        }
    }

    companion object {

        /**
         * Queues an index update for all recipes in this service.
         */
        fun enqueue(context: Context) {
            val intent = Intent()
            JobIntentService.enqueueWork(context, AppIndexingUpdateService::class.java, 42, intent)

        }
    }
}
