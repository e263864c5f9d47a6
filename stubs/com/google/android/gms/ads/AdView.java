package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad banner (see MobileAds): an empty view; loading an ad shows nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
