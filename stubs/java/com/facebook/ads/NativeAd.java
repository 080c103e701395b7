// Stand-in for Facebook Audience Network's NativeAd.
package com.facebook.ads;

import android.content.Context;

import standin.StandInAd;

public class NativeAd extends StandInAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Any non-empty id loads here without a network request, unlike Audience Network.
        load(placementId);
    }

    public boolean isAdLoaded() {
        return isLoaded();
    }

    @Override
    protected void onLoadResult(boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError());
        }
    }
}
