// Stand-in for the realtime database's reference to one path of the in-memory tree.
package com.google.firebase.database;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {

    private static final AtomicLong pushCount = new AtomicLong();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at the given path. */
    public DatabaseReference a(String child) {
        return new DatabaseReference(database, path + "/" + child);
    }

    /** A new child with a unique, time-ordered key. */
    public DatabaseReference a() {
        return a(String.format("%013d-%06d", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    /** Sets the value at this path. */
    public void a(Object value) {
        synchronized (database.values) {
            // Kept flat by path: unlike the real tree, reading a parent never includes its
            // children.
            database.values.put(path, value);
        }
    }

    /** Reads the value at this path once. */
    public void a(ValueEventListener listener) {
        Object value;
        synchronized (database.values) {
            value = database.values.get(path);
        }
        listener.onDataChange(new DataSnapshot(value));
    }
}
