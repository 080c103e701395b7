/*
 * Holds ads settings as static fields shared by the whole process. Every field is null until
 * something assigns it, so any reader must run after the assignment. No field is final, so any
 * code can replace a value at any time.
 */
package landelix.ads.data.config;

/**
 * Ads network settings filled in by AdsApplication at start.
 */
public class AdsConfig {
    public static String appKey;
    public static String appSecret;
    public static String adMobUnitId;
    public static String adMobBannerId;
    public static String adMobInterstitialId;
    public static String facebookUnitId;
    public static String facebookBannerId;
    public static String chartboostAppId;
    public static String chartboostSignature;
    public static String unityGameId;
    public static String unityGameSecret;
    public static String rewardedAdName;
    public static String interstitialAdName;
    public static String ivString;
    public static String hashSalt;
    public static byte[] bytesKeyOne;
    public static byte[] bytesKeyTwo;
    public static byte[] bytesKeyThree;
    public static byte[] bytesKeyFour;
    public static byte[] bytesKeyFive;
    public static byte[] bytesKeySix;
    public static byte[] bytesKeySeven;
    public static byte[] bytesKeyEight;
    public static byte[] bytesKeyNine;
    public static byte[] bytesKeyTen;
    public static byte[] bytesKeyEleven;
    public static byte[] bytesKeyTwelve;
}
