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

    /** Sets the ad unit id. */
    public void a(String unitId) {
        this.unitId = unitId;
    }

    /** Loads. */
    public void a(AdRequest request) {
        load(unitId);
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return isLoaded();
    }

    /** Shows the loaded ad. */
    public void b() {
        show();
    }

    @Override
    protected void onLoadResult(boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.b();
        } else {
            listener.a(1);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.c();
        }
    }
}
