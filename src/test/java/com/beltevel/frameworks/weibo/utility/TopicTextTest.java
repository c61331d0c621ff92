package com.beltevel.frameworks.weibo.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import java.util.regex.Pattern;

import org.junit.Test;

public class TopicTextTest {

	@Test
	public void topicSpansAreFoundEachInTurnAndNoneWhenAbsent() {
		// The topic screens' greedy pattern takes the text from the first # to the last one.
		assertArrayEquals(new int[] { 0, 14 }, RegexUtil.getStartAndEndIndex("#News# and #x# here", Pattern.compile("#.*#")));
		assertArrayEquals(new int[] { 0, 6, 11, 14 }, RegexUtil.getStartAndEndIndex("#News# and #x# here", Pattern.compile("#[^#]+#")));
		assertEquals(0, RegexUtil.getStartAndEndIndex("no topic # here", Pattern.compile("#.*#")).length);
	}

	@Test
	public void commentTimeKeepsTheHourAroundNoon() {
		TimeZone saved = TimeZone.getDefault();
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
