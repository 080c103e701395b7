/*
 * Static entry points with no state: each fetches a manager with getInstance(activity) and makes
 * one call on it.
 */
package landelix.ads.setup;

import android.app.Activity;

import landelix.ads.core.AdsManager;
import landelix.ads.core.RewardedAdManager;

public class AdLoader {

    /** Preloads the rewarded ads. */
    public static void load(Activity activity) {
        RewardedAdManager.getInstance(activity).loadAds();
    }

    /** Prepares the video ads. */
    public static void prepare(Activity activity) {
        AdsManager.getInstance(activity).initAds();
    }
}
