/*
 * Robolectric tests of the map page on the main screen: they feed GPS fixes through the shadow
 * LocationManager, write data under db paths and check the markers kept in the static lists of
 * MapUtils, the stored location, the friend rows and the activities started. open() must run
 * before moveTo(), because moveTo() gets the LocationManager from the activity that open() stores.
 * The users are made per test instance, so no two tests share a uid.
 */
package com.evvovan.familylocation.ui.feature.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.ui.feature.friend.DetailActivity;
import com.evvovan.familylocation.ulti.MapUtils;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

public class MapFragmentTest extends AppTest {
    /**
     * JUnit makes a new instance for each test method, so these initializers give each test its
     * own freshly made users.
     */
    private final String bob = newUser(newEmail(), "Bob");
    private final String ann = newUser(newEmail(), "Ann");
    private MainActivity activity;

    private View open() {
        // Fragment 0 of the main screen is the map page, whose root view the tests search for rows
        // and buttons.
        activity = startMain(ann);
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** A new fix, after the 5 s that the location updates ask for. */
    private void moveTo(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the elapsed clock as it stands after the 5 s advance, so it
        // carries the clock's current time.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Delivering the fix only posts work; idling runs it so the marker and the stored location
        // are updated before any assertion.
        idle();
    }

    private static void assertAt(Marker marker, double latitude, double longitude) {
        // A delta of 0 asks for exact equality, since the fix's coordinates are expected on the
        // marker unchanged.
        assertEquals(latitude, marker.getPosition().latitude, 0);
        assertEquals(longitude, marker.getPosition().longitude, 0);
    }

    @Test
    public void myPositionIsShownStoredAndMovedAndMyNewAvatarChangesMyMarker() throws Exception {
        open();
        moveTo(21.5, 105.25);
        assertAt(MapUtils.myMarker.get(0), 21.5, 105.25);
        assertEquals("Ann", MapUtils.myMarker.get(0).getTitle());
        // The stored location is read back as a map keyed by index strings: "0" holds the
        // latitude, and "1" (checked below) the longitude.
        assertEquals(21.5, ((Map<?, ?>) read("locations/" + ann + "/l")).get("0"));
        assertNotNull(read("locations/" + ann + "/time"));

        moveTo(21.75, 105.5);
        // The second fix moves the existing marker: the list stays at one marker instead of
        // gaining a second.
        assertEquals(1, MapUtils.myMarker.size());
        assertAt(MapUtils.myMarker.get(0), 21.75, 105.5);
        assertEquals(105.5, ((Map<?, ?>) read("locations/" + ann + "/l")).get("1"));

        // An 8 by 8 PNG in the files directory serves as an avatar that can be loaded from its
        // file URI.
        File avatar = new File(activity.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.child("users/" + ann + "/user_infor/display_name").setValue("Annie");
        db.child("users/" + ann + "/user_infor/avatars").setValue(Uri.fromFile(avatar).toString());
        // The marker update waits on an asynchronous profile change and image load, so the test
        // idles until the title becomes "Annie" rather than checking once.
        idleUntil(() -> "Annie".equals(MapUtils.myMarker.get(0).getTitle()));
    }

    @Test
    public void aClosedMainScreenNoLongerFollowsMyPositionProfileOrRequests() {
        open();
        moveTo(21.5, 105.25);
        // The request list from fragment 1 is taken before the activity is destroyed, so its
        // adapter can still be checked afterwards.
        RecyclerView requests = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvRequest);
        main.pause().stop().destroy();
        moveTo(22.5, 106.25);
        // After destroy the fix at 22.5 is not stored, and the latitude stays at the earlier 21.5.
        assertEquals(21.5, ((Map<?, ?>) read("locations/" + ann + "/l")).get("0"));
        db.child("users/" + ann + "/user_infor/display_name").setValue("Annie");
        db.child("users/" + ann + "/invites/incoming/" + bob + "/id").setValue(bob);
        idle();
        assertEquals("Ann", MapUtils.myMarker.get(0).getTitle());
        // Neither the new display name nor the incoming invite written after destroy reaches the
        // marker title or the request list.
        assertEquals(0, requests.getAdapter().getItemCount());
    }

    @Test
    public void friendsAreOnTheMapAndListedWithTheirSosAndTheSosButtonOpensTheCountdown() {
        // Bob's contact entry, location and unread notification (isRead 0) are written before
        // open(), so the map loads them when it starts.
        db.child("users/" + ann + "/contacts/" + bob + "/id").setValue(bob);
        db.child("locations/" + bob + "/l").setValue(Arrays.asList(10.5, 106.5));
        db.child("locations/" + bob + "/time").setValue(System.currentTimeMillis());
        db.child("notification/" + bob + "/isRead").setValue(0);
        View map = open();
        assertEquals(1, MapUtils.markerList.size());
        assertEquals("Bob", MapUtils.markerList.get(0).getTitle());
        assertAt(MapUtils.markerList.get(0), 10.5, 106.5);
        // A new value at Bob's location moves his existing marker rather than adding one.
        db.child("locations/" + bob + "/l").setValue(Arrays.asList(10.75, 106.75));
        idle();
        assertEquals(1, MapUtils.markerList.size());
        assertAt(MapUtils.markerList.get(0), 10.75, 106.75);

        RecyclerView list = map.findViewById(R.id.rvFriend);
        // The RecyclerView creates rows only when measured and laid out; an exact 1080 by 1920
        // size gives room for Bob's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.display_name)).getText().toString());
        // The status text is red while Bob's notification has isRead 0.
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.sdt)).getCurrentTextColor());
        click(row);
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what was started after this point.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob, detail.getStringExtra("id"));

        // Bob's SOS is read and his next fix rebinds his row, which is no longer red; a tap on the
        // row as he is removed is ignored.
        db.child("notification/" + bob + "/isRead").setValue(1);
        db.child("locations/" + bob + "/time").setValue(System.currentTimeMillis());
        idle();
        list.layout(0, 0, 1080, 1920);
        // The same row view is still at position 0, which shows that the row was rebound in place
        // rather than replaced.
        assertSame(row, list.getChildAt(0));
        assertNotEquals(Color.RED, ((TextView) row.findViewById(R.id.sdt)).getCurrentTextColor());
        db.child("users/" + ann + "/contacts/" + bob).removeValue();
        idle();
        click(row);
        // Once Bob is gone from the contacts, a tap on his stale row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fresh fix first, so the SOS intent carries Ann's current position, 21.5 and 105.25.
        moveTo(21.5, 105.25);
        click(map.findViewById(R.id.btnSos));
        Intent sos = shadowOf(activity).getNextStartedActivity();
        assertEquals(SosActivity.class.getName(), sos.getComponent().getClassName());
        // The topic extra is Ann's uid.
        assertEquals(ann, sos.getStringExtra("topic"));
        assertEquals("Ann", sos.getStringExtra("name"));
        assertEquals(21.5, sos.getDoubleExtra("lat", 0), 0);
        assertEquals(105.25, sos.getDoubleExtra("lng", 0), 0);
    }
}
