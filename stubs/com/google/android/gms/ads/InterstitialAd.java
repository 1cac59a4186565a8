// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not rebuilt.
// It has only the members the app calls; it loads and shows no ad and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;

/** Never loads, so isLoaded stays false and show is never reached by the app. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
