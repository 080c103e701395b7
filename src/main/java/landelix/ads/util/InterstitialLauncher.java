/*
 * Starts one of two full-screen ad activities from any context. Both go through intent(), which
 * targets the application context and adds FLAG_ACTIVITY_NEW_TASK, so a non-activity caller can
 * start them. The fallback path also passes the ads page address read from AdPrefs as the "URL"
 * extra.
 */
package landelix.ads.util;

import android.content.Context;
import android.content.Intent;

import landelix.ads.activity.AdsActivity;
import landelix.ads.activity.TopActivity;

public class InterstitialLauncher {

    private static Intent intent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context.getApplicationContext(), activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Shows the stored house ads.
     */
    public static void showPreloadedInterstitial(Context context) {
        context.getApplicationContext().startActivity(intent(context, TopActivity.class));
    }

    /**
     * Shows the ads page from the ads config.
     */
    public static void showFallbackInterstitial(Context context) {
        Intent intent = intent(context, AdsActivity.class);
        intent.putExtra("URL", AdPrefs.getAdsUrl(context));
        context.getApplicationContext().startActivity(intent);
    }
}
