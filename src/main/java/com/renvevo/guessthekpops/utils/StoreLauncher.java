package com.renvevo.guessthekpops.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StoreLauncher {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The screen width in dp, e.g. 1080 px at density 3 gives 360.
     */
    public static float getScreenWidth(DisplayMetrics metrics, Context context) {
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The request token: the MD5 hex of the given seconds text.
     */
    public static String makeToken(String seconds) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seconds.getBytes("UTF-8"));
            // Signum 1 keeps the digest non-negative, and %032x pads leading zeros, so the token
            // is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, including null seconds, gives an empty token instead of an exception.
            return "";
        }
    }
}
