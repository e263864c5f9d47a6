package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object: holds the application context that the other Firebase
 * stand-ins (storage) work in. The app initialises it, as no content provider runs here.
 */
public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    public static FirebaseApp getInstance() {
        // Null before initializeApp; Firebase throws instead.
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
