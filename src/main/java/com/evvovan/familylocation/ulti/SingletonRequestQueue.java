package com.evvovan.familylocation.ulti;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley RequestQueue. When the system property fcm.url is set, requests for
 * https://fcm.googleapis.com go to that address instead (a local stand-in of FCM's send endpoint).
 */
public class SingletonRequestQueue {
    private static final String FCM = "https://fcm.googleapis.com";
    private static SingletonRequestQueue instance;
    private final RequestQueue requestQueue;

    private SingletonRequestQueue(Context context) {
        // The queue is held in a static field, so it takes the application context; an activity
        // context would stay alive as long as the queue does.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(url -> {
            String fcmUrl = System.getProperty("fcm.url");
            return fcmUrl != null && url.startsWith(FCM) ? fcmUrl + url.substring(FCM.length()) : url;
        }));
    }

    public static synchronized SingletonRequestQueue getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new SingletonRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
