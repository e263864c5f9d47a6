package com.evvovan.familylocation.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ui.feature.map.LocationSOSActivity;
import com.evvovan.familylocation.ui.login.StartActivity;

/**
 * Handles incoming FCM messages: builds a Warnings from the data payload and shows a notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    private FirebaseUser mUser;
    private FirebaseAuth mAuth;
    private Intent intent;
    private Warnings warnings;
    /**
     * Set by the data payload and read by the notification branch; a message with no data has
     * type -1 and no warning, and so opens the main screen.
     */
    private int type;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // TODO(developer): Handle FCM messages here.
        Log.d(TAG, "From: " + remoteMessage.getData());
        type = -1;
        warnings = null;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // The data map's toString output is parsed as JSON, so any key missing from uid, time,
            // type, isRead, latitube or longitude makes get() return null and throws.
            String data = remoteMessage.getData().toString();
            Log.e("test", data);

            JsonParser parser = new JsonParser();

            JsonObject gsonObject = parser.parse(data).getAsJsonObject();
            String uid = gsonObject.get("uid").getAsString();
            long time = gsonObject.get("time").getAsLong();

            type = gsonObject.get("type").getAsInt();

            int isRead = gsonObject.get("isRead").getAsInt();
            double latitube = gsonObject.get("latitube").getAsDouble();
            double longitude = gsonObject.get("longitude").getAsDouble();

            // Kept in a field so sendNotification can attach it to the tap intent.
            warnings = new Warnings(uid, isRead, latitube, longitude, time, type);

            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Runs after the data branch so that type and warnings are already set when both
            // payloads arrive together.
            sendNotification(remoteMessage.getNotification().getBody(), type);
        }

    }

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationToServer(s);
    }

    /**
     * Queues one MyWorker run through WorkManager.
     */
    private void scheduleJob() {
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance().beginWith(myWorkRequest).enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
        Log.d("token", token);
    }

    /**
     * Type 0 opens LocationSOSActivity and any other type opens MainActivity; both pass the
     * signed-in user's id. With no signed-in user the tap opens the login screen instead.
     */
    private void sendNotification(String messageBody, int type) {
        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        if (mUser == null) {
            intent = new Intent(this, StartActivity.class);
        } else if (type == 0) {
            intent = new Intent(this, LocationSOSActivity.class);
            intent.putExtra("id", mUser.getUid());
        } else {
            Log.e("typene", type + "");
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", mUser.getUid());
        }
        intent.putExtra("warning", warnings);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT: the intent can be used only once; a later
        // notification reuses the same request code and, with FLAG_UPDATE_CURRENT, puts its own
        // extras in it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(getString(R.string.fcm_message))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            Log.e("concac", "concac");
        }

        // A fixed id of 0 means each new notification replaces the one before it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
