/*
 * Feeds pushes to MyFirebaseMessagingService and checks the notification it posts and the intent a
 * tap would send. A user is made in a field initializer, so she is signed in when the service is
 * set up. push builds the data map for a given type, and tapped checks the text of the
 * notification at index 0 and returns its saved content intent. The tests cover an SOS that opens
 * LocationSOSActivity and runs MyWorker, and other types or a missing text or data that open
 * MainActivity. They also cover a later SOS that replaces the warning and a signed-out user.
 */
package com.evvovan.familylocation.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ui.feature.map.LocationSOSActivity;
import com.evvovan.familylocation.ui.login.StartActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingServiceTest extends AppTest {
    /**
     * Field initializers run before each test, and newUser leaves this user signed in, so her uid
     * is the one the service finds.
     */
    private final String ann = newUser(newEmail(), "Ann");
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /** A push with the data that SosActivity (type 0) or a friend request (type 3) sends. */
    private static RemoteMessage push(int type) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", "bob1");
        data.put("time", "1700000000000");
        data.put("type", String.valueOf(type));
        data.put("isRead", "0");
        data.put("latitube", "21.5");
        data.put("longitude", "105.25");
        // The second argument is the notification text, which tapped expects on every
        // notification.
        return new RemoteMessage(data, "I am in danger, please help me !!!");
    }

    /** The intent of the last notification posted. */
    private Intent tapped() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is read each time, and the later SOS test expects it to hold the newest warning,
        // so that test passes only if each post takes that place.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("I am in danger, please help me !!!", shadowOf(notification).getContentText());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void anSosRunsTheWorkerAndItsNotificationOpensTheSosPlace() throws Exception {
        service.onMessageReceived(push(0));
        Intent intent = tapped();
        assertEquals(LocationSOSActivity.class.getName(), intent.getComponent().getClassName());
        // The id extra is the signed-in user's uid, not the sender's uid from the data.
        assertEquals(ann, intent.getStringExtra("id"));
        Warnings warning = (Warnings) intent.getSerializableExtra("warning");
        assertEquals("bob1", warning.getUid());
        assertEquals(21.5, warning.getLatitube(), 0);
        // The time string from the data map arrives parsed as a number in the warning.
        assertEquals(1700000000000.0, warning.getTime(), 0);

        // MyWorker runs on WorkManager's threads, so the test keeps idling until exactly one job
        // tagged with its class name has succeeded, failing after ten seconds.
        idleUntil(() -> {
            try {
                List<WorkInfo> work = WorkManager.getInstance(service).getWorkInfosByTag(MyWorker.class.getName()).get();
                return work.size() == 1 && work.get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void otherTypesAndANotificationAloneOpenTheMainScreen() {
        service.onMessageReceived(push(3));
        assertEquals(MainActivity.class.getName(), tapped().getComponent().getClassName());

        // The same SOS data with a null body still opens MainActivity, so type 0 alone does not
        // choose the SOS screen.
        service.onMessageReceived(new RemoteMessage(push(0).getData(), null));
        assertEquals(MainActivity.class.getName(), tapped().getComponent().getClassName());
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), "I am in danger, please help me !!!"));
        assertEquals(MainActivity.class.getName(), tapped().getComponent().getClassName());
        // With no data at all, the intent carries no warning extra.
        assertNull(tapped().getSerializableExtra("warning"));
    }

    @Test
    public void aLaterSosReplacesTheWarningAndWithNoUserTheTapOpensTheLogin() {
        service.onMessageReceived(push(0));
        RemoteMessage later = push(0);
        // The second push's uid is changed so the two warnings can be told apart.
        later.getData().put("uid", "carol1");
        service.onMessageReceived(later);
        assertEquals("carol1", ((Warnings) tapped().getSerializableExtra("warning")).getUid());

        // With nobody signed in, even an SOS tap goes to StartActivity.
        FirebaseAuth.getInstance().signOut();
        service.onMessageReceived(push(0));
        assertEquals(StartActivity.class.getName(), tapped().getComponent().getClassName());
    }
}
