package com.beltevel.frameworks.weibo.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
	/**
	 * Where the pattern matches in the text: start and end (exclusive) of each match in turn,
	 * {start1, end1, start2, end2, ...}; empty when nothing matches.
	 */
	public static int[] getStartAndEndIndex(String text, Pattern pattern) {
		Matcher matcher = pattern.matcher(text);
		int[] found = new int[0];
		while (matcher.find()) {
			int[] more = new int[found.length + 2];
			System.arraycopy(found, 0, more, 0, found.length);
			more[found.length] = matcher.start();
			more[found.length + 1] = matcher.end();
			found = more;
		}
		return found;
	}
}
