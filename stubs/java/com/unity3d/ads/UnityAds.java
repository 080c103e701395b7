// Stand-in for Unity Ads' UnityAds.
package com.unity3d.ads;

import android.app.Activity;

import standin.StandInAdActivity;

import static standin.StandInAd.post;

import java.util.HashSet;
import java.util.Set;

/**
 * Initialising with a game id makes the zones "video" and "rewardedVideo" ready; a show uses up
 * its zone until the next initialize.
 */
public class UnityAds {
    private static boolean initialized;
    private static IUnityAdsListener listener;
    private static Set<String> ready = new HashSet<>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.isEmpty()) {
            post(new Runnable() {
                @Override
                public void run() {
                    UnityAds.listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game id");
                }
            });
            return;
        }
        initialized = true;
        ready.add("video");
        ready.add("rewardedVideo");
        post(new Runnable() {
            @Override
            public void run() {
                UnityAds.listener.onUnityAdsReady("video");
                UnityAds.listener.onUnityAdsReady("rewardedVideo");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String zone) {
        return ready.contains(zone);
    }

    /** Plays the zone's ad to the end on the ad screen; does nothing when the zone is not ready. */
    public static void show(Activity activity, final String zone) {
        if (!ready.remove(zone)) {
            return;
        }
        StandInAdActivity.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(zone);
                listener.onUnityAdsFinish(zone, FinishState.COMPLETED);
            }
        });
    }

    public enum FinishState {
        COMPLETED, SKIPPED, ERROR
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }
}
