package landelix.ads.util;

import android.content.Context;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * A random int from min to max, both included.
     */
    public static int randomBetween(int min, int max) {
        // Needs max >= min, or nextInt gets a bound below 1 and throws; e.g. (3, 5) returns 3, 4
        // or 5.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * An interstitial type 0..4 drawn with probability proportional to the stored interstitial
     * weights (negatives count as 0; type 0 counts only when a Facebook placement id is known),
     * or -1 when no weight is positive.
     */
    public static int chooseAdType(Context context, String defaultAdId) {
        boolean hasFacebook = (defaultAdId != null && !defaultAdId.equals(""))
                || !AdPrefs.getFacebookPlacementId(context).equals("");
        int[] weights = new int[5];
        int total = 0;
        for (int i = 0; i < weights.length; i++) {
            weights[i] = i == 0 && !hasFacebook ? 0 : Math.max(0, AdPrefs.getInterstitialWeight(context, i));
            total += weights[i];
        }
        if (total <= 0) {
            return -1;
        }
        // E.g. weights [0,0,5,0,3]: total 8, a pick of 0..4 gives 2 and 5..7 gives 4.
        int pick = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            if (pick < weights[i]) {
                return i;
            }
            pick -= weights[i];
        }
        // Not reached, since pick is always below the total.
        return -1;
    }
}
