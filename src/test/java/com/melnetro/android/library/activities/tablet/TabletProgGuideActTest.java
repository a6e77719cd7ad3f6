/*
 * Robolectric tests of the tablet program guide. Every test drives TabletProgGuideAct through _c
 * and _a, which open() sets and the helpers read. The guide starts intents to itself for date,
 * network, show and search choices; deliver() and search() hand those intents back through
 * newIntent, as Android does for a singleTop activity. Reminders live both in the file
 * pgalarms.bin and in the static field _reminders of HSNProgGuide. setUp clears both, while
 * restart() clears only the static one, to model a new process that still has the saved file.
 */
package com.melnetro.android.library.activities.tablet;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.SearchableAct;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.VideoType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.intents.VideoIntentHelper;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.helpers.progguide.HSNProgGuide;
import com.melnetro.android.library.models.programguide.TvShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program guide (list and detail), its date, network, search and Back, its reminders and
 * their notification, watch live, and its error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class TabletProgGuideActTest {

	/**
	 * The most recently opened guide's controller and activity, reassigned by open() and by the
	 * unreachable-server test; every helper reads these.
	 */
	private ActivityController<TabletProgGuideAct> _c;
	private TabletProgGuideAct _a;

	@Before
	public void setUp() throws Exception {
		TestEnv.pointAppAtStandIn();
		// The cache folder outlives a test (the app keeps it in a static helper): start with no
		// saved reminders.
		new java.io.File(HSNShop.getFileHlpr().getReadImageCache(), "pgalarms.bin").delete();
		forgetReminders();
	}

	@Test
	public void homeOpensTheGuideWithTodaysShowsAndTheShowOnAir() {
		Activity home = Robolectric.buildActivity(TabletHomeViewActNew.class).setup().visible().get();
		// The find below returns null until a visible "Program Guide" text exists.
		TestEnv.await("home", () -> find(home.getWindow().getDecorView(), "Program Guide") != null);
		find(home.getWindow().getDecorView(), "Program Guide").performClick();
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(TabletProgGuideAct.class.getName(), guide.getComponent().getClassName());
		open(guide);

		assertEquals(HSNProgGuide.getProgramGuideTitle("1"), text(WidgetIds.PROGGUIDEWIDGET_TITLE_ID));
		// A day's guide is expected to have 24 rows.
		assertEquals(24, list().getCount());
		TvShow first = show(0);
		assertEquals("1", first.getNetwork());
		// Start times carry dashes in the date while the URL date has none, so the dashes are
		// stripped before comparing; the first show starts at T00:00 today.
		assertEquals(HSNProgGuide.getTodayUrlDate() + "T00:00", first.getStartTime().replace("-", ""));
		// The list's selected row is expected to be the show on air, and the detail pane shows
		// that show.
		int onAir = selected();
		assertTrue(HSNProgGuide.isOnAir(show(onAir)));
		assertEquals(show(onAir).getTitle(), text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID));
	}

	@Test
	public void dateNetworkAndShowChoicesReloadTheGuide() {
		open(new Intent());
		String tomorrow = HSNProgGuide.addDaysToUrlDate(HSNProgGuide.getTodayUrlDate(), 1);
		_a.findViewById(WidgetIds.PROGGUIDEWIDGET_DATE_BTN_ID).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // yesterday, today, tomorrow...
		// The date choice starts an intent for the guide, which must be delivered before the list
		// reloads.
		deliver();
		// Both conditions are needed: the count alone would already pass on the old day's list.
		TestEnv.await("tomorrow", () -> list().getCount() == 24 && show(0).getStartTime().replace("-", "").startsWith(tomorrow));

		find(_a.getWindow().getDecorView(), HSNProgGuide.getNetworkName("4")).performClick();
		deliver();
		TestEnv.await("network 4", () -> list().getCount() == 24 && show(0).getNetwork().equals("4"));
		assertEquals(HSNProgGuide.getProgramGuideTitle("4"), text(WidgetIds.PROGGUIDEWIDGET_TITLE_ID));
		// The chosen date is kept when the network changes.
		assertTrue(show(0).getStartTime().replace("-", "").startsWith(tomorrow));

		list().performItemClick(null, 5, 5);
		deliver();
		TestEnv.await("the detail", () -> text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID).equals(show(5).getTitle())
				&& text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_HOST_ID).equals(show(5).getHost()));
		assertNotNull(find(_a.getWindow().getDecorView(), HSNProgGuide.getNetworkName("4") + " Program Detail"));
		ListView upcoming = (ListView) _a.findViewById(WidgetIds.PROGGUIDEDETAILWIDGET_UPCOMING_SHOWS_LISTVIEW_ID);
		// The upcoming list holds 6 shows and starts with the row after the chosen one, show 6.
		assertEquals(6, upcoming.getCount());
		assertEquals(show(6).getStartTime(), ((TvShow) upcoming.getItemAtPosition(0)).getStartTime());
		// Watch Live is hidden for a show of tomorrow that is not on air.
		assertEquals(View.GONE, _a.findViewById(WidgetIds.PROGGUIDEDETAILWIDGET_WATCH_LIVE_BUTTON_ID).getVisibility());
	}

	@Test
	public void actionBarSearchSearchesTheGuideAndBackLeavesTheResultsFirst() {
		open(new Intent());
		// A whitespace-only query still finishes SearchableAct; search() skips newIntent when
		// nothing was started, and the day list stays.
		assertTrue(search("  ").isFinishing());
		assertEquals(24, list().getCount());
		assertEquals(HSNProgGuide.getProgramGuideTitle("1"), text(WidgetIds.PROGGUIDEWIDGET_TITLE_ID));

		assertTrue(search("gold").isFinishing());
		// A count other than 24 separates the results from the day's list.
		TestEnv.await("the search results", () -> text(WidgetIds.PROGGUIDEWIDGET_TITLE_ID).equals("Search: \"gold\"")
				&& list().getCount() > 0 && list().getCount() != 24);
		for (int i = 0; i < list().getCount(); i++) {
			assertEquals("Gold Jewelry Showcase", show(i).getTitle());
		}

		// The first Back leaves the results and restores the day; only the second one finishes the
		// guide.
		back();
		TestEnv.await("the day's shows", () -> list().getCount() == 24);
		assertEquals(HSNProgGuide.getProgramGuideTitle("1"), text(WidgetIds.PROGGUIDEWIDGET_TITLE_ID));
		assertFalse(_a.isFinishing());
		back();
		assertTrue(_a.isFinishing());
	}

	@Test
	public void remindersShowInBothWidgetsSurviveARestartAndClear() throws Exception {
		// left by an earlier run: a reminder of a show that has aired since
		String yesterday = HSNProgGuide.addDaysToUrlDate(HSNProgGuide.getTodayUrlDate(), -1).replaceAll("(....)(..)(..)", "$1-$2-$3");
		java.nio.file.Files.write(new java.io.File(HSNShop.getFileHlpr().getReadImageCache(), "pgalarms.bin").toPath(),
				("{\"Shows\":[{\"ShowId\":\"1-x\",\"Network\":\"1\",\"StartTime\":\"" + yesterday + "T10:00\"}]}").getBytes());
		open(IntentHlpr.getProgramGuideIntent(tomorrow()));
		// The saved reminder is of a show that already aired, so no alarm may be scheduled for it.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		list().performItemClick(null, 3, 3);
		deliver();
		TestEnv.await("show 3", () -> text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID).equals(show(3).getTitle()));
		assertEquals("Set Reminder", text(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID));
		assertEquals("Remind Me", reminder(3).getText().toString());
		// The list row's button changes at once, while the detail button changes only after the
		// started intent is delivered.
		reminder(3).performClick();
		assertEquals("Reminder Set", reminder(3).getText().toString());
		deliver();
		assertEquals("Clear Reminder", text(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID));
		assertEquals(View.VISIBLE, _a.findViewById(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_TEXT_ID).getVisibility());
		// The alarm fires at the show's start time in milliseconds.
		assertEquals(HSNProgGuide.getStartMillis(show(3)), alarms().getNextScheduledAlarm().triggerAtTime);

		// The reminder must come back from the file alone, and opening the guide again must not
		// add a second alarm.
		restart();
		open(IntentHlpr.getProgramGuideIntent(tomorrow()));
		assertEquals("Reminder Set", reminder(3).getText().toString());
		assertEquals(1, alarms().getScheduledAlarms().size());
		list().performItemClick(null, 3, 3);
		deliver();
		TestEnv.await("show 3", () -> text(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID).equals("Clear Reminder"));
		_a.findViewById(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID).performClick();
		assertEquals("Set Reminder", text(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID));
		deliver();
		assertEquals("Remind Me", reminder(3).getText().toString());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		restart();
		open(IntentHlpr.getProgramGuideIntent(tomorrow()));
		assertEquals("Remind Me", reminder(3).getText().toString());
	}

	@Test
	public void aReminderNotifiesAtTheShowStartAndOpensTheGuideOnTheShow() throws Exception {
		open(IntentHlpr.getProgramGuideIntent(tomorrow()));
		TvShow show = show(4);
		reminder(4).performClick();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(HSNProgGuide.getStartMillis(show), alarm.triggerAtTime);
		// send() fires the alarm's PendingIntent as AlarmManager would.
		alarm.operation.send();
		TestEnv.await("the notification", () -> notifications().size() == 1);

		Notification notification = notifications().getAllNotifications().get(0);
		assertEquals(show.getTitle(), notification.extras.getString(Notification.EXTRA_TITLE));
		// Once notified, the show's reminder is cleared in the list.
		assertEquals("Remind Me", reminder(4).getText().toString());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TabletProgGuideAct.class.getName(), opened.getComponent().getClassName());
		// The old guide is destroyed so that the notification's intent opens a new instance.
		_c.pause().stop().destroy();
		open(opened);
		TestEnv.await("the show", () -> text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID).equals(show.getTitle()));
		// The reopened guide selects the notified show.
		assertEquals(show.getStartTime(), show(selected()).getStartTime());
	}

	@Test
	public void watchLiveOnTheShowOnAirOpensLiveTv() {
		open(new Intent());
		View watchLive = _a.findViewById(WidgetIds.PROGGUIDEDETAILWIDGET_WATCH_LIVE_BUTTON_ID);
		assertEquals(View.VISIBLE, watchLive.getVisibility());
		watchLive.performClick();
		Intent watch = shadowOf(_a).getNextStartedActivity(); // the last started, over home
		assertEquals(TabletWatchViewActNew.class.getName(), watch.getComponent().getClassName());
		assertEquals(VideoType.HSNLiveHLS, new VideoIntentHelper(watch).getVideoType());
		// Home was started before Watch, so its intent comes out second.
		assertEquals(TabletHomeViewActNew.class.getName(), shadowOf(_a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUnreachableServerShowsTheErrorStateAndATapRetries() {
		// Set before the activity is built, so its first load fails.
		HSNPrefsUrl.setMobileApiUrl("http://127.0.0.1:1");
		_c = Robolectric.buildActivity(TabletProgGuideAct.class, new Intent()).setup().visible();
		_a = _c.get();
		View listError = _a.findViewById(WidgetIds.PROGGUIDEWIDGET_ERROR_LAYOUT_ID);
		TestEnv.await("the error state", () -> listError.getVisibility() == View.VISIBLE
				&& find(_a.getWindow().getDecorView(), "the show") != null);
		// The URL is pointed back before the taps so that the retries can succeed.
		TestEnv.pointAppAtStandIn();
		listError.performClick();
		// Both the list's error layout and the detail error text must be tapped to reload both
		// panes.
		find(_a.getWindow().getDecorView(), "the show").performClick();
		TestEnv.await("the shows", () -> list().getCount() == 24 && text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID).length() > 0);
		assertEquals(View.GONE, listError.getVisibility());
	}

	// helpers

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String tomorrow() {
		return HSNProgGuide.addDaysToUrlDate(HSNProgGuide.getTodayUrlDate(), 1);
	}

	/** The list row's reminder button, as the list's adapter makes the row. */
	private TextView reminder(int position) {
		// Builds a new row from the adapter with no convertView, so it shows the adapter's state
		// now rather than what is on screen.
		return (TextView) list().getAdapter().getView(position, null, list()).findViewById(WidgetIds.PROGGUIDEWIDGET_REMINDER_BTN_ID);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** A new process: the reminders kept in memory are gone, only the saved ones are left. */
	private void restart() throws Exception {
		_c.pause().stop().destroy();
		forgetReminders();
	}

	private static void forgetReminders() throws Exception {
		// Reflection clears the private static reminder cache, so the app must read reminders from
		// the file again.
		java.lang.reflect.Field reminders = HSNProgGuide.class.getDeclaredField("_reminders");
		reminders.setAccessible(true);
		reminders.set(null, null);
	}

	/**
	 * What the action bar's search view does: the guide pauses, the searchable activity gets
	 * ACTION_SEARCH (and finishes in onCreate), the guide gets what it started and resumes.
	 */
	private Activity search(String term) {
		// The guide is paused first, since the search activity comes on top of it.
		_c.pause();
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, term);
		Activity searchAct = Robolectric.buildActivity(SearchableAct.class, intent).create().get();
		Intent next = shadowOf(searchAct).getNextStartedActivity();
		if (next != null) {
			assertEquals(TabletProgGuideAct.class.getName(), next.getComponent().getClassName());
			_c.newIntent(next);
		}
		_c.resume();
		return searchAct;
	}

	private void back() {
		// A full key press: a down event then an up event.
		_a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		_a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Android hands the started intent to the singleTop guide through onNewIntent. */
	private void deliver() {
		// The guide is expected to have started an intent for itself; a different class fails
		// here.
		Intent next = shadowOf(_a).getNextStartedActivity();
		assertEquals(TabletProgGuideAct.class.getName(), next.getComponent().getClassName());
		_c.newIntent(next);
		TestEnv.await("idle", () -> true);
	}

	private void open(Intent intent) {
		_c = Robolectric.buildActivity(TabletProgGuideAct.class, intent).setup().visible();
		_a = _c.get();
		// Waits for both the list and the detail pane, so callers can read show() and text() right
		// away.
		TestEnv.await("the shows", () -> list().getCount() > 0 && text(WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID).length() > 0);
	}

	private ListView list() {
		return (ListView) _a.findViewById(WidgetIds.PROGGUIDEWIDGET_LIST_VIEW_ID);
	}

	private TvShow show(int position) {
		return (TvShow) list().getItemAtPosition(position);
	}

	private int selected() {
		return list().getSelectedItemPosition();
	}

	private String text(int id) {
		return ((TextView) _a.findViewById(id)).getText().toString();
	}

	/** The shown view whose text is text or, for the error texts, contains "Not able ... for {text}". */
	private static View find(View view, String text) {
		// Hidden subtrees are skipped as a whole, so error texts inside a gone layout never match.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && (((TextView) view).getText().toString().equals(text)
				|| ((TextView) view).getText().toString().contains("data for " + text))) return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
