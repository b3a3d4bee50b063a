/*
 * Sends tagged messages to the Android system log. The d, v, e, w and i helpers each pass a fixed
 * level to print. print adds TAG in front of the caller's tag and calls the matching
 * android.util.Log method, unless the static suppressed flag is set.
 */
package com.yuntongxun.ecsdk;

import android.util.Log;

public class Logger {

	public static final String TAG = "Logger.";

	public static final int MB = Integer.MAX_VALUE - 100;
	public static final int MB_HALF = MB / 2;

	// while true, nothing is written to the system log
	private static boolean suppressed = true;
	
	public static void print(int level, String tag, String text) {
		// This check comes before the level switch, so a suppressed call writes nothing at any
		// level.
		if(suppressed) {
			return;
		}
		
		// Every output tag is TAG plus the caller's tag, so tag "Call" is written as
		// "Logger.Call".
		switch(level){
		case Log.DEBUG:
			android.util.Log.d(TAG+tag, text);
			break;
		case Log.ERROR:
			android.util.Log.e(TAG+tag, text);
			break;
		case Log.INFO:
			android.util.Log.i(TAG+tag, text);
			break;
		case Log.VERBOSE:
			android.util.Log.v(TAG+tag, text);
			break;
		case Log.WARN:
			android.util.Log.w(TAG+tag, text);
			break;
		// Levels other than the five handled, such as Log.ASSERT, are written at debug level.
		default:
			android.util.Log.d(TAG+tag, text);
			break;
		}
	}

	/**
	 * A class Foo gives "ECVideo.Foo", and a null class gives the bare "ECVideo." prefix.
	 */
	public static String getLogger(Class<?> clazz) {
		return clazz == null ? "ECVideo." : "ECVideo."+clazz.getSimpleName();
	}

	
	public static void d(String tag, String message) {
		print(android.util.Log.DEBUG, tag, message);
	}
	
	public static void v(String tag, String message) {
		print(android.util.Log.VERBOSE, tag, message);
	}
	
	public static void e(String tag, String message) {
		print(android.util.Log.ERROR, tag, message);
	}
	
	public static void w(String tag, String message) {
		print(android.util.Log.WARN, tag, message);
	}
	
	public static void i(String tag, String message) {
		print(android.util.Log.INFO, tag, message);
	}

}
