/*
 * Formats epoch-millisecond timestamps as date strings in the default time zone, and turns a
 * millisecond duration into a single coarse unit. Each call builds its own SimpleDateFormat. A
 * null argument throws NullPointerException when it is unboxed.
 */
package com.norleren.school.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String formatMonthDayTime(Long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");
		String date = dateFormat.format(new Date(timestamp));
		return date;
	}

	public static String formatDateTime(Long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = dateFormat.format(new Date(timestamp));
		return date;
	}

	public static String formatDate(Long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = dateFormat.format(new Date(timestamp));
		return date;
	}

	/**
	 * Truncating divisions pick one unit. Under 60 seconds gives seconds, under 1440 minutes gives
	 * minutes, under 365 days gives days, and anything longer gives whole years. For example,
	 * 90,000 ms is 90 s, which becomes 1 minute, so "1分". 400 days gives "1年".
	 */
	public static String formatDuration(Long duration) {

		String durationStr = "";
		Long time = duration / 1000;

		if (time < 60) {
			durationStr = time + "秒";
		} else {

			time = time / 60;

			if (time < 24 * 60) {// 分钟

				durationStr = time + "分";
			} else { // 天

				int days = (int) (time / (24 * 60));

				if (days < 365) {
					durationStr = days + "天";
				} else {
					durationStr = days / 365 + "年";
				}
			}
		}
		return durationStr;
	}

	public static String formatMonthDay(Long timestamp) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
		String date = dateFormat.format(new Date(timestamp));
		return date;
	}

}
