// Stand-in for Facebook Audience Network's InterstitialAd.
package com.facebook.ads;

import android.content.Context;

import standin.StandInAd;

public class InterstitialAd extends StandInAd implements Ad {
    private final String placementId;
    private AbstractAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        load(placementId);
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return isLoaded();
    }

    /** Shows the loaded ad. */
    public void show() {
        super.show();
    }

    @Override
    protected void onLoadResult(boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onAdLoaded(this);
        } else {
            // The AdError passed is empty, while Audience Network's carries an error code and
            // message.
            listener.onError(this, new AdError());
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
