/*
 * Works out guide dates in the broadcast time zone, fetches a day's shows or a search's shows from
 * the mobile API through TvShowsParser, and keeps show reminders. Reminders live in one static map
 * keyed by show start time. getReminders loads that map from disk on first use and schedules every
 * stored alarm again. setReminder changes the map, saves it, and schedules or cancels an
 * AlarmManager broadcast. At the show's start, PGAlarmReceiver drops the reminder, saves the map
 * and posts a notification that opens the guide on that show. The alarm, its content intent and
 * the notification all use the same number, derived from the start time, so scheduling and
 * cancelling must rebuild it from the same start time.
 */
package com.melnetro.android.library.helpers.progguide;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melnetro.android.library.HSNShopApp2;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.constants.PGConstants;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.TimeHlpr;
import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.base.HSNBase;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.intents.BaseIntentHelper;
import com.melnetro.android.library.intents.ProgramGuideIntentHelper;
import com.melnetro.android.library.models.programguide.TvShow;
import com.melnetro.android.library.persistance.JsonParserList;
import com.melnetro.android.library.persistance.PGAlarmsParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Program guide data: the selected guide date, the shows of a date and network, guide searches, and
 * the show reminders (kept by PGAlarmsParser, keyed by start time, notified at the show's start by
 * PGAlarmReceiver).
 */
public class HSNProgGuide {

	private static final String LOG_TAG = "HSNProgGuide";

	/**
	 * URL dates and date labels are formatted in this zone, not the device's, so a yyyyMMdd value
	 * always names a broadcast day wherever the device is.
	 */
	private static final TimeZone BROADCAST_TIME_ZONE = TimeZone.getTimeZone("America/New_York");
	private static final String URL_DATE_FORMAT = "yyyyMMdd";
	private static final String DATE_LABEL_FORMAT = "EEE, MMM d";
	private static final String SHOW_TIME_FORMAT = "h:mm a";
	private static final String SHOW_DATE_TIME_FORMAT = "EEE, MMM d h:mm a";

	private static final String PROGRAM_GUIDE_PATH_FORMAT = "/api/programguide/%s/%s";
	private static final String PROGRAM_GUIDE_SEARCH_PATH_FORMAT = "/api/programguide/search/%s?term=%s";
	private static final String SHOWS_JSON_ELEMENT = "Shows";

	private static final String HSN2_NETWORK_NAME = "HSN2";
	private static final String HSN_NETWORK_NAME = "HSN";
	private static final String PROGRAM_GUIDE_TITLE_FORMAT = "%s Program Guide";

	/**
	 * Alarm extra for the show's network, beside the PGConstants.ALARM_PG_* keys.
	 */
	private static final String ALARM_PG_NETWORK_KEY = "ALARM:PG::NETWORK";

	private static final String NOTIFICATION_CHANNEL_ID = "pg_reminders";
	private static final String NOTIFICATION_CHANNEL_NAME = "Program guide reminders";
	private static final String NOTIFICATION_TEXT_FORMAT = "Starts %s %s";

	/**
	 * Null stands for today, which getUrlDate works out again on each call, so the default date
	 * moves on past midnight.
	 */
	private static String _urlDate = null;
	/**
	 * Null until getReminders reads the disk. Because the key is the start time, the map holds at
	 * most one reminder per start time, and a second show with the same start time replaces the
	 * first.
	 */
	private static ConcurrentHashMap<String, TvShow> _reminders = null;

	//#region Guide date

	/**
	 * The selected guide date (Eastern), yyyyMMdd; today until a date is chosen.
	 */
	public static String getUrlDate() {
		if (_urlDate == null) {
			return getTodayUrlDate();
		}
		return _urlDate;
	}

	/**
	 * Selects the guide date; anything but a yyyyMMdd date selects today.
	 */
	public static void setUrlDate(String urlDate) {
		// parseUrlDate checks the value, so a string with month 13, the wrong length or a
		// non-digit clears the choice back to today instead of storing it.
		_urlDate = (parseUrlDate(urlDate) == null) ? null : urlDate;
	}

	public static String getTodayUrlDate() {
		return getUrlDateFormat().format(TimeHlpr.getCalendar().getTime());
	}

	/**
	 * The yyyyMMdd date days after (or before, when negative) urlDate.
	 */
	public static String addDaysToUrlDate(String urlDate, int days) {
		Date date = parseUrlDate(urlDate);
		// The calendar is set to the broadcast zone so that adding days rolls across month ends in
		// that zone. For example, the last day of a 31-day month plus 1 gives the 1st of the next
		// month, and minus days goes back the same way.
		Calendar calendar = Calendar.getInstance(BROADCAST_TIME_ZONE, Locale.US);
		// Input that is not a yyyyMMdd date counts from now.
		calendar.setTime(date == null ? TimeHlpr.getCalendar().getTime() : date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return getUrlDateFormat().format(calendar.getTime());
	}

	/**
	 * The Eastern date (yyyyMMdd) of a show start time, a yyyyMMdd date as it is, anything else null.
	 */
	public static String getUrlDateOf(String startTimeOrDate) {
		if (parseUrlDate(startTimeOrDate) != null) {
			return startTimeOrDate;
		}
		// Only strings with a 'T' date/time separator are treated as start times; anything else is
		// not parsed at all.
		if (GenHlpr.isStringEmpty(startTimeOrDate) || startTimeOrDate.indexOf('T') < 0) {
			return null;
		}
		Calendar start = TimeHlpr.getTimeZoneDate(startTimeOrDate);
		// Millisecond 0 is how getTimeZoneDate reports a start time it could not read, so it is
		// taken as unreadable rather than as the epoch.
		if (start.getTimeInMillis() == 0) {
			return null;
		}
		// Formatting in the broadcast zone gives the guide day the show belongs to, even when the
		// device's own date differs.
		return getUrlDateFormat().format(start.getTime());
	}

	/**
	 * "Tue, Dec 16" for a yyyyMMdd date.
	 */
	public static String getDateLabel(String urlDate) {
		Date date = parseUrlDate(urlDate);
		SimpleDateFormat format = new SimpleDateFormat(DATE_LABEL_FORMAT, Locale.US);
		format.setTimeZone(BROADCAST_TIME_ZONE);
		// An unreadable date falls back to today's label instead of failing.
		return format.format(date == null ? TimeHlpr.getCalendar().getTime() : date);
	}

	private static SimpleDateFormat getUrlDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(URL_DATE_FORMAT, Locale.US);
		format.setTimeZone(BROADCAST_TIME_ZONE);
		// Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
		// month or year.
		format.setLenient(false);
		return format;
	}

	private static Date parseUrlDate(String urlDate) {
		// The parser would otherwise accept a valid prefix followed by extra characters, or a
		// shorter string; checking for exactly eight digits first rules both out.
		if (urlDate == null || urlDate.length() != URL_DATE_FORMAT.length() || !GenHlpr.isNumber(urlDate)) {
			return null;
		}
		try {
			return getUrlDateFormat().parse(urlDate);
		} catch (ParseException ex) {
			return null;
		}
	}

	//#endregion

	//#region Shows

	/**
	 * Blocking: the shows of a date (yyyyMMdd) on a network, in air order.
	 */
	public static ArrayList<TvShow> getTvShows(String urlDate, String network) throws PathUrlException, DataException {
		// Unlike the search term, the date and network are put into the path without URL encoding.
		String url = UrlHlpr.addBaseMobileApiUrl(String.format(PROGRAM_GUIDE_PATH_FORMAT, urlDate, network));
		// TvShowsParser reads the "Shows" array of the response into the new list, one TvShow per
		// element.
		return new TvShowsParser().parseJSON(new ArrayList<TvShow>(), url);
	}

	/**
	 * Blocking: the shows of a network matching a search term.
	 */
	public static ArrayList<TvShow> searchTvShows(String network, String term) throws PathUrlException, DataException {
		// The term is URL-encoded because it goes into the query string, where spaces or '&' would
		// otherwise break the request.
		String url = UrlHlpr.addBaseMobileApiUrl(String.format(PROGRAM_GUIDE_SEARCH_PATH_FORMAT, network,
				UrlEncodingHlpr.addUrlEncoding(term)));
		return new TvShowsParser().parseJSON(new ArrayList<TvShow>(), url);
	}

	/**
	 * Start of the show in milliseconds; 0 when its start time is unreadable.
	 */
	public static long getStartMillis(TvShow show) {
		return TimeHlpr.getTimeZoneDate(show.getStartTime()).getTimeInMillis();
	}

	public static boolean isOnAir(TvShow show) {
		long now = TimeHlpr.getCalendar().getTimeInMillis();
		// The start is inclusive and the end is exclusive, so at the exact end instant the show is
		// no longer on air. An unreadable end gives 0, so that show is never on air.
		return getStartMillis(show) <= now && now < TimeHlpr.getTimeZoneDate(show.getEndTime()).getTimeInMillis();
	}

	/**
	 * Starts strictly after now, as PGAlarmsParser keeps reminders.
	 */
	public static boolean isFutureShow(TvShow show) {
		// An unreadable start gives 0, which is never in the future, so setReminder gives such a
		// show no reminder.
		return TimeHlpr.getCalendar().getTimeInMillis() < getStartMillis(show);
	}

	/**
	 * Start time in the device's time zone: "2:00 PM", or "Tue, Dec 16 2:00 PM" with the date.
	 */
	public static String getShowTimeLabel(String startTime, boolean withDate) {
		// No time zone is set on this format, so the label shows the device's zone, unlike the
		// broadcast-zone URL dates.
		SimpleDateFormat format = new SimpleDateFormat(withDate ? SHOW_DATE_TIME_FORMAT : SHOW_TIME_FORMAT, Locale.US);
		return format.format(TimeHlpr.getTimeZoneDate(startTime).getTime());
	}

	public static String getNetworkName(String network) {
		// Any value but DEFAULT_HSN2_NETWORK, null included, gets HSN_NETWORK_NAME.
		return Constants.DEFAULT_HSN2_NETWORK.equals(network) ? HSN2_NETWORK_NAME : HSN_NETWORK_NAME;
	}

	public static String getProgramGuideTitle(String network) {
		return String.format(PROGRAM_GUIDE_TITLE_FORMAT, getNetworkName(network));
	}

	/**
	 * A program guide link intent: the network and, when given, the start time.
	 */
	public static Intent newProgGuideIntent(LinkType linkType, String network, String startTime) {
		Intent intent = new Intent();
		ProgramGuideIntentHelper intentHlpr = new ProgramGuideIntentHelper(intent);
		intentHlpr.setNetwork(network);
		// With no start time, the intent carries only the network.
		if (startTime != null) {
			intentHlpr.setStringStartTime(startTime);
		}
		// The link type goes onto the same intent through BaseIntentHelper, next to the program
		// guide extras.
		new BaseIntentHelper(intent).setLinkType(linkType);
		return intent;
	}

	private static class TvShowsParser extends JsonParserList<TvShow> {

		public TvShowsParser() {
			super(SHOWS_JSON_ELEMENT);
		}

		@Override
		protected TvShow parseJSON(JSONObject jObject) throws DataException {
			try {
				return TvShow.parseJSON(jObject);
			} catch (JSONException ex) {
				throw new DataException(ex);
			}
		}
	}

	//#endregion

	//#region Reminders

	/**
	 * Whether a reminder is set for this show (same start time, show and network), which is only
	 * so until the show starts.
	 */
	public static boolean hasReminder(TvShow show) {
		// The lookup is by start time only, so the entry found may be another show or network;
		// that is why the id and network are compared below. A reminder whose start has passed but
		// is still in the map counts as none.
		TvShow reminder = getReminders().get(show.getStartTime());
		if (reminder == null || !isFutureShow(reminder)) {
			return false;
		}
		return reminder.getShowId().equals(show.getShowId()) && reminder.getNetwork().equals(show.getNetwork());
	}

	/**
	 * Sets or clears the reminder of a show, keeps it on disk and (un)schedules its notification.
	 * A show that is not in the future gets no reminder.
	 * @return whether the show now has a reminder.
	 */
	public static boolean setReminder(Context context, TvShow show, boolean isOn) {
		ConcurrentHashMap<String, TvShow> reminders = getReminders();
		boolean retVal = false;

		// Asking to turn on a reminder for a show that has started goes down the else branch,
		// which removes any reminder held at that start time.
		if (isOn && isFutureShow(show)) {
			// A reminder already held at this start time is replaced. Its alarm is replaced too:
			// the PendingIntent has the same request code, FLAG_UPDATE_CURRENT swaps its extras,
			// and AlarmManager replaces an alarm set with an equal PendingIntent.
			reminders.put(show.getStartTime(), show);
			scheduleAlarm(context, show);
			retVal = true;
		} else {
			TvShow removed = reminders.remove(show.getStartTime());
			if (removed != null) {
				// The alarm is cancelled through the stored show; it rebuilds the same request
				// code from the same start time.
				cancelAlarm(context, removed);
			}
		}
		// The map is written on every call, even when nothing changed, so the disk always matches
		// memory after setReminder.
		new PGAlarmsParser().savePGAlarmsToDisk(reminders);
		return retVal;
	}

	/**
	 * The reminders, read from disk on first use; their alarms are scheduled again then, so they
	 * survive a restart of the app.
	 */
	private static synchronized ConcurrentHashMap<String, TvShow> getReminders() {
		// The method is synchronized so that two first callers cannot both read the disk and
		// schedule every alarm twice.
		if (_reminders == null) {
			_reminders = new PGAlarmsParser().readPGAlarmsFromDisk();
			Context context = HSNBase.getApp();
			// Before the app context exists, the map is still loaded and returned, but its alarms
			// are not scheduled now. A stored reminder whose start has passed gets an alarm time
			// in the past, which AlarmManager fires at once, so the receiver then clears it.
			if (context != null) {
				for (TvShow show : _reminders.values()) {
					scheduleAlarm(context, show);
				}
			}
		}
		return _reminders;
	}

	private static int getNotifyId(String startTime) {
		// The start time's hash is used as both the PendingIntent request code and the
		// notification id. A null start time becomes the empty string and therefore 0.
		return GenHlpr.getNonNullStr(startTime).hashCode();
	}

	private static PendingIntent getAlarmPendingIntent(Context context, TvShow show, int flags) {
		Intent intent = new Intent(context, PGAlarmReceiver.class);
		intent.putExtra(PGConstants.ALARM_PG_TITLE_KEY, show.getTitle());
		intent.putExtra(PGConstants.ALARM_PG_START_TIME_KEY, show.getStartTime());
		intent.putExtra(PGConstants.ALARM_PG_HOST_NAME_KEY, show.getHost());
		intent.putExtra(PGConstants.ALARM_PG_TIME_ZONE_KEY, TimeHlpr.getTimeZone());
		intent.putExtra(ALARM_PG_NETWORK_KEY, show.getNetwork());
		// FLAG_IMMUTABLE is always added, because from Android 12 every PendingIntent must state
		// its mutability; the caller's flag decides whether the intent is created, updated or only
		// looked up.
		return PendingIntent.getBroadcast(context, getNotifyId(show.getStartTime()), intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	private static void scheduleAlarm(Context context, TvShow show) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = getAlarmPendingIntent(context, show, PendingIntent.FLAG_UPDATE_CURRENT);
		long startMillis = getStartMillis(show);

		try {
			// From Android 12, exact alarms need the user's permission. Without it, the inexact
			// while-idle alarm may fire some time after the start. From Android 6, the exact
			// while-idle call keeps Doze from deferring the alarm. On Android 4.4 and 5, plain set
			// became inexact, so setExact is used there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startMillis, pendingIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startMillis, pendingIntent);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, startMillis, pendingIntent);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, startMillis, pendingIntent);
			}
		} catch (SecurityException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			// If the exact call is refused anyway, a plain inexact alarm is set, so the reminder
			// still fires, maybe late.
			alarmManager.set(AlarmManager.RTC_WAKEUP, startMillis, pendingIntent);
		}
	}

	private static void cancelAlarm(Context context, TvShow show) {
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, and then there is no
		// alarm to cancel.
		PendingIntent pendingIntent = getAlarmPendingIntent(context, show, PendingIntent.FLAG_NO_CREATE);
		if (pendingIntent != null) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			// Cancelling the PendingIntent itself also removes it, so a later FLAG_NO_CREATE
			// lookup for this start time finds none.
			pendingIntent.cancel();
		}
	}

	/**
	 * Posts the reminder notification of a show at its start. The notification opens the program
	 * guide activity (HSNShopApp2.getPGActivtiyClassName2()) on that show. Declared in the manifest.
	 */
	public static class PGAlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String startTime = intent.getStringExtra(PGConstants.ALARM_PG_START_TIME_KEY);
			String title = GenHlpr.getNonNullStr(intent.getStringExtra(PGConstants.ALARM_PG_TITLE_KEY));
			String host = intent.getStringExtra(PGConstants.ALARM_PG_HOST_NAME_KEY);
			String timeZone = GenHlpr.getNonNullStr(intent.getStringExtra(PGConstants.ALARM_PG_TIME_ZONE_KEY));
			int notifyId = getNotifyId(startTime);
			String network = intent.getStringExtra(ALARM_PG_NETWORK_KEY);
			// An alarm without the network extra falls back to the default network.
			if (GenHlpr.isStringEmpty(network)) {
				network = Constants.DEFAULT_HSN_NETWORK;
			}

			// the reminder is used up: drop it
			ConcurrentHashMap<String, TvShow> reminders = getReminders();
			if (startTime != null) {
				reminders.remove(startTime);
			}
			new PGAlarmsParser().savePGAlarmsToDisk(reminders);

			// opens the program guide on this show
			Intent pgIntent = newProgGuideIntent(LinkType.ProgramGuideDetailLink, network, startTime);
			// The target activity is set only when the app is an HSNShopApp2; otherwise the error
			// is logged and the intent has no class set.
			if (HSNBase.getApp() instanceof HSNShopApp2) {
				pgIntent.setClassName(context, ((HSNShopApp2) HSNBase.getApp()).getPGActivtiyClassName2());
			} else {
				HSNLog.logErrorMessage2(LOG_TAG, "The application is not an HSNShopApp2: no program guide activity");
			}
			pgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The request code notifyId keeps each show's content intent separate, and
			// FLAG_UPDATE_CURRENT gives it this alarm's extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, pgIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// With an empty time zone the format leaves a trailing space, which trim removes.
			String text = String.format(NOTIFICATION_TEXT_FORMAT, getShowTimeLabel(startTime, false), timeZone).trim();
			if (!GenHlpr.isStringEmpty(host)) {
				text = text + " - " + String.format(PGConstants.PROGRAM_GUIDE_HOST_FORMAT, host);
			}

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel that already exists does nothing to it, so this is safe to
				// repeat on every reminder.
				notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
						NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(title)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

			// The notification id is the start time's hash, so a second reminder for the same
			// start time replaces the earlier notification.
			notificationManager.notify(notifyId, builder.getNotification());
		}
	}

	//#endregion
}
