// Stand-in for Facebook Audience Network's AbstractAdListener (the interstitial listener).
package com.facebook.ads;

/**
 * onInterstitialDisplayed, onAdClicked and onLoggingImpression are never called by the stand-in.
 */
public abstract class AbstractAdListener implements AdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
