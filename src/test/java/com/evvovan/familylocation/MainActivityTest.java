/*
 * Checks MainActivity's tab switching and its settings shortcut, using the users and database set
 * up by AppTest. The first test opens the main screen for a new user. It checks that the map
 * fragment at index 0 shows, that the profile at index 2 is hidden and that the user's own topic
 * is subscribed. It then switches tabs, recreates the activity and checks that nothing was added
 * twice and the tabs still work. The second test checks the action and package URI of the intent
 * openSettings starts.
 */
package com.evvovan.familylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.evvovan.familylocation.ui.feature.map.MapFragment;
import com.evvovan.familylocation.ui.feature.profile.ProfileFragment;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.util.List;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsShowOneFragmentEachAndTheUsersTopicIsSubscribed() {
        String uid = newUser(newEmail(), "Ann");
        MainActivity activity = startMain(uid);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof MapFragment);
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(2).isHidden());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("my_topics_" + uid));

        activity.findViewById(R.id.tabProfile).performClick();
        idle();
        assertTrue(fragments.get(2) instanceof ProfileFragment);
        assertFalse(fragments.get(2).isHidden());
        assertTrue(fragments.get(0).isHidden());
        assertTrue(activity.findViewById(R.id.tabProfile).isSelected());
        assertFalse(activity.findViewById(R.id.tabMap).isSelected());

        // recreate destroys and rebuilds the activity as a configuration change does, and the
        // fragment manager restores the earlier fragments.
        activity = main.recreate().get();
        idle();
        // The list is read again because the old one belongs to the destroyed activity's manager.
        fragments = activity.getSupportFragmentManager().getFragments();
        // Exactly four fragments sit in the container after the restore, so restoring did not
        // stack a second set on top of the first.
        assertEquals(4, fragments.stream().filter(fragment -> fragment.getId() == R.id.frameContainer).count());
        // After recreation the map tab shows again, even though profile was the selected tab
        // before.
        assertFalse(fragments.get(0).isHidden());
        activity.findViewById(R.id.tabProfile).performClick();
        idle();
        assertFalse(fragments.get(2).isHidden());
        assertTrue(fragments.get(0).isHidden());
    }

    @Test
    public void openSettingsOpensTheAppsSettingsPage() {
        MainActivity activity = startMain(newUser(newEmail(), "Ann"));
        MainActivity.openSettings(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.evvovan.familylocation", intent.getDataString());
    }
}
