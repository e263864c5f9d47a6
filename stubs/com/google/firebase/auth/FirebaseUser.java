/*
 * A plain holder of uid and email; Firebase's FirebaseUser is abstract.
 */
package com.google.firebase.auth;

/** Stand-in for Firebase's signed-in user (see FirebaseAuth). */
public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
