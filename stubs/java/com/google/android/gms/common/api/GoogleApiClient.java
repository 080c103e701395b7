// Stand-in for Google Play services' GoogleApiClient (Play Games sign-in).
package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Signs in at once on connect.
 */
public class GoogleApiClient {
    private boolean connected;

    public GoogleApiClient(Context context) {
    }

    public void connect() {
        // Connects at once; the real client connects asynchronously and reports through callbacks.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
