package com.evvovan.familylocation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evvovan.familylocation.ui.base.BaseActivity;
import com.evvovan.familylocation.ui.feature.friend.FriendFragment;
import com.evvovan.familylocation.ui.feature.map.MapFragment;
import com.evvovan.familylocation.ui.feature.profile.ProfileFragment;
import com.evvovan.familylocation.ui.feature.setting.SettingFragment;
import com.evvovan.familylocation.ulti.statusbar.ChangeColorStatusBar;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The signed-in user's screen: map, friends, profile and settings tabs over one container. Each
 * fragment is added once and then only shown or hidden, so each keeps its state.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i of fragments, index i of tabs and the tag "tab" + i all name the same tab; index 0,
     * the map, is shown first.
     */
    private final Fragment[] fragments = {new MapFragment(), new FriendFragment(), new ProfileFragment(), new SettingFragment()};
    private final int[] tabs = {R.id.tabMap, R.id.tabFriend, R.id.tabProfile, R.id.tabSetting};
    private Fragment active;
    private FragmentManager fm = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeColorStatusBar.changeColorStatusBar(this);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < fragments.length; i++) {
            // A screen recreated from its saved state gets its fragments back from the fragment
            // manager: they are taken again, not added a second time, and the map tab is shown.
            Fragment restored = fm.findFragmentByTag("tab" + i);
            FragmentTransaction transaction = fm.beginTransaction();
            if (restored == null) transaction.add(R.id.frameContainer, fragments[i], "tab" + i);
            else fragments[i] = restored;
            if (i > 0) transaction.hide(fragments[i]);
            else transaction.show(fragments[i]);
            // Each tab gets its own transaction; commit is asynchronous, so the fragments are
            // attached after onCreate returns.
            transaction.commit();
            // Copied to a final local so that each click listener keeps its own tab index.
            final int position = i;
            findViewById(tabs[i]).setOnClickListener(v -> showTab(position));
        }
        active = fragments[0];
        findViewById(tabs[0]).setSelected(true);
        // Friend requests for this user are pushed to this topic.
        FirebaseMessaging.getInstance().subscribeToTopic("my_topics_" + getIntent().getStringExtra("id"));
    }

    private void showTab(int position) {
        // A click on the tab already shown does nothing.
        if (fragments[position] != active) {
            // Hide and show go in one transaction, so the old tab is hidden when the new one
            // appears.
            fm.beginTransaction().hide(active).show(fragments[position]).commit();
            active = fragments[position];
            for (int i = 0; i < tabs.length; i++) {
                findViewById(tabs[i]).setSelected(i == position);
            }
        }
    }

    /**
     * Opens the system settings page of the app, where a permission denied for good can be given.
     */
    public static void openSettings(Activity activity) {
        // The package URI makes the settings page open on this app's own details.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
