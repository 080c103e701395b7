// Stand-in for Facebook Audience Network's interstitial ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads at once when it has a placement id; the result goes to the listener set at delivery.
 */
public class i implements b {
    private final String placementId;
    private a_2 listener;
    private boolean loaded;

    public i(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Loads. */
    public void a() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.a(i.this);
                } else {
                    listener.a(i.this, new d());
                }
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad, which closes at once; does nothing when none is loaded. */
    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d(i.this);
                }
            }
        });
    }
}
