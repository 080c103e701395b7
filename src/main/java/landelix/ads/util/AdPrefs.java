/*
 * Keeps the ads library's settings and counters in the "ads_prefs" SharedPreferences file behind
 * static getters and setters. storeConfig copies the server config in one edit, and the getters
 * then read those keys. The other setters each write one key: a time, counter, flag or override. A
 * missing value reads as 0, "" or false, so callers cannot tell an unset key from a stored zero.
 */
package landelix.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ads library's stored values, in one SharedPreferences file. The ads config keys are the
 * keys of the server's JSON; weights are stored one per index (e.g. "interstitial_weights2").
 */
public class AdPrefs {
    /**
     * Keys storeConfig copies as strings; a getter must use the same name to read one back.
     */
    private static final String[] STRING_KEYS = {"game_id", "chartboost_app_id", "chartboost_signature",
            "admob_interstitial_id", "admob_rewarded_id", "facebook_placement_id", "user_name", "ads_url", "top_ads"};
    /**
     * Keys copied as ints; a config value that cannot be read as a number is stored as 0.
     */
    private static final String[] INT_KEYS = {"ad_frequency", "interstitial_interval", "facebook_id_flag",
            "facebook_ads_status", "ads_mode"};

    /**
     * Looks the file up by name on every call; the platform caches the instance per name, so
     * repeated calls are cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    private static SharedPreferences.Editor edit(Context context) {
        return prefs(context).edit();
    }

    /**
     * Stores every value of the ads config in one edit; a missing key stores 0 or "".
     */
    public static void storeConfig(Context context, JSONObject config) {
        SharedPreferences.Editor editor = edit(context);
        for (String key : STRING_KEYS) {
            // Every listed key is written even when it is absent from the config, so a new config
            // clears values an older one stored.
            editor.putString(key, config.optString(key, ""));
        }
        for (String key : INT_KEYS) {
            editor.putInt(key, config.optInt(key, 0));
        }
        // Writes rewarded_weights0 to rewarded_weights2 and interstitial_weights0 to 4. Extra
        // array entries are dropped and missing ones become 0, e.g. rewarded [5, 3] stores 5, 3
        // and 0.
        putWeights(editor, config, "rewarded_weights", 3);
        putWeights(editor, config, "interstitial_weights", 5);
        JSONObject recommend = config.optJSONObject("recommend");
        // Kept as JSON text; a missing or non-object recommend stores "", which getRecommendData
        // then returns.
        editor.putString("recommend", recommend == null ? "" : recommend.toString());
        // apply writes to disk in the background, but the getters see the new values in memory at
        // once.
        editor.apply();
    }

    private static void putWeights(SharedPreferences.Editor editor, JSONObject config, String key, int count) {
        JSONArray weights = config.optJSONArray(key);
        for (int i = 0; i < count; i++) {
            editor.putInt(key + i, weights == null ? 0 : weights.optInt(i, 0));
        }
    }

    /**
     * Times are longs in whatever unit the caller passes; 0 means never set.
     */
    public static long getLastAdTime(Context context) {
        return getLong(context, "last_ad_time");
    }

    public static void setLastAdTime(Context context, long time) {
        edit(context).putLong("last_ad_time", time).apply();
    }

    /**
     * The config's ad_frequency; setAdFrequency can override it until the next storeConfig.
     */
    public static int getAdFrequency(Context context) {
        return getInt(context, "ad_frequency");
    }

    public static void setAdFrequency(Context context, int minutes) {
        edit(context).putInt("ad_frequency", minutes).apply();
    }

    /**
     * video_zone and rewarded_zone are not config keys, so only their setters change them.
     */
    public static String getVideoZone(Context context) {
        return getString(context, "video_zone");
    }

    public static void setVideoZone(Context context, String zone) {
        edit(context).putString("video_zone", zone).apply();
    }

    public static String getRewardedZone(Context context) {
        return getString(context, "rewarded_zone");
    }

    public static void setRewardedZone(Context context, String zone) {
        edit(context).putString("rewarded_zone", zone).apply();
    }

    public static String getGameId(Context context) {
        return getString(context, "game_id");
    }

    public static int getFacebookIdFlag(Context context) {
        return getInt(context, "facebook_id_flag");
    }

    public static String getFacebookPlacementId(Context context) {
        return getString(context, "facebook_placement_id");
    }

    public static int getFacebookAdsStatus(Context context) {
        return getInt(context, "facebook_ads_status");
    }

    public static String getAdMobInterstitialId(Context context) {
        return getString(context, "admob_interstitial_id");
    }

    public static String getAdMobRewardedId(Context context) {
        return getString(context, "admob_rewarded_id");
    }

    public static long getLastInterstitialTime(Context context) {
        return getLong(context, "last_interstitial_time");
    }

    public static void setLastInterstitialTime(Context context, long time) {
        edit(context).putLong("last_interstitial_time", time).apply();
    }

    public static int getInterstitialInterval(Context context) {
        return getInt(context, "interstitial_interval");
    }

    public static void setInterstitialInterval(Context context, int minutes) {
        edit(context).putInt("interstitial_interval", minutes).apply();
    }

    public static String getChartboostAppId(Context context) {
        return getString(context, "chartboost_app_id");
    }

    public static String getChartboostSignature(Context context) {
        return getString(context, "chartboost_signature");
    }

    /**
     * Only indexes 0 to 2 hold stored weights; any other index reads an unset key and returns 0.
     */
    public static int getRewardedWeight(Context context, int index) {
        return getInt(context, "rewarded_weights" + index);
    }

    /**
     * Only indexes 0 to 4 hold stored weights; any other index returns 0.
     */
    public static int getInterstitialWeight(Context context, int index) {
        return getInt(context, "interstitial_weights" + index);
    }

    /**
     * Call counts are kept per index under keys storeConfig never writes, so a new config leaves
     * them as they were.
     */
    public static int getRewardedCalls(Context context, int index) {
        return getInt(context, "rewarded_calls" + index);
    }

    public static void setRewardedCalls(Context context, int index, int calls) {
        edit(context).putInt("rewarded_calls" + index, calls).apply();
    }

    /**
     * The HTTP code of the last config fetch, or 0 when no response arrived.
     */
    public static int getConfigStatus(Context context) {
        return getInt(context, "config_status");
    }

    public static void setConfigStatus(Context context, int status) {
        edit(context).putInt("config_status", status).apply();
    }

    public static String getTopAdsData(Context context) {
        return getString(context, "top_ads");
    }

    public static String getRecommendData(Context context) {
        return getString(context, "recommend");
    }

    public static String getUserName(Context context) {
        return getString(context, "user_name");
    }

    public static int getAdsMode(Context context) {
        return getInt(context, "ads_mode");
    }

    public static String getAdsUrl(Context context) {
        return getString(context, "ads_url");
    }

    public static long getLastRateTime(Context context) {
        return getLong(context, "last_rate_time");
    }

    public static void setLastRateTime(Context context, long time) {
        edit(context).putLong("last_rate_time", time).apply();
    }

    /**
     * false until setRated is called with true.
     */
    public static boolean isRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static void setRated(Context context, boolean rated) {
        edit(context).putBoolean("rated", rated).apply();
    }

    /**
     * AdsSetup.configure sets this to the current time in milliseconds.
     */
    public static long getLastActiveTime(Context context) {
        return getLong(context, "last_active_time");
    }

    public static void setLastActiveTime(Context context, long time) {
        edit(context).putLong("last_active_time", time).apply();
    }
}
