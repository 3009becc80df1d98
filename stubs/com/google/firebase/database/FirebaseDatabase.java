// Stand-in for the Firebase Realtime Database client: the entry point that hands out references
// into a JSON tree read from the file named by the system property "firebase.database.file".
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    /**
     * Unlike the Firebase client, this stub needs no initialized Firebase app.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Returns a reference to the root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
