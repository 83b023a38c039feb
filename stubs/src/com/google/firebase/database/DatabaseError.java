// Stand-in for Firebase Realtime Database, not served here: see README, "Stand-ins".
// The in-memory tree has no access rules, so no read is ever cancelled with an error.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
