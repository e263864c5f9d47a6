/*
 * Tests of the start screen, which swaps the fragments tagged "login", "signUp" and "forgotPW"
 * under the option buttons and tabs. start() keeps the controller so that tests can recreate the
 * activity as a rotation would. The helper click() idles after the tap, so asynchronous auth
 * results and their toasts are in place before the assertions. The tests cover sign-up, login with
 * the right and wrong password, empty fields, password reset and a login that carries a
 * notification's warning extras.
 */
package com.evvovan.familylocation.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.RetroActivity;
import com.evvovan.familylocation.model.Warnings;
import com.evvovan.familylocation.ui.feature.map.LocationSOSActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends AppTest {
    private ActivityController<StartActivity> controller;

    private StartActivity start(Intent intent) {
        // The controller is kept in a field so that recreate() can be called on the same activity
        // later.
        controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        return controller.get();
    }

    private static Fragment fragment(StartActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Auth calls finish asynchronously; idling lets their results and toasts arrive.
        idle();
    }

    /** Logs in on the screen, which may first be recreated (as a rotation does). */
    private StartActivity logIn(Intent intent, String email, String password, boolean recreate) {
        StartActivity activity = start(intent);
        // A recreated activity must still find the login fragment by its tag and log in through
        // it.
        if (recreate) activity = controller.recreate().get();
        activity.findViewById(R.id.btnOptionLogin).performClick();
        type(fragment(activity, "login"), R.id.edtEmail, email);
        type(fragment(activity, "login"), R.id.edtPassword, password);
        click(fragment(activity, "login"), R.id.btnLogin);
        return activity;
    }

    @Test
    public void optionButtonsAndTabsSwitchTheScreens() {
        StartActivity activity = start(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLoginOption).getVisibility());

        activity.findViewById(R.id.btnOptionSignUp).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLoginOption).getVisibility());
        assertFalse(fragment(activity, "signUp").isHidden());
        assertTrue(fragment(activity, "login").isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewSignUp).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewLogin).getVisibility());

        activity.findViewById(R.id.linearLogin).performClick();
        idle();
        assertFalse(fragment(activity, "login").isHidden());
        assertTrue(fragment(activity, "signUp").isHidden());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewLogin).getVisibility());

        activity.findViewById(R.id.linearSignUp).performClick();
        activity = controller.recreate().get();
        // After recreation there are three fragments, so the tagged fragments were reused rather
        // than added again.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertFalse(fragment(activity, "login").isHidden());
        activity.findViewById(R.id.btnOptionSignUp).performClick();
        idle();
        assertFalse(fragment(activity, "signUp").isHidden());
        assertTrue(fragment(activity, "login").isHidden());
    }

    @Test
    public void signUpStoresTheProfileAndReturnsToLogin() {
        String email = newEmail();
        StartActivity activity = start(null);
        activity.findViewById(R.id.btnOptionSignUp).performClick();
        type(fragment(activity, "signUp"), R.id.edtEmail, email);
        type(fragment(activity, "signUp"), R.id.edtPassword, "secret1");
        click(fragment(activity, "signUp"), R.id.btnSignUp);

        // After sign-up the new account is the current user, and its uid names where the profile
        // is stored.
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(email, read("users/" + uid + "/user_infor/email"));
        assertFalse(fragment(activity, "login").isHidden());
        assertTrue(fragment(activity, "signUp").isHidden());

        activity.findViewById(R.id.linearSignUp).performClick();
        // The sign-up form still holds the same email, so a second sign-up fails and the form
        // stays visible.
        click(fragment(activity, "signUp"), R.id.btnSignUp);
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment(activity, "signUp").isHidden());
    }

    @Test
    public void loginWithTheRightPasswordOpensTheOnboardingWithTheUid() {
        String email = newEmail();
        String uid = newUser(email, "Ann");
        // The sign-out makes the test go through the login form instead of an existing session.
        FirebaseAuth.getInstance().signOut();
        StartActivity activity = logIn(null, email, "secret1", false);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RetroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, next.getStringExtra("id"));
        // With no notification extras in the start intent, no warning is passed on.
        assertNull(next.getSerializableExtra("warning"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyFieldSaySo() {
        String email = newEmail();
        newUser(email, "Ann");
        StartActivity activity = logIn(null, email, "wrong-password", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("The email or the password is wrong.", ShadowToast.getTextOfLatestToast());

        // With the password emptied, the form asks for both fields and nothing is started.
        type(fragment(activity, "login"), R.id.edtPassword, "");
        click(fragment(activity, "login"), R.id.btnLogin);
        assertEquals(activity.getString(R.string.fill_email_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheMailAndGoesBackToLogin() {
        String email = newEmail();
        newUser(email, "Ann");
        StartActivity activity = start(null);
        activity.findViewById(R.id.btnOptionLogin).performClick();
        click(fragment(activity, "login"), R.id.tvForgotPassword);
        assertFalse(fragment(activity, "forgotPW").isHidden());
        assertTrue(fragment(activity, "login").isHidden());

        // An unknown email keeps the reset form open with the error shown as a toast.
        type(fragment(activity, "forgotPW"), R.id.edtEmail, "nobody@example.com");
        click(fragment(activity, "forgotPW"), R.id.btnSend);
        assertEquals("There is no user with this email address.", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment(activity, "forgotPW").isHidden());

        type(fragment(activity, "forgotPW"), R.id.edtEmail, email);
        click(fragment(activity, "forgotPW"), R.id.btnSend);
        assertEquals(activity.getString(R.string.reset_mail_sent), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment(activity, "login").isHidden());
        assertTrue(fragment(activity, "forgotPW").isHidden());
    }

    @Test
    public void aNotificationsWarningLeadsFromLoginToItsPlace() {
        String email = newEmail();
        String uid = newUser(email, "Ann");
        // The notification's values all arrive as strings and are parsed into a Warnings; the time
        // string 1700000000000 becomes the double 1.7e12.
        Intent notification = new Intent()
                .putExtra("uid", "friend1").putExtra("time", "1700000000000").putExtra("type", "0")
                .putExtra("isRead", "0").putExtra("latitube", "21.5").putExtra("longitude", "105.25");
        StartActivity activity = logIn(notification, email, "secret1", true);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSOSActivity.class.getName(), next.getComponent().getClassName());
        // The id extra is the uid of the user who logged in, while the warning holds the friend's
        // uid.
        assertEquals(uid, next.getStringExtra("id"));
        Warnings warning = (Warnings) next.getSerializableExtra("warning");
        assertEquals("friend1", warning.getUid());
        assertEquals(1700000000000.0, warning.getTime(), 0);
        assertEquals(21.5, warning.getLatitube(), 0);
        assertEquals(105.25, warning.getLongitude(), 0);
    }
}
