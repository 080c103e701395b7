// Stand-in for Google Mobile Ads' RewardedVideoAd.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.StandInAd;

/**
 * A show pays 10 "Coins" as its screen closes, then reports closed.
 */
public class RewardedVideoAd extends StandInAd {
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        super(context);
    }

    public void a(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads. */
    public void a(String unitId, AdRequest request) {
        load(unitId);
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
            listener.a();
        } else {
            listener.a(1);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.a(new RewardItem("Coins", 10));
            listener.d();
        }
    }
}
