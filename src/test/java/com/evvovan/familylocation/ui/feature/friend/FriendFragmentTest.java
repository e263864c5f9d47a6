/*
 * Drives the friends tab of MainActivity against the test database. Three users are made in field
 * initializers, and open shows the main screen for the signed-in one and switches to the friend
 * tab, the second fragment in the manager. Helpers write contact and invite paths straight into
 * the database and lay out a RecyclerView to reach its rows. Reads then check both sides of each
 * relation. The tests cover incoming requests and the contact menu. They also cover the
 * find-by-email dialog, whose pushes go to an FcmSendServer through the fcm.url property, and
 * DetailActivity.
 */
package com.evvovan.familylocation.ui.feature.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.adapter.UserAdapter;
import com.evvovan.familylocation.ui.feature.friend.qrcode.dialog.FriendRequestStateDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FcmSendServer;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

public class FriendFragmentTest extends AppTest {
    private final String bobEmail = newEmail();
    private final String bob = newUser(bobEmail, "Bob");
    private final String carol = newUser(newEmail(), "Carol");
    /**
     * Ann is created last, so newUser leaves her signed in and every test acts as her.
     */
    private final String ann = newUser(newEmail(), "Ann");
    private MainActivity activity;
    private View friends;
    private FcmSendServer fcm;

    private void open() {
        activity = startMain(ann);
        click(activity.findViewById(R.id.tabFriend));
        // Index 1 is the friend fragment among the tab fragments MainActivity adds.
        friends = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    /** The rows of a list, laid out as on screen. */
    private View row(int list, int position) {
        RecyclerView recyclerView = friends.findViewById(list);
        // The list is measured and laid out at 1080 by 1920 on every call, so its rows exist as
        // children and reflect the latest data; position counts laid-out rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A friendship is stored on both users, each holding the other's id under contacts.
     */
    private void befriend(String a, String b) {
        db.child("users/" + a + "/contacts/" + b + "/id").setValue(b);
        db.child("users/" + b + "/contacts/" + a + "/id").setValue(a);
    }

    /**
     * A request lives in two places, incoming under the receiver and outcoming under the sender,
     * and both must vanish once it is handled.
     */
    private void request(String from, String to) {
        db.child("users/" + to + "/invites/incoming/" + from + "/id").setValue(from);
        db.child("users/" + from + "/invites/outcoming/" + to + "/id").setValue(to);
    }

    /**
     * a is the receiver and b the sender, matching request(b, a).
     */
    private void assertNoInvites(String a, String b) {
        assertNull(read("users/" + a + "/invites/incoming/" + b));
        assertNull(read("users/" + b + "/invites/outcoming/" + a));
    }

    /** Finds the user by email, as the user does, and taps the friend dialog's button. */
    private void tapDialogButton(String email) {
        ((EditText) friends.findViewById(R.id.edtFriendEmail)).setText(email);
        click(friends.findViewById(R.id.btnFind));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.accept));
    }

    @After
    public void stopFcm() {
        // The server is stopped and the property cleared after each test, because
        // SingletonRequestQueue reads fcm.url on every request and would otherwise aim later
        // pushes at a stopped server.
        if (fcm != null) fcm.stop();
        System.clearProperty("fcm.url");
    }

    @Test
    public void requestsAreAcceptedOrIgnored() {
        request(bob, ann);
        // Bob gets a birthday so his request row shows an age; Carol gets none.
        db.child("users/" + bob + "/user_infor/birthday").setValue("01/01/2000");
        open();
        assertEquals("Bob", text(row(R.id.rvRequest, 0), R.id.tvUserName));
        // With a birthday on the first of January, current year minus 2000 is the full age on any
        // day of the year.
        assertEquals("Age: " + (Calendar.getInstance().get(Calendar.YEAR) - 2000), text(row(R.id.rvRequest, 0), R.id.tvAge));
        click(row(R.id.rvRequest, 0).findViewById(R.id.imgAccept));
        // Accepting writes the contact on both sides and removes both invite entries.
        assertNotNull(read("users/" + ann + "/contacts/" + bob));
        assertNotNull(read("users/" + bob + "/contacts/" + ann));
        assertNoInvites(ann, bob);

        request(carol, ann);
        // This request is written while the list is showing, so idling lets the listener add the
        // row before it is read.
        idle();
        // Row 0 is now Carol's request, and with no birthday her age reads unknown.
        assertEquals("Age: unknown", text(row(R.id.rvRequest, 0), R.id.tvAge));
        click(row(R.id.rvRequest, 0).findViewById(R.id.imgIgnore));
        assertNoInvites(ann, carol);
        assertNull(read("users/" + ann + "/contacts/" + carol));
    }

    /** Opens the contact row's menu and taps one of its entries. */
    private void menu(int entry) {
        click(row(R.id.rvContact, 0).findViewById(R.id.imgMenu));
        UserAdapter adapter = (UserAdapter) ((RecyclerView) friends.findViewById(R.id.rvContact)).getAdapter();
        click(adapter.popupWindow.getContentView().findViewById(entry));
    }

    @Test
    public void contactsShowTheirLastPlaceAndTheirMenuOpensRemovesOrBlocks() {
        befriend(ann, bob);
        db.child("locations/" + bob + "/l").setValue(Arrays.asList(21.0, 105.0));
        // The time is two hours and one minute back (7,260,000 ms), which the row shows as 2
        // hours.
        db.child("locations/" + bob + "/time").setValue(System.currentTimeMillis() - 2 * 3600 * 1000 - 60000);
        open();
        // Opening the tab subscribes Ann to a topic named with each contact's uid.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("topics_" + bob));
        assertEquals("Bob", text(row(R.id.rvContact, 0), R.id.tvUserName));
        assertEquals("Last update: 2 hours ago", text(row(R.id.rvContact, 0), R.id.tvLastOnline));

        menu(R.id.linearDetail);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob, detail.getStringExtra("id"));

        // Blocking records Bob under Ann's blocks and removes the friendship from both users, so
        // he moves to the blocked list.
        menu(R.id.linearBlock);
        assertNotNull(read("users/" + ann + "/blocks/" + bob));
        assertNull(read("users/" + ann + "/contacts/" + bob));
        assertNull(read("users/" + bob + "/contacts/" + ann));
        assertEquals("Bob", text(row(R.id.rvBlock, 0), R.id.tvUserName));
        click(row(R.id.rvBlock, 0).findViewById(R.id.tvUnblock));
        // Unblocking removes the only block, so the whole blocks node reads null.
        assertNull(read("users/" + ann + "/blocks"));

        // Carol is befriended after Bob left the contacts, so she is the only contact row.
        befriend(ann, carol);
        idle();
        assertEquals("Carol", text(row(R.id.rvContact, 0), R.id.tvUserName));
        menu(R.id.linearRemove);
        assertNull(read("users/" + ann + "/contacts"));
        assertNull(read("users/" + carol + "/contacts"));
    }

    /**
     * Taps the positive button of the newest alert, the confirmation some dialog actions ask for.
     */
    private static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void anEmailFindsTheFriendWhoseDialogSendsCancelsAcceptsUnfriendsAndUnblocks() throws Exception {
        // Port 0 lets the server take any free port, and its url goes into fcm.url so the app's
        // push requests reach it.
        fcm = new FcmSendServer(0);
        System.setProperty("fcm.url", fcm.url());
        open();
        // An empty email field only shows a toast and looks nobody up.
        click(friends.findViewById(R.id.btnFind));
        assertEquals(activity.getString(R.string.fill_email), ShadowToast.getTextOfLatestToast());
        ((EditText) friends.findViewById(R.id.edtFriendEmail)).setText("nobody@example.com");
        click(friends.findViewById(R.id.btnFind));
        assertEquals(activity.getString(R.string.no_user_with_email), ShadowToast.getTextOfLatestToast());

        ((EditText) friends.findViewById(R.id.edtFriendEmail)).setText(bobEmail);
        click(friends.findViewById(R.id.btnFind));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bob", text(dialog.getWindow().getDecorView(), R.id.display_name));
        assertEquals("Send friend request", text(dialog.getWindow().getDecorView(), R.id.tvAccept));
        // On a first lookup the dialog offers to send a request, and accepting writes both invite
        // entries and pushes to Bob's own topic.
        click(dialog.findViewById(R.id.accept));
        assertEquals(ann, read("users/" + bob + "/invites/incoming/" + ann + "/id"));
        assertEquals(bob, read("users/" + ann + "/invites/outcoming/" + bob + "/id"));
        // Volley sends the push off the main thread, so the test idles until the server has
        // received exactly one message.
        idleUntil(() -> fcm.messages.size() == 1);
        JsonObject push = fcm.messages.get(0);
        assertEquals("/topics/my_topics_" + bob, push.get("to").getAsString());
        assertEquals("Ann sent friend requests to you", push.getAsJsonObject("notification").get("body").getAsString());
        assertEquals(ann, push.getAsJsonObject("data").get("uid").getAsString());

        // With Ann's request pending, the same button cancels it once confirmed.
        tapDialogButton(bobEmail);
        confirm();
        assertNoInvites(bob, ann);

        // Now Bob asks Ann, and her button accepts at once with no confirmation.
        request(bob, ann);
        tapDialogButton(bobEmail);
        assertNotNull(read("users/" + ann + "/contacts/" + bob));
        assertNotNull(read("users/" + bob + "/contacts/" + ann));
        assertNoInvites(ann, bob);

        // Tapped before the lookup answers, another friend's dialog does not act as Bob's did.
        FriendRequestStateDialog.showDialogInfor(activity, carol, "Carol", "", db, "Ann");
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.accept));
        // Carol had no request and is no contact, so nothing is written for her.
        assertNull(read("users/" + ann + "/contacts/" + carol));

        // Now that they are friends, the button unfriends once confirmed and clears contacts on
        // both sides.
        tapDialogButton(bobEmail);
        confirm();
        assertNull(read("users/" + ann + "/contacts"));
        assertNull(read("users/" + bob + "/contacts"));

        // A block written directly makes the dialog offer unblocking, which removes Ann's whole
        // blocks node.
        db.child("users/" + ann + "/blocks/" + bob + "/id").setValue(bob);
        tapDialogButton(bobEmail);
        assertNull(read("users/" + ann + "/blocks"));
    }

    @Test
    public void detailShowsTheUsersProfileAndBackClosesIt() {
        // Only the phone is added here; the name and email come from newUser.
        db.child("users/" + bob + "/user_infor/phone_number").setValue("0987");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", bob)).setup().get();
        idle();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Bob", text(screen, R.id.tvDisplayName));
        assertEquals(bobEmail, text(screen, R.id.edtEmail));
        assertEquals("0987", text(screen, R.id.edtPhone));
        click(detail.findViewById(R.id.back));
        assertTrue(detail.isFinishing());

        // An id with no stored profile shows the default name string.
        detail = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", "nobody")).setup().get();
        idle();
        assertEquals(detail.getString(R.string.default_name), text(detail.getWindow().getDecorView(), R.id.tvDisplayName));
    }
}
