/*
 * Static date helpers for client code. The display methods format a Date in the UTC zone at three
 * levels of detail, and the rest spell out durations and do day and month arithmetic.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.TimeZone;
import com.google.gwt.user.datepicker.client.CalendarUtil;

import java.util.Date;

public class DateUtil {

	public static final long minuteInMs = 60 * 1000;
	private static final long hourInMs = 60 * minuteInMs;
	public static final long dayInMs = 24 * hourInMs;

	/**
	 * A zone with offset 0, passed to every display format so the text does not depend on the
	 * browser's zone.
	 */
	private static final TimeZone utc = TimeZone.createTimeZone(0);

	public static String displayDateOnly(Date date) {
		return DateTimeFormat.getFormat("yyyy-MM-dd").format(date, utc);
	}

	public static String displaySimpleUTCDate(Date date) {
		return DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss 'UTC'").format(date, utc);
	}

	public static String displayUTCDate(Date date) {
		return DateTimeFormat.getFormat("EEEE d MMMM yyyy, HH:mm:ss 'UTC'").format(date, utc);
	}

	/** @return the duration (in ms) in days, hours, minutes and seconds, e.g. "1 day 2 hours 5 seconds" */
	public static String getDetailedDuration(long duration) {
		// Greedy split, largest unit first: 93,605,000 ms is 1 day, remainder 7,205,000 is 2
		// hours, remainder 5,000 is 0 minutes and 5 seconds.
		long[] units = { dayInMs, hourInMs, minuteInMs, 1000 };
		String[] names = { "day", "hour", "minute", "second" };
		String text = "";
		for (int index = 0; index < units.length; index++) {
			long count = duration / units[index];
			duration %= units[index];
			if (count != 0) {
				// Zero units are skipped, and only a count of exactly 1 keeps the singular name.
				text += count + " " + names[index] + (count == 1 ? " " : "s ");
			}
		}
		// Under one second nothing is written, so the leftover is shown in milliseconds, for
		// example 250 gives "250 ms"; otherwise leftover milliseconds are dropped.
		return text.length() == 0 ? duration + " ms" : text.trim();
	}

	@SuppressWarnings("deprecation")
	public static Date truncateToMonth(Date date) {
		// Midnight of the first day of the month in the browser's local zone, not in UTC.
		return new Date(date.getYear(), date.getMonth(), 1);
	}

	public static Date addDays(Date date, int days) {
		// Works on a copy, so the caller's Date is left untouched.
		Date result = CalendarUtil.copyDate(date);
		CalendarUtil.addDaysToDate(result, days);
		return result;
	}

	/** @return the number of days from the date since to the date, positive when date is after since */
	public static int dayDiff(Date date, Date since) {
		// The arguments are passed to getDaysBetween in reverse order, so a date one day after
		// since gives 1.
		return CalendarUtil.getDaysBetween(since, date);
	}
}
