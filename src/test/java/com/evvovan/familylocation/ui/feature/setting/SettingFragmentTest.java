/*
 * Tests of the settings page, fragment 3 of the main screen, which appears after a tap on the
 * settings tab. They check the banner ad, the privacy-policy web view, the share and support
 * choosers, the about dialog and the rate-app link. The rate test makes unresolved intents fail by
 * turning on activity checks, so that the fallback from the store app to the store web page can be
 * seen.
 */
package com.evvovan.familylocation.ui.feature.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovan.familylocation.AppTest;
import com.evvovan.familylocation.MainActivity;
import com.evvovan.familylocation.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingFragmentTest extends AppTest {

    private View open() {
        MainActivity activity = startMain(newUser(newEmail(), "Ann"));
        // The settings fragment is looked up only after its tab is tapped.
        click(activity.findViewById(R.id.tabSetting));
        return activity.getSupportFragmentManager().getFragments().get(3).getView();
    }

    private static Intent chosen(View row) {
        click(row);
        // The chooser is started through the application context, so the application's shadow
        // records it.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT, and that inner intent is returned.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachRowOpensItsPageAndTheBannerIsLoaded() {
        View settings = open();
        assertTrue(((FrameLayout) settings.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);

        click(settings.findViewById(R.id.linearPrivacy));
        // The privacy dialog's content holds one container, with the title text first and the
        // WebView second.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Privacy Policy", ((TextView) overlay.getChildAt(0)).getText().toString());
        assertEquals("https://vendor.example/privacy-policy/", shadowOf((WebView) overlay.getChildAt(1)).getLastLoadedUrl());

        Intent share = chosen(settings.findViewById(R.id.linearShare));
        assertEquals("Down load app on: https://play.google.com/store/apps/details?id=com.evvovan.familylocation",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = chosen(settings.findViewById(R.id.linearSupport));
        assertArrayEquals(new String[]{settings.getContext().getString(R.string.myEmail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        click(settings.findViewById(R.id.linearAbout));
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(settings.getContext().getString(R.string.about), ((TextView) about.findViewById(R.id.tvContent)).getText().toString());
        click(about.findViewById(R.id.btn_back));
        assertFalse(about.isShowing());
    }

    @Test
    public void rateAppOpensTheStoreAppOrElseTheStorePage() {
        View settings = open();
        // With checks on, starting an intent that no activity resolves fails, so the market link
        // fails until handle(market) registers an app for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri market = Uri.parse("market://details?id=com.evvovan.familylocation");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.evvovan.familylocation");
        handle(web);
        click(settings.findViewById(R.id.linearRateApp));
        // With only the web page resolvable, the tap falls back to the https store page.
        assertEquals(web, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        handle(market);
        click(settings.findViewById(R.id.linearRateApp));
        assertEquals(market, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    /** Some installed app takes this page. */
    private static void handle(Uri page) {
        // A made-up ResolveInfo is enough to make the package manager resolve the view intent for
        // this URI.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "some.app";
        app.activityInfo.name = "Page";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), app);
    }
}
