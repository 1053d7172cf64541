/*
 * Two helpers: a path check, and a timestamped ".jpg" file name built the same way as in
 * FileUtils.
 */
package com.norleren.school.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MiscUtils {

	public static boolean isEmptyOrRemote(String path) {
		// The prefix check also matches "https"; uploadImage uses it to skip uploading such paths.
		return path == null || "".equals(path) || path.startsWith("http");
	}

	public static String createFileTimestamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SS");
		String str = formatter.format(new Date());
		return str + ".jpg";
	}

}
