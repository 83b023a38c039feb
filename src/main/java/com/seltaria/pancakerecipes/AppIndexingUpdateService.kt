/*
 * Builds one Firebase App Indexing entry per recipe loaded by RecipeDataLoader and pushes them all
 * in a single update call on JobIntentService's background thread. Each entry is named by the
 * recipe title. Its URL is a string-resource prefix, then "recipe", then the number zero-padded to
 * six digits, so 42 gives "recipe000042". Longer numbers are kept whole.
 */
package com.seltaria.pancakerecipes

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import app.recipes.RecipeDataLoader

import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable

class AppIndexingUpdateService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val list = ArrayList<Indexable>()
        val recipes = RecipeDataLoader(this).load()
        val count = recipes.size
        for (i in 0 until count) {
            val indexable = Indexable.Builder()
                .setName(recipes[i].title)
                .setUrl(getString(R.string.recipe_link_prefix) + "recipe" + recipes[i].number.toString().padStart(6, '0'))
                .build()
            list.add(indexable)

        }
        // When no recipes load, the index update is skipped.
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
            // Job id 42 groups this work for JobIntentService, and the empty intent carries no
            // data.
            JobIntentService.enqueueWork(context, AppIndexingUpdateService::class.java, 42, intent)

        }
    }
}
