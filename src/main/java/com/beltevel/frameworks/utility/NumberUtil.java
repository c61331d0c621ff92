package com.beltevel.frameworks.utility;

/**
 * Parses numbers from text; text that is null or not a number gives 0.
 */
public class NumberUtil {

	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0L;
		}
	}
}
