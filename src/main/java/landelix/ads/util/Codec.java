package landelix.ads.util;

/**
 * Called only on hidden strings, which are not decoded: each method returns its argument.
 */
public class Codec {

    public static String decodeText(String text) {
        return text;
    }

    /**
     * Returns the same array object, not a copy; null stays null.
     */
    public static byte[] decode(byte[] data) {
        return data;
    }
}
