/*
 * Two public static key strings and a debug flag, none of them final.
 */
package landelix.ads.config;

public class Config {
    public static String firstKey = "REPLACE_WITH_KEY";
    public static String secondKey = "REPLACE_WITH_IV_";
    public static boolean debugMode = false;
}
