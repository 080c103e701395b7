package landelix.ads.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import landelix.ads.config.Config;

/**
 * The server protocol's encoding: AES/CBC/PKCS5Padding with Config.firstKey as key and
 * Config.secondKey as IV, carried as URL-safe Base64 text.
 */
public class ResponseParser {

    /**
     * A new Cipher per call, as a Cipher instance keeps state between init and doFinal and is not
     * thread-safe.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // After UTF-8 encoding the key must be 16, 24 or 32 bytes and the IV 16 bytes, or init
        // throws.
        cipher.init(mode, new SecretKeySpec(Config.firstKey.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(Config.secondKey.getBytes("UTF-8")));
        return cipher;
    }

    public static String encodeRequest(String text) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
        // URL_SAFE uses - and _ in place of + and /; NO_WRAP leaves out line breaks.
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Throws when the text is not Base64 or does not decrypt with the configured key.
     */
    public static String decodeResponse(String text) throws Exception {
        // Must decode with the same URL_SAFE flag that encodeRequest uses.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.URL_SAFE));
        return new String(decrypted, "UTF-8");
    }

    /**
     * Reads the ads data stored from the ads config, which uses the protocol's encoding.
     */
    public static String decode(String text) throws Exception {
        return decodeResponse(text);
    }

    /**
     * Called only on hidden strings, which are not decoded: returns the argument unchanged.
     */
    public static String parse(String text) {
        return text;
    }
}
