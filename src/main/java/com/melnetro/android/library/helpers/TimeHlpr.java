/*
 * Converts program guide times, which the code reads in the America/New_York zone, to Calendars
 * and hours in the device's default zone. Parsing and hour conversion build their Calendar in the
 * broadcast zone, then move the same instant into a device-zone Calendar from getCalendar. No
 * state is shared between calls.
 */
package com.melnetro.android.library.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the broadcast, which the program guide gives in Eastern time, and their conversion to
 * the device's time zone.
 */
public class TimeHlpr {

	private static final TimeZone BROADCAST_TIME_ZONE = TimeZone.getTimeZone("America/New_York");
	private static final String SHOW_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm";

	/**
	 * Now, in the device's time zone.
	 */
	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}

	/**
	 * The device's hour of day at which a broadcast hour (Eastern) of today falls.
	 */
	public static int getTimeZoneStartTimeInt(int broadcastHour) {
		// The calendar takes today's date in the Eastern zone, so the offset used is the one in
		// force there today, daylight saving included.
		Calendar broadcast = Calendar.getInstance(BROADCAST_TIME_ZONE);
		broadcast.set(Calendar.HOUR_OF_DAY, broadcastHour);
		broadcast.set(Calendar.MINUTE, 0);

		Calendar local = getCalendar();
		local.setTimeInMillis(broadcast.getTimeInMillis());
		// The same instant is read in the device's zone. For example, 20 on a device set to
		// America/Los_Angeles gives 17, and 23 there gives 20 of the same instant. A zone ahead of
		// Eastern can roll past midnight, and only the hour is returned.
		return local.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * The device's time zone as a short name, e.g. "EST".
	 */
	public static String getTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		// Whether daylight saving is in force is taken at the current moment. So a New York device
		// shows "EDT" in summer and "EST" in winter.
		return tz.getDisplayName(tz.inDaylightTime(new java.util.Date()), TimeZone.SHORT, Locale.US);
	}

	/**
	 * A show's start time (Eastern, yyyy-MM-dd'T'HH:mm) as a Calendar; the epoch when unreadable.
	 */
	public static Calendar getTimeZoneDate(String startTime) {
		// A new formatter per call, because SimpleDateFormat keeps parse state and is not meant
		// for sharing between threads.
		SimpleDateFormat format = new SimpleDateFormat(SHOW_TIME_FORMAT, Locale.US);
		format.setTimeZone(BROADCAST_TIME_ZONE);

		Calendar calendar = getCalendar();
		try {
			// The text is read as Eastern time and the Calendar holds the same instant in the
			// device's zone. DateFormat.parse reads from the start of the text and may leave
			// trailing characters unread.
			calendar.setTime(format.parse(startTime));
		} catch (ParseException | NullPointerException ex) {
			// A null startTime throws NullPointerException from parse, and it lands here with
			// unreadable text, giving the epoch.
			calendar.setTimeInMillis(0);
		}
		return calendar;
	}
}
