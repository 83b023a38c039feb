package app.recipes

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

// The value listeners that a screen or a list row has put on the database, so that it can take them all off again
class DatabaseListeners {

    private val listeners = HashMap<ValueEventListener, DatabaseReference>()

    fun add(ref: DatabaseReference, listener: ValueEventListener) {
        // addValueEventListener returns the listener it was given, which keys the map; the same
        // listener added twice keeps only its last reference.
        listeners[ref.addValueEventListener(listener)] = ref
    }

    fun removeAll() {
        listeners.forEach { (listener, ref) -> ref.removeEventListener(listener) }
        // Emptied so that a later removeAll takes nothing off twice.
        listeners.clear()
    }
}
