/*
 * Wraps the Google Mobile Ads SDK. init starts the SDK with the given context, and loadAdmodBanner
 * builds a banner-sized AdView, places it in the given frame and requests an ad.
 */
package com.evvovan.familylocation.ulti.admode;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK and puts a banner into a screen's frame.
 */
public class AdmodManager {

    public static void init(Context context) {
        MobileAds.initialize(context);
    }

    public static void loadAdmodBanner(Activity activity, FrameLayout frameLayout) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // The view is attached before loadAd, so it holds its place in the frame while the request
        // is pending.
        frameLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
