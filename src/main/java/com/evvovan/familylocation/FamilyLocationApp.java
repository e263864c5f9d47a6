package com.evvovan.familylocation;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * Starts the SDKs that the app's screens and services use: Firebase, WorkManager (for MyWorker)
 * and the Facebook SDK (whose application context the friend dialog uses).
 */
public class FamilyLocationApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // WorkManager is set up here by hand with a default configuration; calling initialize a
        // second time in one process throws, so it happens only here.
        WorkManager.initialize(this, new Configuration.Builder().build());
        FacebookSdk.sdkInitialize(this);
    }
}
