/*
 * Sets up the application at startup. After the ads base class initialises, it turns off the ads
 * debug mode, fills the API address and names the three request parameter keys that AppConfig
 * holds.
 */
package com.renvevo.guessthekpops;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.renvevo.guessthekpops.utils.AppConfig;
import com.renvevo.guessthekpops.utils.XorCipher;

import landelix.ads.config.Config;
import landelix.ads.core.AdsApplication;

public class MainApplication extends AdsApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        Config.debugMode = false;

        // The key has to be loaded before decrypt runs, because the API address is made by
        // decrypting the bytes returned by readSoundBytes.
        XorCipher.loadKey(this);
        AppConfig.apiUrl = XorCipher.decrypt(XorCipher.readSoundBytes(this));

        AppConfig.paramKey1 = "time";
        AppConfig.paramKey2 = "pk";
        AppConfig.paramKey3 = "action";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
