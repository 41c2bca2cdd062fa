// Stand-in for the realtime database's snapshot of one value.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value, or null when none is stored. */
    public Object a() {
        return value;
    }
}
