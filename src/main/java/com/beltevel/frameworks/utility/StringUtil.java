package com.beltevel.frameworks.utility;

public class StringUtil {

	/**
	 * True for null and for text that is only white space.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The text without leading and trailing white space; null stays null.
	 */
	public static String strip(String str) {
		return str == null ? null : str.trim();
	}
}
