// Stand-in for the Firebase Realtime Database client: a location in the database tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    /** Returns a reference to the location at the given relative path ("a/b/c" is allowed). */
    public DatabaseReference child(String path) {
        if (path == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        String joined = Query.normalize(getPath() + "/" + path);
        return new DatabaseReference(joined);
    }
}
