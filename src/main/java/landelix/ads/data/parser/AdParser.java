/*
 * Turns JSON text from the ads server into values: either one string field, or a list of AdInfo
 * filled field by field from the "data" array. Both methods parse the whole text on each call.
 * Both throw JSONException when the text is not a JSON object.
 */
package landelix.ads.data.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import landelix.ads.model.AdInfo;

public class AdParser {

    /**
     * Returns the field key of the JSON object text json, or "" when absent.
     */
    public static String getString(String json, String key) throws JSONException {
        return new JSONObject(json).optString(key);
    }

    /**
     * Reads the ads listed under "data"; an absent list gives an empty one.
     */
    public static List<AdInfo> parseAds(String json) throws JSONException {
        List<AdInfo> ads = new ArrayList<AdInfo>();
        JSONArray array = new JSONObject(json).optJSONArray("data");
        if (array == null) {
            return ads;
        }
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, so one bad entry fails the
            // whole list rather than being skipped.
            JSONObject o = array.getJSONObject(i);
            AdInfo ad = new AdInfo();
            ad.appId = o.optString("appId");
            ad.packageName = o.optString("packageName");
            ad.title = o.optString("title");
            ad.description = o.optString("description");
            ad.iconUrl = o.optString("iconUrl");
            // A missing or non-numeric rating becomes 0; every optString field becomes "" when
            // missing.
            ad.rating = (float) o.optDouble("rating", 0);
            ad.link = o.optString("link");
            ad.portraitImage = o.optString("portraitImage");
            ad.landscapeImage = o.optString("landscapeImage");
            ad.buttonText = o.optString("buttonText");
            ads.add(ad);
        }
        return ads;
    }
}
