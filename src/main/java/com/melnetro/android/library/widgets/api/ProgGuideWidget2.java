/*
 * Shows one program guide as a scrolling list of shows loaded off the UI thread, with a header of
 * title, network buttons and date button placed into a layout the caller owns. The selected date
 * lives in HSNProgGuide, while the network and search term live in this widget; every load reads
 * them through loadShows. Taps never change that state directly: they send a PG* intent to the
 * listener and LinkHlpr, and the host answers by calling updateDate, updateNetwork or refreshData.
 * A load's result is applied only while its task is still the current one, and onPause and
 * onResume must be forwarded so that interrupted loads restart.
 */
package com.melnetro.android.library.widgets.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.constants.DimenConstants;
import com.melnetro.android.library.constants.PGConstants;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.progguide.HSNProgGuide;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.ProgramGuideIntentHelper;
import com.melnetro.android.library.interfaces.ProgGuideChangeListener;
import com.melnetro.android.library.models.programguide.TvShow;
import com.melnetro.android.library.widgets.programguide.ProgGuideDetailWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * The program guide list: the shows of the selected date and network (or of a guide search), and in
 * the given header the title, the network choices and the date button. Choices go to the host
 * activity as PG* link intents (listener, then LinkHlpr to the singleTop activity), which calls back
 * updateDate, updateNetwork, refreshData or the detail widget.
 */
public class ProgGuideWidget2 extends FrameLayout {

	private static final String LOG_TAG = "ProgGuideWidget2";

	/**
	 * With the term gold, the title reads Search: "gold".
	 */
	private static final String SEARCH_TITLE_FORMAT = "Search: \"%s\"";
	/**
	 * The date label followed by a drop-down mark.
	 */
	private static final String DATE_BUTTON_FORMAT = "%s \u25BE";
	private static final String ERROR_DATA_NAME = "the program guide";
	private static final String SET_REMINDER_MESSAGE = "Remind Me";
	private static final String REMINDER_SET_MESSAGE = "Reminder Set";
	private static final String ON_AIR_MESSAGE = "On Air";
	/**
	 * Sets the order of the network buttons; updateHeader matches child i of _networkLayout with
	 * NETWORKS[i], so the two must stay in step.
	 */
	private static final String[] NETWORKS = { Constants.DEFAULT_HSN_NETWORK, Constants.DEFAULT_HSN2_NETWORK };

	/**
	 * Days offered by the date button, relative to today.
	 */
	private static final int FIRST_GUIDE_DAY = -1;
	/**
	 * From -1 to 6, the picker lists 8 days, from yesterday through six days ahead.
	 */
	private static final int LAST_GUIDE_DAY = 6;

	private static final int MDPI_PADDING = DimenConstants.MDPI_PROGRAMGUIDELISTVIEWADPT_TEXT_PADDING;
	private static final int MDPI_TIME_WIDTH = 90;
	/**
	 * The wider time column, used while a search is shown, when getShowTimeLabel is asked for its
	 * search form.
	 */
	private static final int MDPI_SEARCH_TIME_WIDTH = 130;

	private final ProgGuideChangeListener _listener;
	private final boolean _isLandscape;
	private final boolean _isDensityOnly;
	private final int _screenSizeMultiplier;

	private String _network = Constants.DEFAULT_HSN_NETWORK;
	/**
	 * Non-null means search mode, which changes the title, the time column, the load and what Back
	 * does.
	 */
	private String _searchTerm = null;
	/**
	 * The start time of the chosen show; null lets the show on air be highlighted instead.
	 */
	private String _selectedStartTime = null;

	/**
	 * The backing list handed to the adapter, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private final ArrayList<TvShow> _tvShows = new ArrayList<TvShow>();
	private TvShowAdpt _adapter;
	/**
	 * The current load; a finished task compares itself with this field and is ignored once it has
	 * been replaced or cleared.
	 */
	private LoadShowsTask _loadTask = null;
	private boolean _hasError = false;
	/**
	 * Set when onPause cancelled a load, so that onResume starts it again.
	 */
	private boolean _reloadOnResume = false;

	private SansTextView _titleView;
	private SansTextView _dateBtn;
	private LinearLayout _networkLayout;
	private ListView _listView;
	private SansTextView _noShowsView;
	private LinearLayout _errorLayout;
	private ProgressBar _progressBar;

	/**
	 * @param isDensityOnly sizes scale by density only, else by screenSizeMultiplier (the app's when not > 0).
	 */
	public static ProgGuideWidget2 newInstance(Context context, Intent intent, RelativeLayout header, boolean isLandscape,
			ProgGuideChangeListener listener, boolean isDensityOnly, int screenSizeMultiplier) {
		return new ProgGuideWidget2(context, intent, header, isLandscape, listener, isDensityOnly, screenSizeMultiplier);
	}

	private ProgGuideWidget2(Context context, Intent intent, RelativeLayout header, boolean isLandscape,
			ProgGuideChangeListener listener, boolean isDensityOnly, int screenSizeMultiplier) {
		super(context);
		_listener = listener;
		_isLandscape = isLandscape;
		_isDensityOnly = isDensityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;

		ProgramGuideIntentHelper intentHlpr = new ProgramGuideIntentHelper(intent);
		// An empty or missing network in the intent keeps the default.
		if (!GenHlpr.isStringEmpty(intentHlpr.getNetwork())) {
			_network = intentHlpr.getNetwork();
		}
		// a show start time or a yyyyMMdd date selects that date; anything else is today
		String startTime = intentHlpr.getStringStartTime();
		// The date goes into HSNProgGuide, and the header, the network buttons and loadShows read
		// it back with getUrlDate.
		HSNProgGuide.setUrlDate(HSNProgGuide.getUrlDateOf(startTime));
		// A start time in TvShow's yyyy-MM-dd'T'HH:mm form has a 'T' after index 0 and also
		// selects that show's row; a yyyyMMdd date has no 'T' and selects nothing.
		if (startTime != null && startTime.indexOf('T') > 0) {
			_selectedStartTime = startTime;
		}

		// The header and the views must exist first, because updateHeader writes into the header
		// views and loadShows calls showState on the list, error and progress views.
		buildHeader(header);
		buildViews();
		updateHeader();
		loadShows();
	}

	//#region Public

	/**
	 * Shows the selected network's guide for a yyyyMMdd date.
	 */
	public void updateDate(String selectedDate) {
		// Leaves search mode; the date must be stored before loadShows reads it.
		HSNProgGuide.setUrlDate(selectedDate);
		_searchTerm = null;
		updateHeader();
		loadShows();
	}

	public void updateNetwork(String network) {
		// An empty or null network falls back to the default; like updateDate, this ends any
		// search.
		_network = GenHlpr.isStringEmpty(network) ? Constants.DEFAULT_HSN_NETWORK : network;
		_searchTerm = null;
		updateHeader();
		loadShows();
	}

	/**
	 * Lists the shows of the network matching the term.
	 */
	public void processSearchRequest(String searchTerm) {
		// The search keeps the current network and date; Back ends it, and so does a network tap,
		// through the host's updateNetwork.
		_searchTerm = searchTerm.trim();
		updateHeader();
		loadShows();
	}

	/**
	 * Redraws the reminder marks; after a failed load it loads again.
	 */
	public void refreshData() {
		// Without an error, only the rows are redrawn, which recomputes the reminder and on-air
		// marks from HSNProgGuide.
		if (_hasError) {
			loadShows();
		} else {
			_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Back leaves the search results first.
	 * @return true when Back was used here.
	 */
	public boolean onBackup() {
		// Back first returns from the search results to the date list of the same network and
		// date.
		if (_searchTerm != null) {
			_searchTerm = null;
			updateHeader();
			loadShows();
			return true;
		}
		return false;
	}

	public void onPause() {
		if (_loadTask != null) {
			// cancel(false) does not interrupt the background load, but AsyncTask skips
			// onPostExecute for a cancelled task, and clearing _loadTask would make the task
			// ignore its result anyway.
			_loadTask.cancel(false);
			_loadTask = null;
			_reloadOnResume = true;
		}
	}

	public void onResume() {
		// A load cut short by onPause is restarted; otherwise the rows are only redrawn.
		if (_reloadOnResume) {
			_reloadOnResume = false;
			loadShows();
		} else {
			// on air and reminder marks move with the clock
			_adapter.notifyDataSetChanged();
		}
	}

	//#endregion

	//#region Views

	/**
	 * An mdpi size in pixels, scaled as SansTextView and HSNImage scale theirs.
	 */
	private int dimen(int mdpi) {
		return HSNResHlpr.getLayoutDimenInt(mdpi, _isDensityOnly, _screenSizeMultiplier);
	}

	private SansTextView newText(Context context, int id, int mdpiTextSize, int color) {
		return ProgGuideDetailWidget.newText(context, _isDensityOnly, _screenSizeMultiplier, id, mdpiTextSize, color);
	}

	/**
	 * Wrapped height, vertically centred at that side (RelativeLayout.ALIGN_PARENT_LEFT or _RIGHT).
	 */
	public static RelativeLayout.LayoutParams centredAtSide(int width, int side) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(side);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	private void buildHeader(RelativeLayout header) {
		Context context = getContext();
		int padding = dimen(MDPI_PADDING);

		// The title sits at the left, and the date button at the right fills the header's height.
		_titleView = newText(context, WidgetIds.PROGGUIDEWIDGET_TITLE_ID, DimenConstants.MDPI_HEADER_TITLE_TEXT_SIZE, ColorConstants.HSN_DARK_GREY);
		_titleView.setTypeface(_titleView.getTypeface(), Typeface.BOLD);
		_titleView.setSingleLine(true);
		_titleView.setPadding(padding, 0, padding, 0);
		header.addView(_titleView, centredAtSide(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_LEFT));

		_dateBtn = newText(context, WidgetIds.PROGGUIDEWIDGET_DATE_BTN_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE, ColorConstants.HSN_DARK_GREY);
		_dateBtn.setGravity(Gravity.CENTER_VERTICAL);
		_dateBtn.setPadding(padding, 0, padding, 0);
		_dateBtn.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		_dateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		dateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		header.addView(_dateBtn, dateParams);

		_networkLayout = new LinearLayout(context);
		_networkLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (final String network : NETWORKS) {
			SansTextView networkBtn = newText(context, View.NO_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE, ColorConstants.HSN_GREY);
			networkBtn.setText(HSNProgGuide.getNetworkName(network));
			networkBtn.setGravity(Gravity.CENTER);
			networkBtn.setPadding(padding, 0, padding, 0);
			networkBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the network already shown does nothing, except during a search,
					// where it returns to that network's date list; the date stays the stored one.
					if (_searchTerm != null || !network.equals(_network)) {
						sendProgGuideChange(LinkType.PGNetworkChange, network, HSNProgGuide.getUrlDate());
					}
				}
			});
			_networkLayout.addView(networkBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		RelativeLayout.LayoutParams networkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// LEFT_OF finds the date button by its id, so _dateBtn must keep
		// PROGGUIDEWIDGET_DATE_BTN_ID for the network buttons to sit beside it.
		networkParams.addRule(RelativeLayout.LEFT_OF, WidgetIds.PROGGUIDEWIDGET_DATE_BTN_ID);
		header.addView(_networkLayout, networkParams);
	}

	private void buildViews() {
		Context context = getContext();
		setBackgroundColor(ColorConstants.HSN_WHITE);

		// Children of this FrameLayout are stacked in the order they are added: the list, the
		// no-shows text, the error layout, and then the progress bar on top.
		_listView = new ListView(context);
		_listView.setId(WidgetIds.PROGGUIDEWIDGET_LIST_VIEW_ID);
		_listView.setBackgroundColor(ColorConstants.HSN_WHITE);
		_listView.setCacheColorHint(ColorConstants.HSN_WHITE);
		_adapter = new TvShowAdpt(context);
		_listView.setAdapter(_adapter);
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectShow(_adapter.getItem(position));
			}
		});
		addView(_listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		_noShowsView = ProgGuideDetailWidget.addNoShowsView(this, _isDensityOnly, _screenSizeMultiplier);

		_errorLayout = new LinearLayout(context);
		_errorLayout.setId(WidgetIds.PROGGUIDEWIDGET_ERROR_LAYOUT_ID);
		_errorLayout.setGravity(Gravity.CENTER);
		_errorLayout.setBackgroundColor(ColorConstants.HSN_WHITE);
		// Clickable, so a tap anywhere on the error layout retries the load and never reaches the
		// list underneath.
		_errorLayout.setClickable(true);
		_errorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadShows();
			}
		});
		SansTextView errorText = ProgGuideDetailWidget.newErrorText(context, _isDensityOnly, _screenSizeMultiplier,
				WidgetIds.PROGGUIDEWIDGET_ERROR_TEXT_ID, ERROR_DATA_NAME);
		_errorLayout.addView(errorText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		_errorLayout.setVisibility(View.GONE);
		addView(_errorLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		_progressBar = ProgGuideDetailWidget.addProgressBar(this);
	}

	private void updateHeader() {
		if (_searchTerm != null) {
			_titleView.setText(String.format(SEARCH_TITLE_FORMAT, _searchTerm));
		} else {
			_titleView.setText(HSNProgGuide.getProgramGuideTitle(_network));
		}
		_dateBtn.setText(String.format(DATE_BUTTON_FORMAT, HSNProgGuide.getDateLabel(HSNProgGuide.getUrlDate())));

		for (int i = 0; i < _networkLayout.getChildCount(); i++) {
			SansTextView networkBtn = (SansTextView) _networkLayout.getChildAt(i);
			boolean isSelected = NETWORKS[i].equals(_network);
			// A selected button gets a tag built from SELECTED_TAG_FORMAT with its network; the
			// other buttons share NOT_SELECTED_TAG_FORMAT.
			networkBtn.setTag(isSelected ? String.format(Constants.SELECTED_TAG_FORMAT, NETWORKS[i]) : Constants.NOT_SELECTED_TAG_FORMAT);
			networkBtn.setTextColor(isSelected ? ColorConstants.PROGRAM_GUIDE_ADAPTPER_DATE_TIME_TEXT_COLOR : ColorConstants.HSN_GREY);
			networkBtn.setTypeface(Typeface.create(networkBtn.getTypeface(), isSelected ? Typeface.BOLD : Typeface.NORMAL));
		}
	}

	private void showDatePicker() {
		// Eight slots cover -1 to 6: slot i holds today plus (i - 1) days, so slot 0 is yesterday
		// and slot 1 is today.
		final String[] urlDates = new String[LAST_GUIDE_DAY - FIRST_GUIDE_DAY + 1];
		String[] labels = new String[urlDates.length];
		String today = HSNProgGuide.getTodayUrlDate();
		for (int i = 0; i < urlDates.length; i++) {
			urlDates[i] = HSNProgGuide.addDaysToUrlDate(today, FIRST_GUIDE_DAY + i);
			labels[i] = HSNProgGuide.getDateLabel(urlDates[i]);
		}

		new AlertDialog.Builder(getContext())
			.setTitle(PGConstants.PROGRAM_GUIDE_CHANGE_DATE_TITLE_MESSAGE)
			.setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The pick is only reported; the date changes when the host calls updateDate
					// with urlDates[which].
					sendProgGuideChange(LinkType.PGDateChange, _network, urlDates[which]);
				}
			})
			.show();
	}

	private void showState(boolean isLoading) {
		// During a load, _hasError is false, so the list stays visible under the progress bar.
		// After a failure, only the error layout shows. After an empty load, the no-shows text
		// shows over the empty list.
		_progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		_errorLayout.setVisibility(_hasError && !isLoading ? View.VISIBLE : View.GONE);
		_noShowsView.setVisibility(!_hasError && !isLoading && _tvShows.isEmpty() ? View.VISIBLE : View.GONE);
		_listView.setVisibility(_hasError ? View.GONE : View.VISIBLE);
	}

	//#endregion

	//#region Changes

	private void selectShow(TvShow show) {
		if (show == null) {
			return;
		}
		// The row is highlighted at once, before the detail link goes out.
		_selectedStartTime = show.getStartTime();
		_adapter.notifyDataSetChanged();
		sendProgGuideChange(LinkType.ProgramGuideDetailLink, getShowNetwork(show, _network), show.getStartTime());
	}

	private void toggleReminder(TvShow show) {
		// Flips the stored reminder; the redraw shows the new state, and the change is reported
		// the same way as a show selection.
		HSNProgGuide.setReminder(getContext(), show, !HSNProgGuide.hasReminder(show));
		_adapter.notifyDataSetChanged();
		sendProgGuideChange(LinkType.PGReminderChange, getShowNetwork(show, _network), show.getStartTime());
	}

	public static String getShowNetwork(TvShow show, String guideNetwork) {
		// A search result can carry its own network; a show whose network is empty is taken to be
		// on the guide's network.
		return GenHlpr.isStringEmpty(show.getNetwork()) ? guideNetwork : show.getNetwork();
	}

	/**
	 * Tells the host activity: the listener, then the PG* link intent to the (singleTop) activity.
	 */
	private void sendProgGuideChange(LinkType linkType, String network, String startTime) {
		Intent intent = HSNProgGuide.newProgGuideIntent(linkType, network, startTime);
		// The listener is optional and goes first; the link intent is always passed to LinkHlpr.
		if (_listener != null) {
			_listener.onProgGuideChange(intent);
		}
		LinkHlpr.processLink(getContext(), linkType, false, intent);
	}

	//#endregion

	//#region Loading

	private void loadShows() {
		if (_loadTask != null) {
			// The old task is cancelled but may still finish; the identity check in onPostExecute
			// drops its result.
			_loadTask.cancel(false);
		}
		// Clearing the error first means showState hides the error layout and keeps the list
		// visible while the load runs.
		_hasError = false;
		_reloadOnResume = false;
		showState(true);
		// The date, network and term are copied into the task now, so changes made while it runs
		// apply only to the next load.
		_loadTask = new LoadShowsTask(HSNProgGuide.getUrlDate(), _network, _searchTerm);
		// The thread pool lets this load run beside other AsyncTasks instead of waiting on the
		// serial default executor.
		_loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void onShowsLoaded(ArrayList<TvShow> tvShows) {
		// Null means the load failed; an empty list is a valid guide with no shows.
		_hasError = (tvShows == null);
		// Cleared in both cases, so after a failure no shows from the previous load remain in the
		// list.
		_tvShows.clear();
		if (tvShows != null) {
			_tvShows.addAll(tvShows);
		}
		_adapter.notifyDataSetChanged();
		showState(false);

		// Scrolls to the chosen show, or to the show on air when none was chosen; -1 leaves the
		// position as it is.
		int selected = _adapter.getSelectedPosition();
		if (selected >= 0) {
			_listView.setSelection(selected);
		}
	}

	/**
	 * Blocking: the shows of the date, or of the search when term is not null; null, logged, when they fail.
	 */
	public static ArrayList<TvShow> loadTvShows(String urlDate, String network, String term, String logTag) {
		try {
			// A term switches to the guide search for the network, and urlDate is then ignored.
			if (term != null) {
				return HSNProgGuide.searchTvShows(network, term);
			}
			return HSNProgGuide.getTvShows(urlDate, network);
		} catch (PathUrlException | DataException ex) {
			// Only these two exceptions become null; any other exception is not caught here.
			HSNLog.logErrorMessage2(logTag, ex);
			return null;
		}
	}

	private class LoadShowsTask extends AsyncTask<Void, Void, ArrayList<TvShow>> {

		private final String _urlDate;
		private final String _taskNetwork;
		private final String _term;

		public LoadShowsTask(String urlDate, String network, String term) {
			_urlDate = urlDate;
			_taskNetwork = network;
			_term = term;
		}

		@Override
		protected ArrayList<TvShow> doInBackground(Void... params) {
			// Runs off the UI thread, using the values copied when the task was created.
			return loadTvShows(_urlDate, _taskNetwork, _term, LOG_TAG);
		}

		@Override
		protected void onPostExecute(ArrayList<TvShow> result) {
			// onPostExecute runs on the UI thread; a task that is no longer _loadTask changes
			// nothing.
			if (_loadTask == this) {
				_loadTask = null;
				onShowsLoaded(result);
			}
		}
	}

	//#endregion

	//#region Adapter

	private class TvShowAdpt extends ArrayAdapter<TvShow> {

		public TvShowAdpt(Context context) {
			// No layout resource is given (-1) because getView builds ShowRowLayout rows itself;
			// _tvShows is the adapter's live data.
			super(context, -1, _tvShows);
		}

		/**
		 * The chosen show, or before any choice the show on air; -1 when not listed.
		 */
		public int getSelectedPosition() {
			// Returns the first match: with no show chosen and the second show on air, the result
			// is 1.
			for (int i = 0; i < getCount(); i++) {
				if (isSelected(getItem(i))) {
					return i;
				}
			}
			return -1;
		}

		private boolean isSelected(TvShow show) {
			// A chosen show wins over the show on air, even when the chosen start time is not in
			// the list.
			if (_selectedStartTime != null) {
				return _selectedStartTime.equals(show.getStartTime());
			}
			return HSNProgGuide.isOnAir(show);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every row this adapter makes is a ShowRowLayout, so a recycled view can be cast and
			// filled again.
			ShowRowLayout row = (ShowRowLayout) convertView;
			if (row == null) {
				row = new ShowRowLayout(getContext());
			}
			row.populate(getItem(position), isSelected(getItem(position)));
			return row;
		}
	}

	private class ShowRowLayout extends RelativeLayout {

		private final LinearLayout _timeLayout;
		private final SansTextView _timeView;
		private final SansTextView _nameView;
		private final SansTextView _hostView;
		private final SansTextView _reminderBtn;
		private TvShow _show;

		public ShowRowLayout(Context context) {
			super(context);
			setId(WidgetIds.PROGGUIDEADAPTER_MAIN_LAYOUT_ID);
			int padding = dimen(MDPI_PADDING);
			// No left padding, because the fixed-width time column centres its own text.
			setPadding(0, padding, padding, padding);

			_timeLayout = new LinearLayout(context);
			_timeLayout.setId(WidgetIds.PROGGUIDEADAPTER_SHOW_TIME_LAYOUT_ID);
			_timeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			_timeView = newText(context, WidgetIds.PROGGUIDEADAPTER_SHOW_TIME_TEXT_VIEW_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
					ColorConstants.PROGRAM_GUIDE_ADAPTPER_DATE_TIME_TEXT_COLOR);
			_timeView.setGravity(Gravity.CENTER_HORIZONTAL);
			_timeLayout.addView(_timeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			addView(_timeLayout, centredAtSide(dimen(MDPI_TIME_WIDTH), RelativeLayout.ALIGN_PARENT_LEFT));

			_reminderBtn = newText(context, WidgetIds.PROGGUIDEWIDGET_REMINDER_BTN_ID, DimenConstants.MDPI_REGULAR_SMALL_SIZE,
					ColorConstants.PROGRAM_GUIDE_REMINDER_TEXT_COLOR);
			_reminderBtn.setGravity(Gravity.CENTER);
			_reminderBtn.setPadding(padding, padding, padding, padding);
			// Not focusable, so this clickable button inside a ListView row does not block the
			// row's own item clicks.
			_reminderBtn.setFocusable(false);
			_reminderBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked again at tap time, since a row drawn earlier may show a show that
					// has started since.
					if (_show != null && HSNProgGuide.isFutureShow(_show)) {
						toggleReminder(_show);
					}
				}
			});
			addView(_reminderBtn, centredAtSide(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT));

			_nameView = newText(context, WidgetIds.PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_NAME_ID, DimenConstants.MDPI_IMPORTANT_TEXT_SIZE,
					ColorConstants.PROGRAM_GUIDE_ADAPTPER_NAME_TEXT_COLOR);
			_nameView.setTypeface(_nameView.getTypeface(), Typeface.BOLD);
			addView(_nameView, newTextParams());

			_hostView = newText(context, WidgetIds.PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_HOST_ID, DimenConstants.MDPI_REGULAR_SUBTEXT_SIZE,
					ColorConstants.PROGRAM_GUIDE_ADAPTPER_HOST_TEXT_COLOR);
			_hostView.setSingleLine(true);
			RelativeLayout.LayoutParams hostParams = newTextParams();
			// Places the host line under the title, using the title's id.
			hostParams.addRule(RelativeLayout.BELOW, WidgetIds.PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_NAME_ID);
			addView(_hostView, hostParams);
		}

		/**
		 * A text line between the time and the reminder button.
		 */
		private RelativeLayout.LayoutParams newTextParams() {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The ids of the time layout and the reminder button anchor these rules; every row
			// reuses the same ids, and each resolves within that row's own RelativeLayout.
			params.addRule(RelativeLayout.RIGHT_OF, WidgetIds.PROGGUIDEADAPTER_SHOW_TIME_LAYOUT_ID);
			params.addRule(RelativeLayout.LEFT_OF, WidgetIds.PROGGUIDEWIDGET_REMINDER_BTN_ID);
			return params;
		}

		public void populate(TvShow show, boolean isSelected) {
			_show = show;
			boolean isSearch = (_searchTerm != null);

			// The time column is resized on every fill, since a recycled row may come from the
			// other mode.
			_timeLayout.getLayoutParams().width = dimen(isSearch ? MDPI_SEARCH_TIME_WIDTH : MDPI_TIME_WIDTH);
			_timeView.setText(HSNProgGuide.getShowTimeLabel(show.getStartTime(), isSearch));
			_nameView.setText(show.getTitle());
			_hostView.setText(GenHlpr.isStringEmpty(show.getHost()) ? "" : String.format(PGConstants.PROGRAM_GUIDE_HOST_FORMAT, show.getHost()));
			// narrow (portrait) list: the title only
			_hostView.setVisibility(_isLandscape && !GenHlpr.isStringEmpty(show.getHost()) ? View.VISIBLE : View.GONE);

			// There are three cases: a show on air gets a fixed label that does nothing on tap, a
			// future show's button toggles its reminder, and a past show has no button.
			if (HSNProgGuide.isOnAir(show)) {
				_reminderBtn.setVisibility(View.VISIBLE);
				_reminderBtn.setText(ON_AIR_MESSAGE);
				_reminderBtn.setClickable(false);
			} else if (HSNProgGuide.isFutureShow(show)) {
				_reminderBtn.setVisibility(View.VISIBLE);
				_reminderBtn.setText(HSNProgGuide.hasReminder(show) ? REMINDER_SET_MESSAGE : SET_REMINDER_MESSAGE);
				_reminderBtn.setClickable(true);
			} else {
				_reminderBtn.setVisibility(View.GONE);
			}

			// The selected row gets the highlight colour with white text on every view; other rows
			// get their normal colours back, which recycled rows need.
			setBackgroundColor(isSelected ? ColorConstants.PROGRAM_GUIDE_ADAPTPE_SELECTED_ITEM_BACKGROUND_COLOR : ColorConstants.HSN_WHITE);
			_nameView.setTextColor(isSelected ? ColorConstants.HSN_WHITE : ColorConstants.PROGRAM_GUIDE_ADAPTPER_NAME_TEXT_COLOR);
			_timeView.setTextColor(isSelected ? ColorConstants.HSN_WHITE : ColorConstants.PROGRAM_GUIDE_ADAPTPER_DATE_TIME_TEXT_COLOR);
			_hostView.setTextColor(isSelected ? ColorConstants.HSN_WHITE : ColorConstants.PROGRAM_GUIDE_ADAPTPER_HOST_TEXT_COLOR);
			_reminderBtn.setTextColor(isSelected ? ColorConstants.HSN_WHITE : ColorConstants.PROGRAM_GUIDE_REMINDER_TEXT_COLOR);
		}
	}

	//#endregion
}
