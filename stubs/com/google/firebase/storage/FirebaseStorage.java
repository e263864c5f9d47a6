package com.google.firebase.storage;

/** Stand-in for Firebase Storage (no server here): files are kept in the app's files folder. */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
