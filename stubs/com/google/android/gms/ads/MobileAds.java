// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not rebuilt.
// It has only the members the app calls; it loads and shows no ad and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Does nothing: there is no SDK to start. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
