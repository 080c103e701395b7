// Stand-in for Unity Ads' IUnityAdsListener.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String zone);

    void onUnityAdsStart(String zone);

    void onUnityAdsFinish(String zone, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
