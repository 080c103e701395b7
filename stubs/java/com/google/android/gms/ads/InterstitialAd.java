// Stand-in for Google Mobile Ads' InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAd;

public class InterstitialAd extends StandInAd {
    private String unitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request) {
        load(unitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return super.isLoaded();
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
            listener.onAdLoaded();
        } else {
            // Reports error code 1 for every failure, where Google Mobile Ads passes a code for
            // the cause.
            listener.onAdFailedToLoad(1);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
