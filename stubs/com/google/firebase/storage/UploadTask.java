package com.google.firebase.storage;

/** Stand-in for Firebase Storage's upload; putFile hands back a Task of its TaskSnapshot. */
public class UploadTask {
    public static class TaskSnapshot {
    }
}
