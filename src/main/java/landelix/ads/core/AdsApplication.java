package landelix.ads.core;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.ads.UnityAds;

import java.util.Date;

import landelix.ads.activity.CountDownActivity;
import landelix.ads.callback.LoadCallback;
import landelix.ads.data.config.AdsConfig;
import landelix.ads.util.AdPrefs;
import landelix.ads.util.Codec;
import landelix.ads.util.ResponseParser;

public class AdsApplication extends Application {
    private AdManager controller;
    private AdManager.AdCallback listener;
    private boolean adLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up ads configuration
        try {
            AdsConfig.appKey = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.appSecret = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.adMobUnitId = ResponseParser.parse("grZCjQuzR4W_gVvZwgbMEsuZa7nCngScNnSHBubLg9j2KcHuHjP3YSlVIM-pJfFS\n");
            AdsConfig.adMobBannerId = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.adMobInterstitialId = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.facebookUnitId = ResponseParser.parse("grZCjQuzR4W_gVvZwgbMEvjU8YCVtNPL53QLPJ_6L_kgmCP5m2lXZEy2BmncNAk3\n");
            AdsConfig.facebookBannerId = ResponseParser.parse("grZCjQuzR4W_gVvZwgbMElSW_d4chBByyUkwQ_tIRCg6Cax-0TAd5DGL2bIdwxjX\n");
            AdsConfig.chartboostAppId = ResponseParser.parse("8JkN00Tvy26UNynsxrEuYJBsukJw-D_-nYl7m8UevAY=\n");
            AdsConfig.chartboostSignature = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.unityGameId = ResponseParser.parse("VpTs-x-NjOkKDvTJ9scqys-docwD9_gT_PyGImBADko=\n");
            AdsConfig.unityGameSecret = ResponseParser.parse("mUQ4aBP2KR3C-zlyCjEsbzeoQ5tyTtU8iCPrPkm5ZFE=\n");
            AdsConfig.rewardedAdName = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.interstitialAdName = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.bytesKeyOne = Codec.decode("".getBytes());
            AdsConfig.bytesKeyTwo = Codec.decode("".getBytes());
            AdsConfig.bytesKeyThree = Codec.decode("".getBytes());
            AdsConfig.ivString = Codec.decodeText(Codec.decodeText(""));
            AdsConfig.hashSalt = ResponseParser.parse("1DEUgF2ApThrr5qzVSkoOg==");
            AdsConfig.bytesKeyFour = Codec.decode("".getBytes());
            AdsConfig.bytesKeyFive = Codec.decode("".getBytes());
            AdsConfig.bytesKeySix = Codec.decode("".getBytes());
            AdsConfig.bytesKeySeven = Codec.decode("".getBytes());
            AdsConfig.bytesKeyEight = Codec.decode("".getBytes());
            AdsConfig.bytesKeyNine = Codec.decode("".getBytes());
            AdsConfig.bytesKeyTen = Codec.decode("".getBytes());
            AdsConfig.bytesKeyEleven = Codec.decode("".getBytes());
            AdsConfig.bytesKeyTwelve = Codec.decode("".getBytes());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        controller  = AdManager.getInstance(this, "");

        controller.setListener(new LoadCallback() {
            @Override
            public void onLoaded() {
                adLoaded = true;
            }

            @Override
            public void onFailed() {
                adLoaded = false;
            }
        });
        controller.loadAd(listener);
    }

    public void setListener(AdManager.AdCallback l) {
        listener = l;
    }

    public void showAd() {
            controller.showNow(new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }

                    loadAd();
                }

                @Override
                public void onAdReady() {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            });
    }

    public void showAdNow() {
            controller.showAd(new AdManager.AdCallback() {
                @Override
                public void onAdClosed() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdReady() {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            });

    }

    public void loadAd() {
        controller.loadAd(listener);
    }

    public void scheduleAd(int preShowTime) {
        preShowTime++;

        long lastAdShown = AdPrefs.getLastAdTime(this);
        Date now = new Date();

        int minutes = (int) ((now.getTime() - lastAdShown) / 60000);

        int frequency = AdPrefs.getAdFrequency(this);

        if(frequency < 1) {
            AdPrefs.setAdFrequency(this, 1);
            frequency = 1;
        }

        // Show ad every app freq
        if(minutes >= frequency && adLoaded) {
            if ( preShowTime < 1 ) {
                showAdNow();
            } else {
                if (controller.getAdType() == 3 && !UnityAds.isReady(AdPrefs.getVideoZone(this))) {
                    return;
                }

                startCountDown(preShowTime >= 5 ? 5 : preShowTime, false);
            }
        }
    }

    public boolean isReady() {
        return adLoaded;
    }

    private void startCountDown(int time, boolean withoutDelay) {
        Bundle bundle = new Bundle();
        bundle.putInt("TIME", time);
        bundle.putBoolean("WITHOUT_DELAY", withoutDelay);
        Intent i = new Intent(AdsApplication.this, CountDownActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(bundle);
        startActivity(i);
    }
}
