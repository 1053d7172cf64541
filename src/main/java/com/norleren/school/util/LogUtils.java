/*
 * Logs error messages through Log.e only while ServerConfig.debugMode is true.
 */
package com.norleren.school.util;

import android.util.Log;

import com.norleren.school.ServerConfig;

public class LogUtils {

	public static void logError(String tag, String msg) {
		if (ServerConfig.debugMode) {
			Log.e(tag, msg);
		}
	}

}
