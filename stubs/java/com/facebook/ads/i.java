// Stand-in for Facebook Audience Network's interstitial ad.
package com.facebook.ads;

import android.content.Context;

import standin.StandInAd;

public class i extends StandInAd implements b {
    private final String placementId;
    private a_2 listener;

    public i(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    /** Loads. */
    public void a() {
        load(placementId);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return isLoaded();
    }

    /** Shows the loaded ad. */
    public void c() {
        show();
    }

    @Override
    protected void onLoadResult(boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.a(this);
        } else {
            listener.a(this, new d());
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.d(this);
        }
    }
}
