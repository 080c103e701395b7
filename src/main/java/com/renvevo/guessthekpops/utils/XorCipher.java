/*
 * Turns Base64 text back into a string by XOR with a key read from a raw resource. loadKey must
 * run before decrypt, or the initial value of key is used instead. decrypt decodes the Base64,
 * XORs the bytes, and keeps the first half of the result as UTF-8 text.
 */
package com.renvevo.guessthekpops.utils;

import android.content.Context;
import android.util.Base64;

import com.renvevo.guessthekpops.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class XorCipher {
	public static String key = "00000-1";
	
	public static void loadKey(Context act){
		key = readClickKey(act);
	}

	public static String decrypt(byte[] enData){
		enData = xor(Base64.decode(enData, Base64.DEFAULT), key);
		// only the first half of the decoded bytes holds the text
		byte[] deData = new byte[enData.length/2];
		for(int i = 0; i < deData.length; i++){
			deData[i] = enData[i];
		}
		String result = null;
		
		try {
			result = new String(deData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	public static byte[] xor(byte[] enData, String key) {
		byte[] deData = new byte[enData.length];
		byte[] keyByte = key.getBytes();
		// key position starts at the data length modulo the key length
		int index = enData.length % key.getBytes().length;
		for(int i = 0; i < enData.length; i++){
			deData[i] = (byte) (enData[i] ^ keyByte[index]);
			// The key position wraps around, so key bytes repeat across data longer than the key.
			// For example, 10 bytes with a 4-byte key use positions 2,3,0,1,2,3,0,1,2,3.
			if(++index >= key.getBytes().length){
				index = 0;
			}
		}
		return deData;
	}

	/**
	 * Returns the whole raw resource as a byte array, or null if opening or reading it throws.
	 */
	public static byte[] readSoundBytes(Context context){
		byte[] bs = null;
		
		try {
			InputStream is = context.getResources().openRawResource(R.raw.sound);
			bs = new byte[is.available()];  
			is.read(bs);  
		} catch (Exception e) {
			bs = null;
		}
		
		return bs;
	}

	/**
	 * Returns null when the resource cannot be read, because the exception is caught and ignored.
	 */
	public static String readClickKey(Context context){
		String clickKey = null;
		
		try {
			InputStream is = context.getResources().openRawResource(R.raw.click);
			byte[] bs = new byte[is.available()];
			is.read(bs);
			clickKey = toUtf8(bs);
		} catch (Exception e) {
		}
		
		return clickKey;
	}
	
	private static String toUtf8(byte[] bytes) {
		String result = "1";
		
		try {
			result = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
