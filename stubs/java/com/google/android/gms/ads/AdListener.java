// Stand-in for Google Mobile Ads' AdListener.
package com.google.android.gms.ads;

/**
 * onAdOpened and onAdLeftApplication are never called by the stand-in.
 */
public class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
