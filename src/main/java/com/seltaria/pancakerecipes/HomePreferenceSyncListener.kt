/*
 * Mirrors a Firebase value into SharedPreferences; when the remote value is missing or blank, the
 * cached copy is written back to the target reference.
 */
package com.seltaria.pancakerecipes

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class HomePreferenceSyncListener(
    private val preferences: SharedPreferences,
    private val key: String,
    private val target: DatabaseReference,
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Any non-empty value, stored in its toString form, overwrites the cache and skips the
        // restore.
        if (dataSnapshot.value != null && dataSnapshot.value!!.toString().isNotEmpty()) {

            val value = dataSnapshot.value!!.toString()

            preferences.edit {
                putString(key, value)
            }

            return
        }

        // Without a cached entry nothing is written, so a remote null stays null.
        if (preferences.contains(key)) {
            val cachedValue = preferences.getString(key, "")
            target.setValue(cachedValue)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }

}
