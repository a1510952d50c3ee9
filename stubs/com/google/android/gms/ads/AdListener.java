package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (Google Mobile Ads is not served): the callbacks the app uses.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
