/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the default locale, and in a
 * named time zone when one is given; string inputs are first parsed with Long.valueOf.
 */
package cn.pelderix.meetoftuhao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 把毫秒时间按格式转成文字
 */
public class DateFormatUtils {

	public static String format(Long time, String pattern, String timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		// With a null zone the device's default zone is used; an unknown zone ID makes
		// TimeZone.getTimeZone return GMT.
		if (timeZone != null) {
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		return format.format(new Date(time));
	}

	public static String format(String time, String pattern, String timeZone) {
		// Text that is not a whole number makes Long.valueOf throw NumberFormatException.
		return format(Long.valueOf(time), pattern, timeZone);
	}

	public static String formatDate(String time, String pattern) {
		return format(time, pattern, null);
	}

	public static String formatDate(String time, String pattern, String timeZone) {
		return format(time, pattern, timeZone);
	}
}
