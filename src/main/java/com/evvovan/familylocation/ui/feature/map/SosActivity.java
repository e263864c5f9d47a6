/*
 * Shows a six-second SOS countdown and, if it isn't cancelled, sends an alert to every device
 * subscribed to one FCM topic. init reads the intent extras first, because the tick text and the
 * request body both read the fields it fills. When the timer finishes, one Volley POST goes to the
 * FCM send endpoint. A successful response then writes a notification record to Realtime Database
 * and opens LocationSOSActivity with a Warnings built from the same id, coordinates and time. The
 * cancel button or leaving the screen stops the timer, so nothing is sent. A circular progress bar
 * drains over five seconds alongside the countdown.
 */
package com.evvovan.familylocation.ui.feature.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.Notifications;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ulti.GetChildFireBase;
import com.evvovan.familylocation.ulti.SingletonRequestQueue;
import com.evvovan.familylocation.ulti.admode.AdmodManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class SosActivity extends AppCompatActivity {

    private Button btn_cancle;
    private TextView count;
    /**
     * Read from the "lat" and "lng" extras; the same values go into the FCM data payload, the
     * database record and the Warnings passed on.
     */
    private double currentLat, currentLng;
    /**
     * Captured once in init, so the push payload, the database record and the warning all carry
     * the moment the screen opened, not the moment of sending.
     */
    private long time;
    /**
     * id is the raw "topic" extra; topic is the FCM destination built from it, e.g. id "abc" gives
     * "/topics/topics_abc".
     */
    private String id, topic;
    /**
     * Shown in the notification title; an absent extra leaves it empty, giving the title "Warning
     * ()".
     */
    private String name;
    private FrameLayout fr_ads;
    private FirebaseDatabase mDatabase;
    private DatabaseReference mReference;
    private CountDownTimer countDownTimer;
    public static final String API_URL_FCM = "https://fcm.googleapis.com/fcm/send";
    /**
     * Sent as the Authorization header of each FCM request built below.
     */
    public static final String AUTH_KEY_FCM = "key=YOUR_FCM_SERVER_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        init();
        // 6000 ms with 1000 ms ticks; the label uses integer division, so about 5999 ms left shows
        // "5" and about 1999 ms shows "1".
        countDownTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                count.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // The only place the SOS request is sent; it runs only when the timer was not
                // cancelled first.
                POSTStringAndJSONRequest();
            }
        }.start();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // finish() doesn't destroy the activity at once, so the explicit cancel is what
                // stops onFinish from firing in the meantime.
                finish();
                countDownTimer.cancel();
            }
        });
        setUpCounter();
    }

    /**
     * Leaving the screen in any way, the back button too, cancels the SOS that is counting down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    private void init() {
        fr_ads = findViewById(R.id.banner);
        AdmodManager.loadAdmodBanner(this, fr_ads);
        mDatabase = FirebaseDatabase.getInstance();
        mReference = mDatabase.getReference();
        time = System.currentTimeMillis();
        count = findViewById(R.id.count);
        btn_cancle = findViewById(R.id.btn_cancle);
        // The launching intent must carry extras, because getExtras() returns null without them
        // and each read here would throw.
        id = getIntent().getExtras().getString("topic");
        topic = "/topics/" + "topics_" + id;
        currentLat = getIntent().getExtras().getDouble("lat");
        currentLng = getIntent().getExtras().getDouble("lng");
        if (getIntent().getExtras().getString("name") != null)
            name = getIntent().getExtras().getString("name");
        else name = "";
        Log.e("topic", topic);
        Log.e("time", "" + time);
        Log.e("location", "" + currentLat + currentLng);

    }

    /**
     * Builds one POST whose body is produced lazily in getBody(); Volley delivers the success and
     * error callbacks on the main thread.
     */
    private void POSTStringAndJSONRequest() {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connectivity failures get a fixed message; any other VolleyError, including HTTP
                // error statuses, shows its toString().
                if (error instanceof NetworkError) {
                    Toast.makeText(getApplicationContext(), "No network available", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        };

        RequestQueue queue = SingletonRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        // This is a static flag, so it turns on verbose Volley logging for every request in the
        // process.
        VolleyLog.DEBUG = true;
        StringRequest postRequest = new StringRequest(Request.Method.POST, API_URL_FCM,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        VolleyLog.wtf(s, "utf-8");
                        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
                        // Only an accepted FCM request leads to the database write and the
                        // location screen; on error the user stays here with a toast.
                        pushNotiToDatabase();
                        Intent intent = new Intent(SosActivity.this, LocationSOSActivity.class);
                        // Carries the same id, coordinates and captured time as the push payload.
                        Warnings warning = new Warnings(id, 0, currentLat, currentLng, time, 0);
                        intent.putExtra("warning", warning);
                        intent.putExtra("type", true);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        // Closes the countdown screen so Back from the location screen doesn't
                        // return to it.
                        finish();
                    }

                }, errorListener) {

            @Override
            public Priority getPriority() {
                // HIGH lets Volley dispatch this request ahead of normal-priority requests waiting
                // in the shared queue.
                return Priority.HIGH;
            }

            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", AUTH_KEY_FCM);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Builds
                // {"notification":{title,body},"to":topic,"data":{uid,time,type:0,isRead:0,latitube,longitude}},
                // with the data keys spelled exactly as written here.
                JSONObject mainObj = new JSONObject();
                try {
                    JSONObject notification = new JSONObject();
                    notification.put("title", "Warning (" + name + ")");
                    notification.put("body", "I am in danger, please help me !!!");
                    mainObj.put("notification", notification);
                    mainObj.put("to", topic);
                    JSONObject data = new JSONObject();
                    data.put("uid", id);
                    data.put("time", time);
                    data.put("type", 0);
                    data.put("isRead", 0);
                    data.put("latitube", currentLat);
                    data.put("longitude", currentLng);
                    mainObj.put("data", data);

                } catch (JSONException e) {
                    // If a put fails, the exception is only printed and whatever was already added
                    // is still sent.
                    e.printStackTrace();
                }
                String requestBody = mainObj.toString();
                if (requestBody != null) {
                    try {
                        // The JSON text is sent as UTF-8 bytes.
                        return requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
                return null;
            }
        };

        queue.add(postRequest);
    }

    private void pushNotiToDatabase() {
        // Mirrors the push data as a record; setValue replaces whatever is stored at the path
        // GetChildFireBase.getNotification(id) returns.
        Notifications notifications = new Notifications(0, currentLat, currentLng, time, 0, id);
        mReference.child(GetChildFireBase.getNotification(id))
                .setValue(notifications);
    }

    private void setUpCounter() {
        final CircularProgressBar circularProgressBar = findViewById(R.id.circularProgressBar);
        circularProgressBar.setProgress(500f);    // Set Progress
        // Animates from 500 to 0 over 5000 ms, draining the ring a little faster than the
        // six-second timer.
        circularProgressBar.setProgressWithAnimation(0f, 5000L);
        circularProgressBar.setProgressMax(500f);
        circularProgressBar.setProgressBarColor(Color.BLACK);
        circularProgressBar.setProgressBarColorStart(Color.GRAY);
        circularProgressBar.setProgressBarColorEnd(Color.RED);
        circularProgressBar.setProgressBarColorDirection(CircularProgressBar.GradientDirection.TOP_TO_BOTTOM);
        circularProgressBar.setBackgroundProgressBarColor(Color.GRAY);
        circularProgressBar.setBackgroundProgressBarColorStart(Color.WHITE);
        circularProgressBar.setBackgroundProgressBarColorEnd(Color.RED);
        circularProgressBar.setBackgroundProgressBarColorDirection(CircularProgressBar.GradientDirection.TOP_TO_BOTTOM);
        circularProgressBar.setProgressBarWidth(7f); // in DP
        circularProgressBar.setBackgroundProgressBarWidth(3f); // in DP

        circularProgressBar.setRoundBorder(true);
        circularProgressBar.setStartAngle(180f);
        circularProgressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT);

        // The library takes Kotlin function types, so these Java lambdas must return
        // Unit.INSTANCE.
        circularProgressBar.setOnIndeterminateModeChangeListener(isEnable -> {
                // isEnable indicates the current indeterminate mode
                return Unit.INSTANCE;
        });

        circularProgressBar.setOnProgressChangeListener(progress -> {
                // Progress value
                return Unit.INSTANCE;
        });

    }
}
