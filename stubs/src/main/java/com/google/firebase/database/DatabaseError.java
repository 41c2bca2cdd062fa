// Stand-in for the realtime database's error; the in-memory tree never cancels a read.
package com.google.firebase.database;

public class DatabaseError {
}
