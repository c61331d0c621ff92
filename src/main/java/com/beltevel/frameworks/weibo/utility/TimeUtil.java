/*
 * Formats times as month-day and hour-minute text in the default time zone, from epoch seconds or
 * from parsed date strings.
 */
package com.beltevel.frameworks.weibo.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
	public static String getStandardTime(long ftime){
		final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
		// ftime is read as seconds: multiplying by 1000 gives the milliseconds that Date expects.
		Date date = new Date(ftime*1000);
		return sdf.format(date);
	}
	public static String getCSTDate(String gmtDatetime){
		SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzzz yyyy",Locale.ENGLISH);
		try {
			Date dd = df.parse(gmtDatetime);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			gmtDatetime = sdf.format(dd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return gmtDatetime;
	}
	public static String getGMTDate(String gmtDate){
		Date date = new Date(gmtDate);
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
		sdf.setTimeZone(TimeZone.getDefault());
		return sdf.format(date);
	}
}
