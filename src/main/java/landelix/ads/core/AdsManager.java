package landelix.ads.core;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.misc.Utilities;

import java.util.Date;

import landelix.ads.util.AdPrefs;

public class AdsManager {
    private Context context;
    private AdsCallback callback;
    private static AdsManager instance;
    private final boolean active = false;
    private UnityAdsListener listener;
    private String rewardedZone = null;
    private String videoZone = null;

    private AdsManager(Context context) {
        this.context = context;
        listener = new UnityAdsListener();
    }

    public void setCallback(AdsCallback callback) {
        this.callback = callback;
    }

    public static AdsManager getInstance(Context c) {
        if ( instance == null ) {
            instance = new AdsManager(c);
        }

        return instance;
    }

    public void initAds() {
        String id = AdPrefs.getGameId(context);
        if ( UnityAds.isInitialized() ) {
            videoZone = AdPrefs.getVideoZone(context);
            rewardedZone = AdPrefs.getRewardedZone(context);

            if ( rewardedZone.equals("") || videoZone.equals("") ) {
                UnityAds.initialize((Activity)context, id, listener, false);
            }

            if ( UnityAds.isReady(rewardedZone) ) {
                if ( callback != null ) {
                    callback.onAdReady();
                }
            } else {
                UnityAds.initialize((Activity)context, id, listener, false);
            }
        } else {
            if ( !id.equals("") )
                UnityAds.initialize((Activity)context, id, listener, false);
        }
    }

    public boolean isVideoReady() {
        return videoZone != null && !videoZone.equals("") ? UnityAds.isReady(videoZone) : false;
    }

    public boolean isRewardedReady() {
        return rewardedZone != null && !rewardedZone.equals("") ? UnityAds.isReady(rewardedZone) : false;
    }

    public void showRewarded() {
        if ( isRewardedReady() ) {
            UnityAds.show((Activity)context, rewardedZone);
        }
    }

    public void showVideo() {
        if ( isVideoReady() ) {
            UnityAds.show((Activity)context, videoZone);
        }

        Date now = new Date();
        AdPrefs.setLastAdTime(context, now.getTime());
    }

    public class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zone) {
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch(zone) {
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone": {
                            videoZone = zone;
                            AdPrefs.setVideoZone(context, videoZone);
                            break;
                        }
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone": {
                            rewardedZone = zone;
                            AdPrefs.setRewardedZone(context, rewardedZone);
                            if ( callback != null ) {
                                callback.onAdReady();
                            }
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if ( rewardedZone != null &&
                    rewardedZone.equals(s) &&
                    finishState == UnityAds.FinishState.COMPLETED ) {
                if ( callback != null ) {
                    callback.onRewardGranted();
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            if ( callback != null ) {
                callback.onAdFailed();
            }
        }
    }

    public interface AdsCallback {
        void onRewardGranted();
        void onAdReady();
        void onAdFailed();
    }
}
