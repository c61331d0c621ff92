package com.beltevel.frameworks.utility;

import android.content.Context;

public class AppURLUtil {

	/**
	 * Turns a caller's URL into the URI the cache keeps and fetches: the app's URLs are already
	 * complete (the level is stored in a column of its own), so only surrounding white space is
	 * dropped and spaces are escaped as %20, as the download code does before connecting.
	 */
	public static String decodeUrl(Context context, String url, int authLevel) {
		if (url == null) {
			return null;
		}
		return url.trim().replace(" ", "%20");
	}
}
