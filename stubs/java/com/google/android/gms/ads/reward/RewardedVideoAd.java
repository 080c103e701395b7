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

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        load(unitId);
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
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailedToLoad(1);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            // The reward is fixed here, while Google Mobile Ads pays the type and amount set for
            // the ad unit.
            listener.onRewarded(new RewardItem("Coins", 10));
            listener.onRewardedVideoAdClosed();
        }
    }
}
