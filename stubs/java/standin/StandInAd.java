// Shared part of the ad SDK stand-ins: no network, results posted to the main looper.
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A load with a non-empty id reports loaded, without one failed; a show of the loaded ad starts the
 * ad screen and reports closed when that closes. Load results are posted to the main looper, so the
 * listener is read at delivery.
 */
public abstract class StandInAd {
    private final Context context;
    private boolean loaded;

    protected StandInAd(Context context) {
        this.context = context;
    }

    protected void load(String id) {
        final boolean ok = id != null && !id.isEmpty();
        post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                onLoadResult(ok);
            }
        });
    }

    protected boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; does nothing when none is loaded. */
    protected void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAdActivity.show(context, new Runnable() {
            @Override
            public void run() {
                onClosed();
            }
        });
    }

    protected abstract void onLoadResult(boolean ok);

    protected void onClosed() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
