/*
 * Lazily created, process-wide holder of the application context. It answers whether the device
 * has a connected active network, asking ConnectivityManager afresh on each call.
 */
package landelix.ads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
    private static NetworkChecker instance;
    private Context context;

    private NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context, and later calls ignore their argument. Only the
     * application context is kept, so the singleton never holds an activity alive.
     */
    public static NetworkChecker getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkChecker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
