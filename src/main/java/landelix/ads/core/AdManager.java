package landelix.ads.core;

import android.content.Context;

import com.facebook.ads.i;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import landelix.ads.callback.LoadCallback;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.InterstitialLauncher;
import landelix.ads.util.RandomUtils;

/**
 * Single process-wide interstitial manager whose current adType, from RandomUtils.chooseAdType,
 * decides which network showAd and showNow use.
 */
public class AdManager {
    private static AdManager instance;
    private Context context;
    private int adType = -1;
    private InterstitialAd adMobInterstitial;
    String placementId;
    String adUnitId;
    private String defaultAdId;
    private boolean adLoaded;
    private i facebookInterstitial;
    private LoadCallback listener;

    private AdManager(Context context, String id) {
        this.context = context;
        defaultAdId = id;
    }

    public static AdManager getInstance(Context context, String defaultAdId) {
        if (instance == null) {
            instance = new AdManager(context, defaultAdId);
        }
        return instance;
    }

    /**
     * adType 0 and 1 report load results later through listener callbacks, 2 and 3 report loaded
     * at once, 3 also fires onAdReady, and any other type reports failure; type 4 is never loaded
     * here, yet showAd still handles it.
     */
    public void loadAd(final AdCallback callback) {
        adLoaded = false;
        adType = RandomUtils.chooseAdType(context, defaultAdId);
        if (adType == 0) {
            // Flag value 1 selects the placement id from preferences; any other value uses the id
            // given to getInstance.
            if (AdPrefs.getFacebookIdFlag(context) != 1) {
                placementId = defaultAdId;
            } else {
                placementId = AdPrefs.getFacebookPlacementId(context);
            }
            // A null placement id reports failure without creating a request.
            if (placementId != null) {
                facebookInterstitial = new i(context, placementId);
                facebookInterstitial.a();
                facebookInterstitial.a(new com.facebook.ads.a_2() {
                    @Override
                    public void a(com.facebook.ads.b ad, com.facebook.ads.d adError) {
                        super.a(ad, adError);
                        adLoaded = false;
                        if (listener != null) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void a(com.facebook.ads.b ad) {
                        super.a(ad);
                        adLoaded = true;
                        if (listener != null) {
                            listener.onLoaded();
                        }
                    }

                    @Override
                    public void b(com.facebook.ads.b ad) {
                        super.b(ad);
                    }

                    @Override
                    public void c(com.facebook.ads.b ad) {
                        super.c(ad);
                    }

                    @Override
                    public void d(com.facebook.ads.b ad) {
                        super.d(ad);
                    }

                    @Override
                    public void e(com.facebook.ads.b ad) {
                        super.e(ad);
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } else if (adType == 1) {
            adUnitId = AdPrefs.getAdMobInterstitialId(context);
            adMobInterstitial = new InterstitialAd(context);
            adMobInterstitial.a(adUnitId);
            AdRequest adRequest = new AdRequest.Builder()
                    .a();
            adMobInterstitial.a(adRequest);
            adMobInterstitial.a(new AdListener() {
                @Override
                public void c() {
                    super.c();
                    adLoaded = false;
                }

                @Override
                public void a(int i) {
                    super.a(i);
                    adLoaded = false;
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void b() {
                    super.b();
                    adLoaded = true;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            });
        }
        else if (adType== 2){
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
            adLoaded = false;
            if (listener != null) {
                listener.onFailed();
            }
        }
    }


    public void showAd(AdCallback callback) {
        long lastShowTime = AdPrefs.getLastInterstitialTime(context);
        Date current = new Date();
        int itvl = AdPrefs.getInterstitialInterval(context);
        // An interval below one minute is stored back as 1, so the check below never compares
        // against zero or a negative.
        if (itvl < 1) {
            AdPrefs.setInterstitialInterval(context, 1);
            itvl = 1;
        }
        // The interval is counted in minutes since the last shown ad
        if ((int) ((current.getTime() - lastShowTime) / 60000) < itvl) {
            loadAd(callback);
        } else {
            if (adType == 0) {
                if (facebookInterstitial != null && facebookInterstitial.b()) {
                    facebookInterstitial.c();
                }
                // The show time is recorded even when the ad was not ready, so the interval
                // restarts either way.
                AdPrefs.setLastInterstitialTime(context,current.getTime());
            }
            else if (adType == 1) {
                if (adMobInterstitial != null && adMobInterstitial.a()) {
                    adMobInterstitial.b();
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
                // Type 3 shows nothing and does not record a show time, so the interval never
                // blocks it.
                if (callback!=null){
                    callback.onAdClosed();
                }
            }
            // Each show, or skipped show, is followed by a new load so the next call has an ad
            // ready.
            loadAd(callback);
        }
    }

    /**
     * Same as showAd but ignores the interval and never records a show time.
     */
    public void showNow(AdCallback callback) {
        if (adType == 0) {
            if (facebookInterstitial != null && facebookInterstitial.b()) {
                facebookInterstitial.c();
            }
        }
        else if (adType == 1) {
            if (adMobInterstitial != null && adMobInterstitial.a()) {
                adMobInterstitial.b();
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

    public interface AdCallback{
        void onAdClosed();
        void onAdReady();
    }
}
