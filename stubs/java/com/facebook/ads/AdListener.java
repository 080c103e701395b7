// Stand-in for Facebook Audience Network's native AdListener.
package com.facebook.ads;

/**
 * onAdClicked and onLoggingImpression are never called by the stand-in.
 */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError adError);

    void onLoggingImpression(Ad ad);
}
