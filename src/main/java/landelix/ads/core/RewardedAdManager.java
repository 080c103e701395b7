/*
 * Picks one of three rewarded video sources and shows it: index 0 is AdMob, 1 is the AdsManager
 * helper and 2 is Chartboost at the "Game Over" location. The constructor starts all three and
 * requests ads. Whenever any source reports a cached video, selectProvider calls chooseProvider,
 * stores the result in currentAdType and tells the RewardedCallback whether an ad is available.
 * chooseProvider weighs the ready sources using weights and call counts kept in AdPrefs, and
 * showRewardedAd shows the stored choice after rechecking it. Rewards from every source reach
 * callback.onReward.
 */
package landelix.ads.core;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

import landelix.ads.util.AdPrefs;

public class RewardedAdManager {
    private static RewardedAdManager instance;
    private RewardedCallback callback;
    private Context context;
    private RewardedVideoAd adMobRewarded;
    private AdsManager rewardedHelper;
    /**
     * Total of stored calls across the three sources at which chooseProvider sets all counts back
     * to zero.
     */
    private final int rewardLimit = 20;
    /**
     * Name passed with Chartboost and helper rewards; AdMob rewards carry their own type instead.
     */
    private final String rewardName = "Coins";
    /**
     * Result of the last chooseProvider: -1 means none, and 0 to 2 index the sources.
     */
    private int currentAdType = -1;
    /**
     * Only didCacheRewardedVideo and didCompleteRewardedVideo act; the should methods return true,
     * allowing every request and display.
     */
    public ChartboostDelegate chartboostDelegate = new ChartboostDelegate(){
        @Override
        public boolean shouldRequestInterstitial(String s) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String s) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String s) {

        }

        @Override
        public void didFailToLoadInterstitial(String s, CBError.CBImpressionError cbImpressionError) {

        }

        @Override
        public void willDisplayInterstitial(String s) {

        }

        @Override
        public void didDismissInterstitial(String s) {

        }

        @Override
        public void didCloseInterstitial(String s) {

        }

        @Override
        public void didClickInterstitial(String s) {

        }

        @Override
        public void didDisplayInterstitial(String s) {

        }

        @Override
        public void didFailToRecordClick(String s, CBError.CBClickError cbClickError) {

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String s) {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String s) {
            // A newly cached video reruns the choice among all ready sources, which may move
            // currentAdType to another source.
            selectProvider();
        }

        @Override
        public void didFailToLoadRewardedVideo(String s, CBError.CBImpressionError cbImpressionError) {

        }

        @Override
        public void didDismissRewardedVideo(String s) {

        }

        @Override
        public void didCloseRewardedVideo(String s) {

        }

        @Override
        public void didClickRewardedVideo(String s) {

        }

        @Override
        public void didCompleteRewardedVideo(String s, int i) {
            // Chartboost's reported amount is passed on unchanged with the fixed name.
            if (callback!=null){
                callback.onReward(i,rewardName);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String s) {

        }

        @Override
        public void willDisplayVideo(String s) {

        }

        @Override
        public void didCacheInPlay(String s) {

        }

        @Override
        public void didFailToLoadInPlay(String s, CBError.CBImpressionError cbImpressionError) {

        }

        @Override
        public void didInitialize() {

        }
    };
    public void setCallback(RewardedCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first context is kept, and it must be an Activity because initChartboost casts it.
     */
    public static RewardedAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RewardedAdManager(context);
        }
        return instance;
    }

    /**
     * loadAds reads adMobRewarded and rewardedHelper, so both are set up before the first load.
     */
    private RewardedAdManager(Context context){
        this.context = context;
        initChartboost();
        initAdMob();
        initRewardedHelper();
        loadAds();
    }

    private void initAdMob(){
        adMobRewarded = MobileAds.getRewardedVideoAdInstance(context);
        adMobRewarded.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // A finished AdMob load runs the same selection as a Chartboost cache.
                selectProvider();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (callback!=null){
                    callback.onReward(rewardItem.getAmount(),rewardItem.getType());
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });
    }
    private void initRewardedHelper(){
        rewardedHelper = AdsManager.getInstance(context);
        rewardedHelper.setCallback(new AdsManager.AdsCallback() {
            @Override
            public void onRewardGranted() {
                if(callback!=null){
                    // The helper's reward always has an amount of 20 and the shared name.
                    callback.onReward(20,rewardName);
                }
            }

            @Override
            public void onAdReady() {
                selectProvider();
            }

            @Override
            public void onAdFailed() {

            }
        });
    }
    private void initChartboost(){
        String chartAppId = AdPrefs.getChartboostAppId(context);
        String chartSignature = AdPrefs.getChartboostSignature(context);
        // A Context that is not an Activity throws ClassCastException here.
        Chartboost.startWithAppId((Activity) context,chartAppId,chartSignature);
        Chartboost.onCreate((Activity) context);
        Chartboost.setDelegate(chartboostDelegate);
    }
    /**
     * A source is requested only when its stored weight is above 0. AdMob also needs a non-empty
     * unit id and a config status of 200, and Chartboost a non-empty app id and signature. The
     * helper is skipped while it already holds a ready ad.
     */
    public void loadAds(){
        String adMobUnitId = AdPrefs.getAdMobRewardedId(context);
        if (!adMobUnitId.equals("") && AdPrefs.getRewardedWeight(context,0) > 0 && AdPrefs.getConfigStatus(context) == 200){
            adMobRewarded.loadAd(adMobUnitId,new AdRequest.Builder().build());
        }
        String chartAppId = AdPrefs.getChartboostAppId(context);
        String chartSignature = AdPrefs.getChartboostSignature(context);
        if (!chartAppId.equals("") && !chartSignature.equals("") && AdPrefs.getRewardedWeight(context,2) > 0){
            Chartboost.cacheRewardedVideo("Game Over");
        }
        if (AdPrefs.getRewardedWeight(context,1) > 0 && !rewardedHelper.isRewardedReady()){
            rewardedHelper.initAds();
        }
    }
    /**
     * Results 0 to 2 count as available. -1 reports unavailable and requests every source again,
     * so a later cache event reruns this method.
     */
    public void selectProvider(){
        currentAdType = chooseProvider();
        if (currentAdType > -1 && currentAdType <= 2){
            if (callback!=null){
                callback.onAdAvailable();
            }
        }
        else {
            if (callback!=null){
                callback.onAdUnavailable();
            }
            loadAds();
        }
    }
    /**
     * Rechecks the chosen source directly, since its state may have changed since selection;
     * returns false when no source is chosen.
     */
    public boolean isAdReady(){
        boolean adReady = false;
        if (currentAdType > -1 && currentAdType <= 2){
            switch (currentAdType){
                case 0:
                    adReady = adMobRewarded.isLoaded();
                    break;
                case 1:
                    adReady = rewardedHelper.isRewardedReady();
                    break;
                case 2:
                    adReady = Chartboost.hasRewardedVideo("Game Over");
                    break;
            }
        }
        return adReady;
    }
    /**
     * Uses the choice from the last selectProvider without choosing again. A source that is no
     * longer ready, or no choice at all, gives onNoAdAvailable, and nothing here requests a new
     * ad.
     */
    public void showRewardedAd(){
        switch (currentAdType){
            case 0:
                if (adMobRewarded.isLoaded()){
                    adMobRewarded.show();
                }
                else {
                    if (callback!=null){
                        callback.onNoAdAvailable();
                    }
                }
                break;
            case 1:
                if (rewardedHelper.isRewardedReady()){
                    rewardedHelper.showRewarded();
                }
                else {
                    if (callback!=null){
                        callback.onNoAdAvailable();
                    }
                }
                break;
            case 2:
                if (Chartboost.hasRewardedVideo("Game Over")){
                    Chartboost.showRewardedVideo("Game Over");
                }
                else {
                    if (callback!=null){
                        callback.onNoAdAvailable();
                    }
                }
                break;
            default:
                if (callback!=null){
                    callback.onNoAdAvailable();
                }
                break;
        }
    }
    public interface RewardedCallback{
        void onNoAdAvailable();
        void onReward(int amount,String name);
        void onAdAvailable();
        void onAdUnavailable();
    }
    /**
     * Returns 0 to 2 or -1, and on a choice adds one to that source's stored call count, so counts
     * rise per selection rather than per show.
     */
    public int chooseProvider(){
        int type = -1;

        //Get current status for three kind of ads
        int[] probabilities = new int[3];
        int[] calls = new int[3];
        for(int i=0;i<probabilities.length;i++){
            // Negative stored weights and counts are read as 0; sources with no ready ad then get
            // weight 0, so they cannot be chosen.
            probabilities[i] = AdPrefs.getRewardedWeight(context,i) >= 0 ? AdPrefs.getRewardedWeight(context,i) : 0;
        }
        for (int i=0;i<calls.length;i++){
            calls[i] = AdPrefs.getRewardedCalls(context,i) >= 0 ? AdPrefs.getRewardedCalls(context,i) : 0;
        }

        //Check if ads is ready...
        if (!adMobRewarded.isLoaded()){
            probabilities[0] = 0;

        }
        if (!rewardedHelper.isRewardedReady()){
            probabilities[1] = 0;
        }
        if (!Chartboost.hasRewardedVideo("Game Over")){
            probabilities[2] = 0;
        }

        //Sum prob
        int sumProb=0, sumCalls=0,index=-1;
        for(int i=0;i<probabilities.length;i++){
            sumProb += probabilities[i];
            sumCalls += calls[i];
        }

        //Reset
        if (sumCalls >= rewardLimit) {
            for (int i=0; i<calls.length;i++){
                calls[i] = 0;
                AdPrefs.setRewardedCalls(context,i,0);
            }
            sumCalls = 0;
        }

        //Case 1: no ready provider has a weight -> result = -1
        if (sumProb < 1){
            index = -1;
        }
        //Case 2: pick one of the ready providers
        else{
            //Trường hợp 2.1- Random
            if (sumCalls < 6){
                Random ran = new Random();
                // pick is 1 to sumProb, as the ranges below start at 1; example weights 2,0,3
                // give ranges 1-2 and 3-5, and pick 4 chooses index 2.
                int pick = ran.nextInt(sumProb) + 1;
                int[] cumulativeProb = new int[probabilities.length];
                // Prefix sums: a zero-weight source gets the same bound as the one before it, so
                // no pick can fall in its range.
                for (int i=0;i<cumulativeProb.length;i++){
                    for (int j=0;j<=i;j++){
                        cumulativeProb[i] += probabilities[j];
                    }
                }
                if(pick <= cumulativeProb[0]){
                    index = 0;
                }
                else {
                    for (int i=1; i<cumulativeProb.length;i++){
                        if (pick <= cumulativeProb[i] && pick > cumulativeProb[i-1]){
                            index = i;
                            break;
                        }
                        else {
                            index = -1;
                        }
                    }
                }
            }
            //Trường hợp 2.2 - Dựa theo tỉ lệ call/prob
            else {
                // From 6 calls on, the source with the fewest calls per unit of weight wins, and
                // unready sources get 10000. For example, calls 4, 1, 2 with weights 2, 0, 1 give
                // ratios 2, 10000, 2, and the tie goes to the lower index, 0.
                float[] threshLds = new float[calls.length];
                for(int i=0;i<threshLds.length;i++){
                    if (probabilities[i] > 0){
                        threshLds[i] = (float) calls[i]/ (float) probabilities[i];
                    }
                    else {
                        threshLds[i] = 10000;
                    }

                }
                float min = 10000;
                for(int i=0;i<threshLds.length;i++){
                    min =  Math.min(min,threshLds[i]);
                }
                if (min < 10000){
                    for(int i=0; i<threshLds.length;i++){
                        if(threshLds[i] == min){
                            index = i;
                            break;
                        }
                    }
                }
                else {
                    index = -1;
                }
            }
        }
        //Count the call for the chosen provider
        if(index > -1 && index <= 2){
            AdPrefs.setRewardedCalls(context,index,calls[index] + 1);
        }
        return index;
    }
}
