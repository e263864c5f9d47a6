/*
 * Tests of the profile page of the main screen, fragment 2: showing the stored or default name
 * with the email, saving edited fields behind CustomProgressDialog, picking and uploading an
 * avatar, the permission-denied path and logout. open() sets both the activity and profile fields,
 * which text() and pickAvatar() then use. The avatar is handed back by calling onActivityResult
 * directly with a file URI, as the gallery would.
 */
package com.evvovan.familylocation.ui.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.R;
import com.evvovan.familylocation.ui.login.StartActivity;
import com.evvovan.familylocation.ui.viewutils.CustomProgressDialog;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileFragmentTest extends AppTest {
    private MainActivity activity;
    private ProfileFragment profile;

    private void open(String uid) {
        activity = startMain(uid);
        // The profile page is fragment 2 of the main screen.
        profile = (ProfileFragment) activity.getSupportFragmentManager().getFragments().get(2);
    }

    private String text(int id) {
        return ((TextView) profile.getView().findViewById(id)).getText().toString();
    }

    /** Taps the avatar button; Dexter's own activity asks for the permission and gets the result. */
    private void pickAvatar(int result) {
        // The permission is answered after the tap, since the tap is what asks for it.
        click(profile.getView().findViewById(R.id.imgPicImage));
        answerPermission(result);
    }

    @Test
    public void showsTheStoredProfileOrTheDefaultNameAndTheEmail() {
        String email = newEmail();
        open(newUser(email, "Ann"));
        assertEquals("Ann", text(R.id.tvDisplayName));
        assertEquals(email, text(R.id.edtEmail));

        String other = newEmail();
        // A user made only through FirebaseAuth has no stored profile, so the page falls back to
        // the default name.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(other, "secret1");
        open(FirebaseAuth.getInstance().getUid());
        assertEquals(activity.getString(R.string.default_name), text(R.id.tvDisplayName));
        assertEquals(other, text(R.id.edtEmail));
    }

    @Test
    public void saveStoresTheEditedFieldsBehindTheProgressDialog() {
        String uid = newUser(newEmail(), "Ann");
        open(uid);
        ((EditText) profile.getView().findViewById(R.id.edtUserName)).setText("Annie");
        ((EditText) profile.getView().findViewById(R.id.edtPhone)).setText("0123");
        profile.getView().findViewById(R.id.btnSave).performClick();
        // The dialog is checked before idle(): it shows at once on tap and is dismissed only when
        // the save finishes.
        assertTrue(CustomProgressDialog.dialog.isShowing());
        idle();
        assertFalse(CustomProgressDialog.dialog.isShowing());
        assertEquals("Annie", read("users/" + uid + "/user_infor/display_name"));
        assertEquals("0123", read("users/" + uid + "/user_infor/phone_number"));
        assertEquals("Annie", text(R.id.tvDisplayName));

        // A second tap before the first save is done: no dialog is left on screen.
        profile.getView().findViewById(R.id.btnSave).performClick();
        // The dialog is taken from the static field before the second tap, because a second tap
        // can put a new dialog there; both must end up closed.
        CustomProgressDialog first = CustomProgressDialog.dialog;
        // One task runs so that the second tap lands while the first save is still under way.
        shadowOf(Looper.getMainLooper()).runOneTask();
        profile.getView().findViewById(R.id.btnSave).performClick();
        idle();
        assertFalse(first.isShowing());
        assertFalse(CustomProgressDialog.dialog.isShowing());
    }

    @Test
    public void aPickedAvatarIsShownThenUploadedOnSave() throws Exception {
        String uid = newUser(newEmail(), "Ann");
        open(uid);
        pickAvatar(PackageManager.PERMISSION_GRANTED);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        File image = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file's URI goes to onActivityResult as the gallery's answer, and the avatar
        // view then gets a drawable.
        profile.onActivityResult(1906, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertNotNull(((android.widget.ImageView) profile.getView().findViewById(R.id.imgAvatar)).getDrawable());

        click(profile.getView().findViewById(R.id.btnSave));
        String avatar = (String) read("users/" + uid + "/user_infor/avatars");
        // The stored avatar is a URL that ends with storage/avatars/<uid>/userAvatar.
        assertTrue(avatar, avatar.endsWith("storage/avatars/" + uid + "/userAvatar"));
        // The uploaded file parses to a local path with the same byte length as the picked image,
        // so the bytes were saved whole.
        assertEquals(image.length(), new File(Uri.parse(avatar).getPath()).length());
    }

    @Test
    public void aPermissionDeniedForGoodOpensTheSettingsPage() {
        open(newUser(newEmail(), "Ann"));
        pickAvatar(PackageManager.PERMISSION_DENIED);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A permanently denied permission sends the user to the app's details page in system
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
    }

    @Test
    public void logoutSignsOutAndOpensTheStartScreen() {
        open(newUser(newEmail(), "Ann"));
        click(profile.getView().findViewById(R.id.rl_Logout));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
