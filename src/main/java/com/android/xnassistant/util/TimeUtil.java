/*
 * Formats and compares timestamps in the pattern FORMAT under the China locale. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.android.xnassistant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 缓存是否仍有效：cacheTime为缓存的过期时间，now早于它时有效
	 */
	public static boolean datePk(String now, String cacheTime) {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		try {
			// Equal times are not before each other, so a now equal to cacheTime counts as
			// expired.
			return format.parse(now).before(format.parse(cacheTime));
		} catch (ParseException e) {
			// A string in any other form fails to parse and also counts as expired.
			return false;
		}
	}
}
