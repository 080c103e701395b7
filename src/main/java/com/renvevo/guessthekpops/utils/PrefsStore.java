/*
 * Stores game settings and progress in one private SharedPreferences file, reached through a
 * lazily created singleton. getInstance must run once before any static setter or getter, because
 * those read the static prefs field that only the constructor fills. Each setter writes through
 * apply, so readers see the value at once and it reaches disk in the background. Getters return 0
 * or false for keys never written.
 */
package com.renvevo.guessthekpops.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsStore {

	/**
	 * Assigns the static prefs field that every accessor reads, so constructing a second instance
	 * would repoint all of them to that file.
	 */
	PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	/**
	 * The null check is not synchronized, and only the context from the first call is kept; later
	 * contexts are ignored.
	 */
	public static PrefsStore getInstance(Context context) {
		if(instance == null) {
			instance = new PrefsStore(context, PREFS_NAME);
		}
		
		return instance;
	}
	
	public void setFirstUse(boolean firstUse) {
		putBoolean(KEY_FIRST_USE, firstUse);
	}
	
	public boolean isFirstUse() {
		return getBoolean(KEY_FIRST_USE);
	}
	
	/**
	 * Static, unlike most setters here, yet it still depends on getInstance having run first to
	 * set prefs.
	 */
	public static void setLastTimeClickAds(long lastTime){
		putLong(KEY_LAST_TIME_CLICK_ADS, lastTime);
	}
	
	public static long getLastTimeClickAds(){
		return getLong(KEY_LAST_TIME_CLICK_ADS);
	}

	public static void setLastTimeClickReward(long lastTime){
		putLong(KEY_LAST_TIME_CLICK_REWARD, lastTime);
	}
	
	public static long getLastTimeClickReward(){
		return getLong(KEY_LAST_TIME_CLICK_REWARD);
	}
	
	static void putInt(String key, int value) {
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	static void putLong(String key, long value) {
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	static void putBoolean(String key, boolean value) {
		Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	
	private static int getInt(String key){
		return prefs.getInt(key, 0);
	}
	
	private static long getLong(String key){
		return prefs.getLong(key, 0);
	}
	
	private static boolean getBoolean(String key){
		return prefs.getBoolean(key, false);
	}
	
	public void setVersion(int version){
		putInt(KEY_VERSION_, version);
	}
	
	public int getVersion(){
		return getInt(KEY_VERSION_);
	}
	
	public void setSound(boolean isOn){
		putBoolean(KEY_SOUND, isOn);
	}
	
	public boolean isSound(){
		return getBoolean(KEY_SOUND);
	}
	
	public void setSoundBg(boolean isOn){
		putBoolean(KEY_SOUND_BG, isOn);
	}
	
	public boolean isSoundBg(){
		return getBoolean(KEY_SOUND_BG);
	}
	
	public void setLevel(int level){
		putInt(KEY_LEVEL_, level);
	}
	
	public int getLevel(){
		return getInt(KEY_LEVEL_);
	}
	
	public void setScore(int score){
		putInt(KEY_SCORE, score);
	}
	
	public int getScore(){
		return getInt(KEY_SCORE);
	}
	
	/**
	 * The mission values have setters but no getters in this class; KEY_PLAY_MISSION and
	 * KEY_WAIT_PLAY_MISSION are public so outside code can address those two keys.
	 */
	public void setLevelMission(int level){
		putInt(KEY_LEVEL_MISSION, level);
	}
	
	public void setPlayMission(boolean isPlaying){
		putBoolean(KEY_PLAY_MISSION, isPlaying);
	}
	
	public void setWaitPlayMission(boolean isWaiting){
		putBoolean(KEY_WAIT_PLAY_MISSION, isWaiting);
	}
	
	private static PrefsStore instance = null;
	private static SharedPreferences prefs = null;
	private final static String PREFS_NAME = "TriviaQuiz.pref";
	/**
	 * These key strings are what is persisted, so renaming one makes its stored value unreachable
	 * and its getter falls back to 0 or false.
	 */
	private final static String KEY_FIRST_USE = "Key_FirstUse";
	public final static String KEY_LAST_TIME_CLICK_ADS = "Key_LastTimeClickAds";
	public final static String KEY_LAST_TIME_CLICK_REWARD = "Key_LastTimeClickReward";
	private final static String KEY_VERSION_ = "Key_Version_";
	private final static String KEY_SOUND = "Key_Sound";
	private final static String KEY_SOUND_BG = "Key_Sound_Bg";
	private final static String KEY_LEVEL_ = "Key_Level_";
	public final static String KEY_SCORE = "Key_score";
	private final static String KEY_LEVEL_MISSION = "Key_Level_Mission";
	public final static String KEY_PLAY_MISSION = "Key_Play_Mission";
	public final static String KEY_WAIT_PLAY_MISSION = "Key_Wait_Play_Mission";
}
