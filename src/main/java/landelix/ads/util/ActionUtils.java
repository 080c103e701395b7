package landelix.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import landelix.ads.activity.WebViewActivity;
import landelix.ads.core.AdsApplication;

public class ActionUtils {

    private static void start(Context context, Intent intent) {
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url, or fallbackUrl when no installed app handles url.
     */
    private static void view(Context context, String url, String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The fallback is used without being resolved first, so when nothing handles it either,
        // startActivity throws ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(fallbackUrl));
        }
        start(context, intent);
    }

    /**
     * Opens the store page of packageName in the store app, or the web store page without one.
     */
    public static void openStore(Context context, String packageName) {
        view(context, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Opens a store URL; a market:// URL falls back to the web store page.
     */
    public static void openMarketUrl(Context context, String url) {
        view(context, url, url.replace("market://", "https://play.google.com/store/apps/"));
    }

    private static SharedPreferences openedPrefs(Context context) {
        return context.getSharedPreferences("ads_opened", Context.MODE_PRIVATE);
    }

    /**
     * Adds appId to the opened ids (comma-joined) and opens its store page.
     */
    public static void openAd(Context context, String appId) {
        String ids = getOpenedAdIds(context);
        // Duplicates are not removed, so opening the same id twice stores it twice.
        openedPrefs(context).edit().putString("ids", ids.equals("") ? appId : ids + "," + appId).apply();
        openStore(context, appId);
    }

    /**
     * The comma-joined ids passed to openAd, "" before any.
     */
    public static String getOpenedAdIds(Context context) {
        return openedPrefs(context).getString("ids", "");
    }

    /**
     * Store links open in the store, other links in WebViewActivity.
     */
    public static void openLink(Context context, String link) {
        // A plain substring test, so any link that contains a store address anywhere counts as a
        // store link.
        if (link.contains("play.google.com/store") || link.contains("market://")) {
            openMarketUrl(context, link);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("URL", link);
            start(context, intent);
        }
    }

    public static void loadUrl(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    /**
     * Flag 0 asks only for basic package info. NameNotFoundException is the only way to get false.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Has the application schedule its interstitial after preShowTime.
     */
    public static void showAd(Context context, int preShowTime, boolean withoutDelay, String packageName) {
        ((AdsApplication) context.getApplicationContext()).scheduleAd(preShowTime);
    }

    /**
     * Broadcasts the end of an ad, which closes WebViewActivity.
     */
    public static void reportResult(Context context, int type, boolean result, String packageName) {
        // Receivers must register for this exact action string to get the extras below.
        Intent intent = new Intent("iclick.ads.reciever.DudleReciever.ACTION_FINISH_ADS");
        intent.putExtra("TYPE", type);
        intent.putExtra("RESULT", result);
        intent.putExtra("PACKAGE", packageName);
        context.sendBroadcast(intent);
    }
}
