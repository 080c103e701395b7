/*
 * Packs three string values into one JSON object string, using the key names from AppConfig.
 */
package com.renvevo.guessthekpops.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
	public static String buildJson(String param1, String param2, String param3) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// A null argument leaves its key out of the output, because JSONObject.put with a null
		// value removes the name.
		jsonObject.put(AppConfig.paramKey1, param1);
		jsonObject.put(AppConfig.paramKey2, param2);
		jsonObject.put(AppConfig.paramKey3, param3);
		
		return jsonObject.toString();
	}
}
