/*
 * Hosts a Facebook Audience Network native ad inside an inflated container layout. loadAd hides
 * the view, then requests a NativeAd only when the stored Facebook status is 1 and the stored
 * placement ID is not empty; otherwise it reports failure at once. When the ad loads, it reports
 * success to the LoadCallback, becomes visible and renders the ad through showNativeAd. On error
 * it reports failure and hides again. The callback is read when each event fires, so
 * setOnLoadedResponse must run before those events for them to be heard.
 */
package landelix.ads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import landelix.ads.callback.LoadCallback;
import landelix.ads.util.AdPrefs;
import landelix.ads.res.AppResources;

public class FaceBookAdsLayout extends LinearLayout {

    /**
     * Kept for building the NativeAd and rendering its view after construction.
     */
    private Context context;
    private NativeAd nativeAd;
    private LoadCallback loadListener;

    public FaceBookAdsLayout(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
    }

    public FaceBookAdsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflateLayout(context);
    }

    public FaceBookAdsLayout(Context context, AttributeSet attributeSet,
                             int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        inflateLayout(context);
    }


    private void inflateLayout(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes.layout_facebook_container, this, true);
    }

    public void showNativeAd(NativeAd nativeAd) {

        // Renders the ad with the SDK's fixed HEIGHT_300 template.
        View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);

        LinearLayout adUnitContainer = (LinearLayout) findViewById(AppResources.IdRes.native_ad_unit);
        // Clearing first means a second load replaces the previous ad view instead of stacking
        // under it.
        adUnitContainer.removeAllViews();
        adUnitContainer.addView(adView);

    }

    public void loadAd() {

        // Starts hidden so nothing shows until an ad has loaded.
        setVisibility(View.GONE);

        String placement = AdPrefs.getFacebookPlacementId(context);
        // The && short-circuits, so the placement is compared only when the status is 1.
        if(AdPrefs.getFacebookAdsStatus(context) == 1 && !placement.equals("")){
            // Each call builds a new NativeAd, replacing the field.
            nativeAd = new NativeAd(context, placement);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    if (loadListener != null) {
                        loadListener.onLoaded();

                    }
                    setVisibility(View.VISIBLE);
                    // The ad is drawn only if nativeAd.isAdLoaded() returns true, but the layout is made
                    // visible either way.
                    if (nativeAd != null && nativeAd.isAdLoaded())
                        showNativeAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (loadListener != null) {
                        loadListener.onFailed();

                    }
                    setVisibility(View.GONE);
                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }



            });
            nativeAd.loadAd();
        }

        else{
            if (loadListener != null)
                loadListener.onFailed();

            setVisibility(View.GONE);
        }




    }

    public void setOnLoadedResponse(LoadCallback listener) {
        loadListener = listener;
    }

}
