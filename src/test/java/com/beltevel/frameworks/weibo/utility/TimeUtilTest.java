/*
 * Checks that TimeUtil.getCSTDate turns a timestamp like "Tue May 31 12:46:55 +0800 2011" into
 * "MM-dd  HH:mm" under GMT+8, and returns text it cannot parse unchanged.
 */
package com.beltevel.frameworks.weibo.utility;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilTest {

	@Test
	public void commentTimeKeepsTheHourAroundNoon() {
		TimeZone saved = TimeZone.getDefault();
		// The zone is pinned so the +0800 input keeps its wall-clock hour; 17:46 staying 17 rather
		// than 05 shows a 24-hour clock.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			assertEquals("05-31  12:46", TimeUtil.getCSTDate("Tue May 31 12:46:55 +0800 2011"));
			assertEquals("05-31  17:46", TimeUtil.getCSTDate("Tue May 31 17:46:55 +0800 2011"));
			assertEquals("not a date", TimeUtil.getCSTDate("not a date"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
