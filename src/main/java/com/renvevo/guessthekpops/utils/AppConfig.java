/*
 * Holds app-wide settings as static fields: the two endpoint URLs, the JSON key names that
 * JsonBuilder writes, and the pictures folder on external storage.
 */
package com.renvevo.guessthekpops.utils;

import android.os.Environment;

public class AppConfig {
	public static String apiUrl = "http://api.example/api.php";
	public static String listUrl = "http://list.example/g89.php?action=view_list&cat=";

	//json
	public static String paramKey1 = "PARAM_1";
	public static String paramKey2 = "PARAM_2";
	public static String paramKey3 = "PARAM_3";

	public final static String picturesFolder = Environment.getExternalStorageDirectory() + "/kpop4pics/";
}
