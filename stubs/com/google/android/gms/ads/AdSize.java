package com.google.android.gms.ads;

/** Stand-in for an ad banner's size (see MobileAds). */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
