// Stand-in for the realtime database: an in-memory tree of values by path, kept for the life of
// the process.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    final Map<String, Object> values = new HashMap<>();

    /** The database instance. */
    public static FirebaseDatabase a() {
        return instance;
    }

    /** The root reference. */
    public DatabaseReference b() {
        return new DatabaseReference(this, "");
    }
}
