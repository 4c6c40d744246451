/*
 * Forwards messages to the shared Log utility at verbose, debug, info or error level, all under
 * one fixed tag.
 */
package com.alibaba.wireless.utils;

import com.alibaba.wireless.core.util.Log;

public class ResLogger {
	private static final String TAG = "AliWeexMonitor";

	public static void v(String msg){
		Log.v(TAG, msg);
	}
	
	public static void d(String msg){
		Log.d(TAG, msg);
	}
	
	public static void i(String msg){
		Log.i(TAG, msg);
	}
	
	public static void e(String msg){
		Log.e(TAG, msg);
	}
	
}
