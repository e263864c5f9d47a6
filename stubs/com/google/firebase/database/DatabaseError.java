package com.google.firebase.database;

/** Stand-in for Firebase's read error; the in-memory database (see FirebaseDatabase) raises none. */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
