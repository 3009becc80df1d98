// Stand-in for the Firebase Realtime Database client: describes why a listener was cancelled.
package com.google.firebase.database;

public class DatabaseError {

    public static final int DISCONNECTED = -4;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromException(Throwable e) {
        String reason = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        return new DatabaseError(UNKNOWN_ERROR, "Unknown error: " + reason);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
