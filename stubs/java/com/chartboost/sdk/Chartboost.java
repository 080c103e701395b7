// Stand-in for the Chartboost SDK's Chartboost.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import standin.StandInAdActivity;

import static standin.StandInAd.post;

import java.util.HashSet;
import java.util.Set;

/**
 * Started with an app id and signature, it caches rewarded videos at once; a show takes the screen
 * and pays 10 as it closes. Results go to the delegate set at delivery.
 */
public class Chartboost {
    private static Activity activity;
    private static boolean started;
    private static ChartboostDelegate delegate;
    private static Set<String> cached = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String signature) {
        Chartboost.activity = activity;
        started = appId != null && !appId.isEmpty() && signature != null && !signature.isEmpty();
    }

    /**
     * Empty in this stub. The real SDK's onCreate hooks the activity's lifecycle.
     */
    public static void onCreate(Activity activity) {
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheRewardedVideo(final String location) {
        final boolean ok = started;
        if (ok) {
            cached.add(location);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null) {
                    return;
                }
                if (ok) {
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location,
                            CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    /** Shows the cached video; does nothing when none is cached. */
    public static void showRewardedVideo(final String location) {
        if (!cached.remove(location)) {
            return;
        }
        StandInAdActivity.show(activity, new Runnable() {
            @Override
            public void run() {
                if (delegate == null) {
                    return;
                }
                delegate.didCompleteRewardedVideo(location, 10);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }
}
