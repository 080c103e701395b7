/*
 * Loads and shows one interstitial at a time from a source picked anew by RandomUtils.chooseAdType
 * on each loadAd. Type 0 uses a Facebook interstitial and type 1 an AdMob interstitial; types 2
 * and 4 are shown through InterstitialLauncher, and type 3 only signals the caller's AdCallback.
 * The picked type stays in adType and steers showAd and showNow, which both end by loading again.
 * showAd also enforces a minimum gap, in minutes, since the last shown ad, kept in AdPrefs. Load
 * success or failure reaches the LoadCallback set by setListener.
 */
package landelix.ads.core;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import landelix.ads.callback.LoadCallback;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.InterstitialLauncher;
import landelix.ads.util.RandomUtils;

public class AdManager {
    private static AdManager instance;
    private Context context;
    /**
     * -1 until the first loadAd, then the code returned by chooseAdType; getAdType exposes it.
     */
    private int adType = -1;
    private InterstitialAd adMobInterstitial;
    String placementId;
    String adUnitId;
    private String defaultAdId;
    /**
     * Cleared at the start of each load and when an ad closes or fails; set when a source reports
     * a loaded ad.
     */
    private boolean adLoaded;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * May be null; every notification checks it first.
     */
    private LoadCallback listener;

    private AdManager(Context context, String id) {
        this.context = context;
        defaultAdId = id;
    }

    /**
     * Only the first caller's context and default id are kept; the arguments of later calls are
     * ignored.
     */
    public static AdManager getInstance(Context context, String defaultAdId) {
        if (instance == null) {
            instance = new AdManager(context, defaultAdId);
        }
        return instance;
    }

    /**
     * The callback is used only on the type 3 path, where onAdReady is called at once; all other
     * types report through the listener.
     */
    public void loadAd(final AdCallback callback) {
        adLoaded = false;
        adType = RandomUtils.chooseAdType(context, defaultAdId);
        if (adType == 0) {
            // With the stored flag at 1 the placement id comes from AdPrefs, otherwise the default
            // id given to getInstance is used; a null id fails at once without a request.
            if (AdPrefs.getFacebookIdFlag(context) != 1) {
                placementId = defaultAdId;
            } else {
                placementId = AdPrefs.getFacebookPlacementId(context);
            }
            if (placementId != null) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(context, placementId);
                facebookInterstitial.loadAd();
                facebookInterstitial.setAdListener(new com.facebook.ads.AbstractAdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        super.onError(ad, adError);
                        adLoaded = false;
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        super.onAdLoaded(ad);
                        adLoaded = true;
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        super.onInterstitialDisplayed(ad);
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        super.onInterstitialDismissed(ad);
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                        super.onLoggingImpression(ad);
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } else if (adType == 1) {
            adUnitId = AdPrefs.getAdMobInterstitialId(context);
            // Replaces the previous AdMob instance on every load, with the unit id read from
            // AdPrefs each time.
            adMobInterstitial = new InterstitialAd(context);
            adMobInterstitial.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adMobInterstitial.loadAd(adRequest);
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing a shown AdMob ad clears the flag; a new ad needs another loadAd.
                    adLoaded = false;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adLoaded = false;
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            });
        }
        else if (adType== 2){
            // Types 2 and 3 make no request here and report loaded straight away.
            adLoaded = true;
            if (listener != null){
                listener.onLoaded();
            }
        }
        else if (adType == 3) {
            adLoaded = true;
            if (listener!=null){
                listener.onLoaded();
            }
            if (callback!=null){
                callback.onAdReady();
            }
        }
        else {
            // Any other code, 4 included, reports a failure, but adType keeps that code, so the
            // show methods still dispatch on it.
            adLoaded = false;
            if (listener != null) {
                listener.onFailed();
            }
        }
    }


    /**
     * Reads the interval in minutes, saving 1 back to AdPrefs when the stored value is below 1.
     * Then it either only reloads because it is too soon, or shows the ad of the current type and
     * reloads.
     */
    public void showAd(AdCallback callback) {
        long lastShowTime = AdPrefs.getLastInterstitialTime(context);
        Date current = new Date();
        int itvl = AdPrefs.getInterstitialInterval(context);
        if (itvl < 1) {
            AdPrefs.setInterstitialInterval(context, 1);
            itvl = 1;
        }
        // The interval is counted in minutes since the last shown ad
        if ((int) ((current.getTime() - lastShowTime) / 60000) < itvl) {
            // With an interval of 2, a last show 150 seconds ago gives 150000 / 60000 = 2 in
            // integer division, which is not below 2, so an ad is shown; at 90 seconds it gives 1
            // and only this reload happens.
            loadAd(callback);
        } else {
            if (adType == 0) {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
                // The time is saved even when no Facebook ad was ready to show, so the next show
                // again waits the full interval.
                AdPrefs.setLastInterstitialTime(context,current.getTime());
            }
            else if (adType == 1) {
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                AdPrefs.setLastInterstitialTime(context,current.getTime());
            }
            else if (adType == 4){
                InterstitialLauncher.showFallbackInterstitial(context);
                AdPrefs.setLastInterstitialTime(context,current.getTime());
            }
            else if (adType == 2){
                InterstitialLauncher.showPreloadedInterstitial(context);
                AdPrefs.setLastInterstitialTime(context,current.getTime());
            }
            else if (adType == 3){
                // Type 3 displays nothing, only reports closed to the caller, and leaves the saved
                // last show time unchanged.
                if (callback!=null){
                    callback.onAdClosed();
                }
            }
            // The new load may pick a different type for the next call.
            loadAd(callback);
        }
    }

    /**
     * Same dispatch as showAd, but with no interval check and no update of the last show time.
     */
    public void showNow(AdCallback callback) {
        if (adType == 0) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            }
        }
        else if (adType == 1) {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            }
        }
        else if (adType == 4){
            InterstitialLauncher.showFallbackInterstitial(context);
        }
        else if (adType == 2){
            InterstitialLauncher.showPreloadedInterstitial(context);
        }
        else if (adType == 3){
            if (callback!=null){
                callback.onAdClosed();
            }
        }
        loadAd(callback);
    }


    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * onAdReady fires only when loadAd picks type 3, and onAdClosed only when a show method runs
     * with type 3.
     */
    public interface AdCallback{
        void onAdClosed();
        void onAdReady();
    }
}
