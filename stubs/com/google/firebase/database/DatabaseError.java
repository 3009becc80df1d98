// Stand-in for the Firebase Realtime Database client: the error handed to a cancelled listener.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError();
    }
}
