// Stand-in for the Google Mobile Ads SDK, which is not served here: an ad service is not rebuilt.
// It has only the members the app calls; it loads and shows no ad and makes no network call.
package com.google.android.gms.ads;

/** Never called back: no ad opens or closes. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
