/*
 * Wraps one GoogleApiClient for sign-in. Both signIn and an OK resolution result call connect,
 * then report to the listener. The listener hears success or failure from isConnected, checked
 * right after connect returns. A listener set after signIn gets no report for that call.
 * disconnect, isConnected and getApiClient all act on the same client made in the constructor.
 */
package com.renvevo.guessthekpops.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Connects the Play Games client and tells its listener how signing in went.
 */
public class GameHelper {

    /**
     * onActivityResult only acts on a result with this request code; results under any other code
     * are ignored.
     */
    public static final int RC_RESOLVE = 9001;

    private GoogleApiClient client;
    private GameHelperListener listener;
    private boolean autoSignIn;

    public GameHelper(Activity activity, int clientType) {
        client = new GoogleApiClient(activity);
    }

    public void setAutoSignIn(boolean autoSignIn) {
        this.autoSignIn = autoSignIn;
    }

    public void setListener(GameHelperListener listener) {
        this.listener = listener;
    }

    public void signIn(Activity activity) {
        client.connect();
        notifyListener();
    }

    public void disconnect() {
        client.disconnect();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    /**
     * An OK result of a sign-in resolution connects again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_RESOLVE && resultCode == Activity.RESULT_OK) {
            client.connect();
            notifyListener();
        }
    }

    /**
     * Does nothing while no listener is set; otherwise exactly one of the two callbacks runs per
     * call.
     */
    private void notifyListener() {
        if (listener == null) {
            return;
        }
        if (client.isConnected()) {
            listener.onSignInSucceeded();
        } else {
            listener.onSignInFailed();
        }
    }

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }
}
