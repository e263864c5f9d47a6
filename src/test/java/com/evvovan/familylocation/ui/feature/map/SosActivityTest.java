/*
 * Tests of the SOS countdown screen and of the screen that shows where an SOS was sent. startSos()
 * starts a local FcmSendServer, sets the fcm.url property to its URL and starts SosActivity with
 * Ann's topic, name and position; countDown() then moves the main looper past the count. The tests
 * check the pushed JSON in fcm.messages, what is stored under notification/<uid> and the activity
 * that opens next. @After stops whichever server is in the field and clears the property.
 */
package com.evvovan.familylocation.ui.feature.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ulti.MapUtils;
import com.google.firebase.messaging.FcmSendServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SosActivityTest extends AppTest {
    private final String ann = newUser(newEmail(), "Ann");
    private FcmSendServer fcm;
    private ActivityController<SosActivity> sos;

    private SosActivity startSos() throws Exception {
        // A new server comes with each start; when a test starts twice it stops the first server
        // itself, and @After stops the second.
        fcm = new FcmSendServer(0);
        System.setProperty("fcm.url", fcm.url());
        sos = Robolectric.buildActivity(SosActivity.class, new Intent().putExtra("topic", ann)
                .putExtra("lat", 21.5).putExtra("lng", 105.25).putExtra("name", "Ann")).setup();
        return sos.get();
    }

    private static void countDown() {
        // Seven seconds of looper time are enough, as the first test shows, for the count to run
        // out and the send to begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @After
    public void stopFcm() {
        // The property is cleared so that it does not stay set for later tests.
        if (fcm != null) fcm.stop();
        System.clearProperty("fcm.url");
    }

    @Test
    public void afterTheCountTheSosIsPushedStoredAndShown() throws Exception {
        SosActivity activity = startSos();
        countDown();
        // The send is asynchronous, so the test idles until the activity finishes, after which the
        // push and the stored record can be read.
        idleUntil(activity::isFinishing);
        JsonObject push = fcm.messages.get(0);
        // The push goes to the topic "topics_" followed by the uid passed as "topic".
        assertEquals("/topics/topics_" + ann, push.get("to").getAsString());
        assertEquals("Warning (Ann)", push.getAsJsonObject("notification").get("title").getAsString());
        // The data key is spelled "latitube", and the test reads it under that name.
        assertEquals(21.5, push.getAsJsonObject("data").get("latitube").getAsDouble(), 0);
        // The stored isRead reads back as the long 0, the unread state that the map shows in red.
        assertEquals(0L, read("notification/" + ann + "/isRead"));
        assertEquals(105.25, read("notification/" + ann + "/longitude"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSOSActivity.class.getName(), next.getComponent().getClassName());
        Warnings warning = (Warnings) next.getSerializableExtra("warning");
        assertEquals(ann, warning.getUid());
        assertEquals(21.5, warning.getLatitube(), 0);
    }

    /** Cancel, or the back button, closes it before anything is sent. */
    @Test
    public void cancelClosesItBeforeAnythingIsSent() throws Exception {
        SosActivity activity = startSos();
        View cancel = activity.findViewById(R.id.btn_cancle);
        // The cancel button's top and bottom must both fall inside the window's height, so that it
        // can be reached on screen.
        int[] at = new int[2];
        cancel.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] + cancel.getHeight() <= activity.getWindow().getDecorView().getHeight());
        cancel.performClick();
        assertTrue(activity.isFinishing());
        // After the cancel the countdown time is still run, the thread sleeps 200 ms for any work
        // off the main thread, and the looper is idled, so a send that slipped through would show
        // up here.
        countDown();
        Thread.sleep(200);
        idle();
        assertTrue(fcm.messages.isEmpty());
        assertNull(read("notification/" + ann));

        // The first server is stopped before startSos() replaces the field with a second one.
        fcm.stop();
        // The second case closes the screen with back instead of cancel, then takes the activity
        // through the rest of its lifecycle.
        startSos().onBackPressed();
        sos.pause().stop().destroy();
        countDown();
        Thread.sleep(200);
        idle();
        assertTrue(fcm.messages.isEmpty());
        assertNull(read("notification/" + ann));
    }

    @Test
    public void withNoServerItSaysThereIsNoNetwork() throws Exception {
        SosActivity activity = startSos();
        // The server is stopped before the count ends, so the send fails and the no-network toast
        // is shown.
        fcm.stop();
        countDown();
        idleUntil(() -> "No network available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(read("notification/" + ann));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theSosPlaceShowsWhoWhereAndWhen() {
        // The time is 5 minutes and 1 second in the past, which the screen shows as "5 minutes
        // ago".
        Warnings warning = new Warnings(ann, 0, 21.5, 105.25, System.currentTimeMillis() - 5 * 60000 - 1000, 0);
        LocationSOSActivity activity = Robolectric.buildActivity(LocationSOSActivity.class,
                new Intent().putExtra("warning", warning).putExtra("id", ann)).setup().get();
        idle();
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // No geocoder answers here, and an address that can't be found is left blank.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("Last update: 5 minutes ago", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());
        // The newest marker, at the end of the static list, is the one this screen added for Ann.
        assertEquals("Ann", MapUtils.myMarker.get(MapUtils.myMarker.size() - 1).getTitle());
        assertEquals(105.25, MapUtils.myMarker.get(MapUtils.myMarker.size() - 1).getPosition().longitude, 0);
    }
}
