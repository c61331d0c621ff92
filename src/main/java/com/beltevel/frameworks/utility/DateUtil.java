package com.beltevel.frameworks.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * The time in milliseconds written with the given SimpleDateFormat pattern.
	 */
	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getCurrentDateStr() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDateTimeStr() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * A play position in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String getTimeByCalc(int millis) {
		int seconds = millis / 1000;
		int hours = seconds / 3600;
		int minutes = seconds / 60 % 60;
		seconds = seconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%02d:%02d", minutes, seconds);
	}
}
