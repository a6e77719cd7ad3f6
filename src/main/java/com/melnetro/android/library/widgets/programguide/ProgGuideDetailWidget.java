/*
 * Displays one program-guide show in full, followed by the shows that come after it, and loads a
 * date's list of shows in the background. UpdateIntent reads the network and start time from an
 * intent. If the date/network key matches what was last loaded, it picks the show from the list
 * already in memory; otherwise loadShows starts a LoadShowsTask, whose result goes through
 * onShowsLoaded, findShow and bindShow. bindShow fills the detail views and the upcoming list,
 * then calls showState to choose among the progress bar, error text, no-shows text and content. A
 * non-null _loadTask marks a load in flight, and only the task stored there may deliver its
 * result.
 */
package com.melnetro.android.library.widgets.programguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Html;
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
import com.melnetro.android.library.constants.ErrorConstants;
import com.melnetro.android.library.constants.PGConstants;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.TimeHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.api.VideoHlpr;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.progguide.HSNProgGuide;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.ProgramGuideIntentHelper;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.programguide.TvShow;
import com.melnetro.android.library.widgets.api.ProgGuideWidget2;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.ProductImageWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A show of the program guide: its date, image, time, title, host and description, "Watch Live" while
 * it is on air, its reminder while it is in the future, and the shows that follow it (each with its
 * reminder). The show comes from a ProgramGuideIntentHelper intent: network and start time (a show's
 * start time, a broadcast hour, a yyyyMMdd date, or none for the show on air).
 */
public class ProgGuideDetailWidget extends LinearLayout {

	private static final String LOG_TAG = "ProgGuideDetailWidget";

	/**
	 * Upper bound on upcoming rows; bindShow stops adding once it is reached, so 20 later shows
	 * still give only 6 rows.
	 */
	private static final int UPCOMING_SHOWS_COUNT = 6;
	private static final String ERROR_DATA_NAME = "the show";
	private static final String WATCH_LIVE_MESSAGE = "Watch Live";
	private static final String SET_REMINDER_MESSAGE = "Set Reminder";
	private static final String CLEAR_REMINDER_MESSAGE = "Clear Reminder";
	private static final String REMINDER_SET_MESSAGE = "Reminder Set";
	private static final String REMINDER_NOTICE_MESSAGE = "You will be notified when this show starts.";
	/**
	 * The first %s takes the short start-time label and the second takes the show title, as
	 * populate fills it.
	 */
	private static final String UPCOMING_ROW_FORMAT = "%s   %s";
	/**
	 * Filled in bindShow with the start label, the end label and TimeHlpr's time zone, in that
	 * order.
	 */
	private static final String TIME_RANGE_FORMAT = "%s - %s %s";
	/**
	 * Month pattern whose output bindShow upper-cases, so a March start shows "MAR".
	 */
	private static final String MONTH_FORMAT = "MMM";
	/**
	 * The day pattern has no leading zero, so the fifth shows as "5", not "05".
	 */
	private static final String DAY_FORMAT = "d";

	private static final int MDPI_PADDING = DimenConstants.MDPI_PROGRAMGUIDELISTVIEWADPT_TEXT_PADDING;
	/**
	 * The description's line cap; buildShowLayout and configChange choose between the two values
	 * by orientation.
	 */
	private static final int LANDSCAPE_DESCRIPTION_LINES = 6;
	private static final int PORTRAIT_DESCRIPTION_LINES = 4;

	private final ImageRecipe _imageRecipe;
	private final boolean _isDensityOnly;
	private final int _screenSizeMultiplier;
	private boolean _isLandscape;

	/**
	 * Used both for the load and for the title; UpdateIntent falls back to the default when the
	 * intent's network is empty.
	 */
	private String _network = Constants.DEFAULT_HSN_NETWORK;
	/**
	 * The requested start time, or null for none. findShow accepts an exact show start time or a
	 * one- or two-digit hour, and getRequestedUrlDate derives the date to load from it. A tap on
	 * an upcoming row also sets it.
	 */
	private String _startTime = null;
	/**
	 * Key "date/network" of the list now in _tvShows. It is null after a failed load or before any
	 * load finishes, and UpdateIntent compares it with getLoadKey to skip reloading.
	 */
	private String _loadedKey = null;
	/**
	 * The loaded date's shows followed by the next day's shows; onShowsLoaded replaces the whole
	 * list.
	 */
	private final ArrayList<TvShow> _tvShows = new ArrayList<TvShow>();
	/**
	 * The upcoming adapter's backing list. It is handed to the ArrayAdapter constructor, so
	 * bindShow must edit it in place and call notifyDataSetChanged, never replace it.
	 */
	private final ArrayList<TvShow> _upcomingShows = new ArrayList<TvShow>();
	/**
	 * The show on display; null when findShow found none, which makes showState show the no-shows
	 * text.
	 */
	private TvShow _show = null;
	/**
	 * The show whose image was last requested. It is compared by identity, so rebinding the same
	 * object, e.g. after a reminder toggle, does not reload the image. The objects from a new load
	 * are different, so their images load again.
	 */
	private TvShow _imageShow = null;

	/**
	 * Non-null only while a load runs; bindShow, refreshData and UpdateIntent read it to tell
	 * loading from idle.
	 */
	private LoadShowsTask _loadTask = null;
	/**
	 * Set when the last load returned null; it makes showState show the error text, and makes
	 * UpdateIntent and refreshData load again.
	 */
	private boolean _hasError = false;
	/**
	 * Set only when onPause cancelled a running load, so onResume knows to start it over.
	 */
	private boolean _reloadOnResume = false;

	private SansTextView _titleView;
	private LinearLayout _contentLayout;
	private RelativeLayout _showLayout;
	private SansTextView _monthView;
	private SansTextView _dayView;
	private HSNImage _hostImage;
	private SansTextView _dateTimeView;
	private SansTextView _showTitleView;
	private SansTextView _hostHeaderView;
	private SansTextView _hostView;
	private SansTextView _descriptionView;
	private SansTextView _reminderBtn;
	private SansTextView _reminderText;
	private SansTextView _watchLiveBtn;
	private SansTextView _upcomingHeaderView;
	private UpcomingShowsAdpt _upcomingAdapter;
	private SansTextView _noShowsView;
	private SansTextView _errorView;
	private ProgressBar _progressBar;

	/**
	 * @param isDensityOnly sizes scale by density only, else by screenSizeMultiplier (the app's when not > 0).
	 */
	public ProgGuideDetailWidget(Context context, Intent intent, ImageRecipe imageRecipe, boolean isLandscape,
			boolean isDensityOnly, int screenSizeMultiplier) {
		super(context);
		_imageRecipe = imageRecipe;
		_isLandscape = isLandscape;
		_isDensityOnly = isDensityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;

		// buildViews must come first, because UpdateIntent writes to _titleView and may reach
		// bindShow and showState, which touch every view.
		buildViews();
		UpdateIntent(intent);
	}

	//#region Public

	/**
	 * Shows the show the program guide intent names; loads its date's shows when not at hand.
	 */
	public void UpdateIntent(Intent intent) {
		ProgramGuideIntentHelper intentHlpr = new ProgramGuideIntentHelper(intent);
		_network = GenHlpr.isStringEmpty(intentHlpr.getNetwork()) ? Constants.DEFAULT_HSN_NETWORK : intentHlpr.getNetwork();
		_startTime = intentHlpr.getStringStartTime();
		_titleView.setText(String.format(PGConstants.PROGRAM_GUIDE_DETAIL_TITLE_FORMAT, HSNProgGuide.getNetworkName(_network)));

		// The list in memory is reused only if no error is pending, no load runs, and it holds the
		// same date and network. For example, an intent for a later show on the same date and
		// network binds at once, while one for another date loads.
		if (!_hasError && _loadTask == null && getLoadKey().equals(_loadedKey)) {
			_show = findShow();
			bindShow();
		} else {
			loadShows();
		}
	}

	/**
	 * Redraws the reminder marks; after a failed load it loads again.
	 */
	public void refreshData() {
		// While a load runs nothing happens here, because onShowsLoaded binds when the load
		// finishes.
		if (_hasError) {
			loadShows();
		} else if (_loadTask == null) {
			// Rebinding re-reads reminder and on-air state from HSNProgGuide, so marks changed
			// elsewhere show up without a load.
			bindShow();
		}
	}

	public void configChange(boolean isLandscape) {
		// Only the description's line cap follows the orientation; the rest of the layout is left
		// as built.
		_isLandscape = isLandscape;
		_descriptionView.setMaxLines(_isLandscape ? LANDSCAPE_DESCRIPTION_LINES : PORTRAIT_DESCRIPTION_LINES);
	}

	public void onPause() {
		if (_loadTask != null) {
			// cancel(false) lets doInBackground run to its end, but clearing _loadTask makes
			// onPostExecute's identity check drop any result that still arrives.
			_loadTask.cancel(false);
			_loadTask = null;
			_reloadOnResume = true;
		}
	}

	public void onResume() {
		// A load cut short by onPause starts again from the current _startTime and _network;
		// otherwise resume just refreshes.
		if (_reloadOnResume) {
			_reloadOnResume = false;
			loadShows();
		} else {
			refreshData();
		}
	}

	//#endregion

	//#region Views

	/**
	 * An mdpi size in pixels, scaled as SansTextView and HSNImage scale theirs.
	 */
	private int dimen(int mdpi) {
		// Converts with the same density flag and multiplier as the texts and image, so paddings
		// keep their proportion to text sizes.
		return HSNResHlpr.getLayoutDimenInt(mdpi, _isDensityOnly, _screenSizeMultiplier);
	}

	private SansTextView newText(Context context, int id, int mdpiTextSize, int color) {
		return newText(context, _isDensityOnly, _screenSizeMultiplier, id, mdpiTextSize, color);
	}

	/**
	 * A text of that id (unless View.NO_ID), mdpi text size and colour; ProgGuideWidget2's texts too.
	 */
	public static SansTextView newText(Context context, boolean isDensityOnly, int screenSizeMultiplier, int id, int mdpiTextSize, int color) {
		// Text size is given in mdpi units, and SansTextView scales it with the same flag and
		// multiplier.
		SansTextView textView = new SansTextView(context, isDensityOnly, screenSizeMultiplier);
		if (id != View.NO_ID) {
			textView.setId(id);
		}
		textView.setTextSize(mdpiTextSize);
		textView.setTextColor(color);
		return textView;
	}

	/**
	 * Added hidden and filling the parent; showState makes it visible only when no show was found
	 * after a successful load.
	 */
	public static SansTextView addNoShowsView(FrameLayout parent, boolean isDensityOnly, int screenSizeMultiplier) {
		SansTextView noShowsView = newText(parent.getContext(), isDensityOnly, screenSizeMultiplier, View.NO_ID,
				DimenConstants.MDPI_ERROR_NOTICE_TEXT_SIZE, ColorConstants.HSN_GREY);
		noShowsView.setText(PGConstants.PROGRAM_GUIDE_NO_TV_SHOWS);
		noShowsView.setGravity(Gravity.CENTER);
		noShowsView.setVisibility(View.GONE);
		parent.addView(noShowsView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return noShowsView;
	}

	/**
	 * The "data not loaded" text of dataName; the caller makes a tap retry.
	 */
	public static SansTextView newErrorText(Context context, boolean isDensityOnly, int screenSizeMultiplier, int id, String dataName) {
		SansTextView errorText = newText(context, isDensityOnly, screenSizeMultiplier, id, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
				ColorConstants.HSN_DARK_GREY);
		// The data name is formatted into an HTML message and rendered as styled text.
		errorText.setText(Html.fromHtml(String.format(ErrorConstants.ERROR_DEFAULT_ACTIVITY_DATA_NOT_LOADED_ALERT_MESSAGE_HTML_FORMAT, dataName)));
		errorText.setGravity(Gravity.CENTER);
		int padding = HSNResHlpr.getLayoutDimenInt(MDPI_PADDING, isDensityOnly, screenSizeMultiplier);
		errorText.setPadding(padding, padding, padding, padding);
		return errorText;
	}

	/**
	 * Added hidden and centred; showState turns it on while a load runs.
	 */
	public static ProgressBar addProgressBar(FrameLayout parent) {
		ProgressBar progressBar = new ProgressBar(parent.getContext());
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);
		parent.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return progressBar;
	}

	/**
	 * Children of the FrameLayout body are added in drawing order, so the progress bar sits over
	 * the error text, which sits over the no-shows text and the content.
	 */
	private void buildViews() {
		Context context = getContext();
		int padding = dimen(MDPI_PADDING);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(ColorConstants.ALT_LIST_VIEW_BG_COLOR);

		_titleView = newText(context, View.NO_ID, DimenConstants.MDPI_HEADER_TITLE_TEXT_SIZE, ColorConstants.HSN_DARK_GREY);
		_titleView.setTypeface(_titleView.getTypeface(), Typeface.BOLD);
		_titleView.setPadding(padding, padding, padding, padding);
		addView(_titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout body = new FrameLayout(context);
		// Zero height with weight 1 makes the body take all the height left under the title.
		addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		_contentLayout = new LinearLayout(context);
		_contentLayout.setOrientation(LinearLayout.VERTICAL);
		body.addView(_contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		buildShowLayout(context, padding);
		_contentLayout.addView(_showLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		View separator = new View(context);
		separator.setId(WidgetIds.PROGGUIDEDETAILWIDGET_SEPARATOR_ID);
		separator.setBackgroundColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
		// A divider one mdpi pixel tall after scaling.
		_contentLayout.addView(separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimen(1)));

		_upcomingHeaderView = newText(context, WidgetIds.PROGRAMGUIDEDETAILADAPTER_UPCOMING_SHOWS_HEADER_TEXT_VIEW_ID,
				DimenConstants.MDPI_IMPORTANT_TEXT_SIZE, ColorConstants.HSN_DARK_GREY);
		_upcomingHeaderView.setText(PGConstants.PROGRAM_GUIDE_DETAIL_UPCOMING_SHOWS_HEADER_MESSAGE);
		_upcomingHeaderView.setTypeface(_upcomingHeaderView.getTypeface(), Typeface.BOLD);
		_upcomingHeaderView.setPadding(padding, padding, padding, padding);
		_contentLayout.addView(_upcomingHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ListView upcomingListView = new ListView(context);
		upcomingListView.setId(WidgetIds.PROGGUIDEDETAILWIDGET_UPCOMING_SHOWS_LISTVIEW_ID);
		upcomingListView.setBackgroundColor(ColorConstants.HSN_WHITE);
		upcomingListView.setCacheColorHint(ColorConstants.HSN_WHITE);
		_upcomingAdapter = new UpcomingShowsAdpt(context);
		upcomingListView.setAdapter(_upcomingAdapter);
		upcomingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tapped row becomes the current show without a load. Its start time is kept, so
				// a later reload through onResume loads that show's date and findShow picks it
				// again by exact match.
				TvShow show = _upcomingAdapter.getItem(position);
				_startTime = show.getStartTime();
				_show = show;
				bindShow();
			}
		});
		_contentLayout.addView(upcomingListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		_noShowsView = addNoShowsView(body, _isDensityOnly, _screenSizeMultiplier);

		_errorView = newErrorText(context, _isDensityOnly, _screenSizeMultiplier, View.NO_ID, ERROR_DATA_NAME);
		// The opaque background hides the content drawn beneath it.
		_errorView.setBackgroundColor(ColorConstants.ALT_LIST_VIEW_BG_COLOR);
		_errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the error text retries the load with the current network and start
				// time.
				loadShows();
			}
		});
		_errorView.setVisibility(View.GONE);
		body.addView(_errorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		_progressBar = addProgressBar(body);
	}

	private void buildShowLayout(Context context, int padding) {
		// Sibling rules reference ids, so each child gets its id before a later rule names it: the
		// image sits right of the month/day column and the info right of the image.
		_showLayout = new RelativeLayout(context);
		_showLayout.setId(WidgetIds.PROGGUIDEDETAILWIDGET_MAIN_SHOW_LAYOUT_ID);
		_showLayout.setBackgroundColor(ColorConstants.HSN_WHITE);
		_showLayout.setPadding(padding, padding, padding, padding);

		// month and day
		LinearLayout monthDayLayout = new LinearLayout(context);
		monthDayLayout.setId(WidgetIds.PROGGUIDEDETAILWIDGET_SHOW_MONTH_DAY_LAYOUT_ID);
		monthDayLayout.setOrientation(LinearLayout.VERTICAL);
		monthDayLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		monthDayLayout.setPadding(0, 0, padding, 0);
		_monthView = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_MONTH_ID, DimenConstants.MDPI_IMPORTANT_TEXT_SIZE,
				ColorConstants.PROGRAM_GUIDE_ADAPTPER_DATE_TIME_TEXT_COLOR);
		monthDayLayout.addView(_monthView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		_dayView = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_DAY_ID, DimenConstants.MDPI_EXTRA_LARGE_TEXT_SIZE,
				ColorConstants.PROGRAM_GUIDE_ADAPTPER_NAME_TEXT_COLOR);
		monthDayLayout.addView(_dayView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams monthDayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		monthDayParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		monthDayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		_showLayout.addView(monthDayLayout, monthDayParams);

		// show image
		_hostImage = ProductImageWidget.newInstance(context, _imageRecipe, _isDensityOnly, _screenSizeMultiplier);
		_hostImage.setId(WidgetIds.PROGGUIDEDETAILWIDGET_MAIN_HOST_IMAGE_ID);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.PROGGUIDEDETAILWIDGET_SHOW_MONTH_DAY_LAYOUT_ID);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		_showLayout.addView(_hostImage, imageParams);
		// The image is square, with both sides equal to the recipe width.
		_hostImage.setDimen(new Dimen(_imageRecipe.width(), _imageRecipe.width()));

		// show info
		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setId(WidgetIds.PROGGUIDEDETAILWIDGET_SHOW_INFO_LAYOUT_ID);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setPadding(padding, 0, 0, 0);
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.PROGGUIDEDETAILWIDGET_MAIN_HOST_IMAGE_ID);
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		_showLayout.addView(infoLayout, infoParams);

		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		_dateTimeView = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_DATE_TIME_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
				ColorConstants.PROGRAMGUIDEDETAILSHOWAPT_SHOW_DATE_TIME_TEXT_COLOR);
		infoLayout.addView(_dateTimeView, lineParams);
		_showTitleView = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID, DimenConstants.MDPI_IMPORTANT_BOLD_TEXT,
				ColorConstants.PROGRAM_GUIDE_ADAPTPER_NAME_TEXT_COLOR);
		_showTitleView.setTypeface(_showTitleView.getTypeface(), Typeface.BOLD);
		infoLayout.addView(_showTitleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_hostHeaderView = newText(context, View.NO_ID, DimenConstants.MDPI_REGULAR_SUBTEXT_SIZE,
				ColorConstants.PROGRAM_GUIDE_DETAIL_LAYOUT_SHOW_HOST_HEADER_TEXT_COLOR);
		_hostHeaderView.setText(PGConstants.PROGRAM_GUIDE_DETAIL_HOST_HEADER_MESSAGE);
		_hostHeaderView.setTypeface(_hostHeaderView.getTypeface(), Typeface.BOLD);
		infoLayout.addView(_hostHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_hostView = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_HOST_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
				ColorConstants.PROGRAM_GUIDE_ADAPTPER_HOST_TEXT_COLOR);
		infoLayout.addView(_hostView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_descriptionView = newText(context, View.NO_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE, ColorConstants.HSN_DARK_GREY);
		_descriptionView.setMaxLines(_isLandscape ? LANDSCAPE_DESCRIPTION_LINES : PORTRAIT_DESCRIPTION_LINES);
		_descriptionView.setPadding(0, padding / 2, 0, padding / 2);
		infoLayout.addView(_descriptionView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// reminder
		LinearLayout reminderLayout = new LinearLayout(context);
		reminderLayout.setId(WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_LAYOUT_ID);
		reminderLayout.setOrientation(LinearLayout.HORIZONTAL);
		reminderLayout.setGravity(Gravity.CENTER_VERTICAL);
		_reminderBtn = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
				ColorConstants.PROGRAM_GUIDE_WATCH_LIVE_TEXT_COLOR);
		_reminderBtn.setBackgroundColor(ColorConstants.PROGRAM_GUIDE_DETAIL_LAYOUT_WATCH_LIVE_BUTTON_BG_COLOR);
		_reminderBtn.setPadding(padding, padding / 2, padding, padding / 2);
		_reminderBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button is only visible for future shows (see bindShow); the null check
				// covers taps before any show is bound.
				if (_show != null) {
					toggleReminder(_show);
				}
			}
		});
		reminderLayout.addView(_reminderBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		_reminderText = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_REMINDER_TEXT_ID, DimenConstants.MDPI_REGULAR_SUBTEXT_SIZE,
				ColorConstants.PROGRAMGUIDEDETAILSHOWAPT_REMINDER_TEXT_COLOR);
		_reminderText.setPadding(padding, 0, 0, 0);
		reminderLayout.addView(_reminderText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		infoLayout.addView(reminderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// watch live
		_watchLiveBtn = newText(context, WidgetIds.PROGGUIDEDETAILWIDGET_WATCH_LIVE_BUTTON_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
				ColorConstants.PROGRAM_GUIDE_WATCH_LIVE_TEXT_COLOR);
		_watchLiveBtn.setText(WATCH_LIVE_MESSAGE);
		_watchLiveBtn.setBackgroundColor(ColorConstants.PROGRAM_GUIDE_DETAIL_LAYOUT_WATCH_LIVE_BUTTON_BG_COLOR);
		_watchLiveBtn.setPadding(padding, padding / 2, padding, padding / 2);
		_watchLiveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the live stream no matter which show is on display; bindShow shows this
				// button only for a show on air.
				VideoHlpr.handleLiveHSNVideo(getContext(), null, true);
			}
		});
		infoLayout.addView(_watchLiveBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void showState(boolean isLoading) {
		// While loading: progress bar on, error and no-shows off. The content stays visible behind
		// the progress bar if a show is already bound, so a reload does not blank the screen.
		_progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		// Error text appears only after a load has finished with a failure.
		_errorView.setVisibility(_hasError && !isLoading ? View.VISIBLE : View.GONE);
		_noShowsView.setVisibility(!_hasError && !isLoading && _show == null ? View.VISIBLE : View.GONE);
		// Content is set INVISIBLE rather than GONE when hidden.
		_contentLayout.setVisibility(!_hasError && _show != null ? View.VISIBLE : View.INVISIBLE);
	}

	private void bindShow() {
		// Clearing first means a null show leaves an empty list and a hidden upcoming header.
		_upcomingShows.clear();
		if (_show != null) {
			// Month and day come from the start time as converted by TimeHlpr.getTimeZoneDate, not
			// from the loaded date.
			Calendar start = TimeHlpr.getTimeZoneDate(_show.getStartTime());
			_monthView.setText(new SimpleDateFormat(MONTH_FORMAT, Locale.US).format(start.getTime()).toUpperCase(Locale.US));
			_dayView.setText(new SimpleDateFormat(DAY_FORMAT, Locale.US).format(start.getTime()));
			_dateTimeView.setText(String.format(TIME_RANGE_FORMAT, HSNProgGuide.getShowTimeLabel(_show.getStartTime(), true),
					HSNProgGuide.getShowTimeLabel(_show.getEndTime(), false), TimeHlpr.getTimeZone()));
			_showTitleView.setText(_show.getTitle());
			// The host header and host name are hidden together when the show has no host.
			boolean hasHost = !GenHlpr.isStringEmpty(_show.getHost());
			_hostHeaderView.setVisibility(hasHost ? View.VISIBLE : View.GONE);
			_hostView.setVisibility(hasHost ? View.VISIBLE : View.GONE);
			_hostView.setText(_show.getHost());
			_descriptionView.setText(_show.getDescription());

			// The image is requested only when the bound object changes; a missing image name gets
			// the recipe's placeholder drawable.
			if (_imageShow != _show) {
				_imageShow = _show;
				if (GenHlpr.isStringEmpty(_show.getImageName())) {
					_hostImage.setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(_imageRecipe));
				} else {
					HSNImageHlpr.loadLazyImage_5_8_0(_hostImage, "", _show.getImageName(), -1);
				}
			}

			boolean isFuture = HSNProgGuide.isFutureShow(_show);
			// A reminder counts only for a future show, so a past show never shows the notice text
			// even if a reminder was once set.
			boolean hasReminder = isFuture && HSNProgGuide.hasReminder(_show);
			_reminderBtn.setVisibility(isFuture ? View.VISIBLE : View.GONE);
			_reminderBtn.setText(hasReminder ? CLEAR_REMINDER_MESSAGE : SET_REMINDER_MESSAGE);
			_reminderText.setVisibility(hasReminder ? View.VISIBLE : View.GONE);
			_reminderText.setText(REMINDER_NOTICE_MESSAGE);
			_watchLiveBtn.setVisibility(HSNProgGuide.isOnAir(_show) ? View.VISIBLE : View.GONE);

			// indexOf gives -1 when the show is not in the list, and the index >= 0 test then adds
			// nothing. With 10 shows and the current one at index 7, rows 8 and 9 are added; at
			// index 2, rows 3 to 8 (capped at 6).
			int index = _tvShows.indexOf(_show);
			for (int i = index + 1; index >= 0 && i < _tvShows.size() && _upcomingShows.size() < UPCOMING_SHOWS_COUNT; i++) {
				_upcomingShows.add(_tvShows.get(i));
			}
		}
		_upcomingHeaderView.setVisibility(_upcomingShows.isEmpty() ? View.GONE : View.VISIBLE);
		_upcomingAdapter.notifyDataSetChanged();
		// Passing the live load status keeps the progress bar up when bindShow runs during a load,
		// e.g. after a row tap.
		showState(_loadTask != null);
	}

	//#endregion

	//#region Show

	/**
	 * The Eastern date to load: the date of the requested start time, else today.
	 */
	private String getRequestedUrlDate() {
		String urlDate = HSNProgGuide.getUrlDateOf(_startTime);
		// A start time from which getUrlDateOf gets no date, including null, falls back to today's
		// date.
		return (urlDate == null) ? HSNProgGuide.getTodayUrlDate() : urlDate;
	}

	private String getLoadKey() {
		// Must match the key onPostExecute builds from the task's date and network, or
		// UpdateIntent would never reuse a loaded list.
		return getRequestedUrlDate() + "/" + _network;
	}

	/**
	 * The show with the requested start time; for a broadcast hour the show starting in that hour;
	 * else the show on air (today) or the first show of the requested date.
	 */
	private TvShow findShow() {
		// Tries, in order: exact start time, a bare hour on the requested date, the show on air
		// today, the first show of the requested date, and finally the first show in the list.
		if (_tvShows.isEmpty()) {
			return null;
		}
		if (_startTime != null) {
			for (TvShow show : _tvShows) {
				if (_startTime.equals(show.getStartTime())) {
					return show;
				}
			}
		}
		String urlDate = getRequestedUrlDate();
		// Only one or two digits count as an hour. For example, "9" becomes "T09:", matched inside
		// the start time of a show on the requested date.
		if (_startTime != null && _startTime.length() <= 2 && GenHlpr.isNumber(_startTime)) {
			String hour = String.format(Locale.US, "T%02d:", Integer.parseInt(_startTime));
			for (TvShow show : _tvShows) {
				if (urlDate.equals(HSNProgGuide.getUrlDateOf(show.getStartTime())) && show.getStartTime().contains(hour)) {
					return show;
				}
			}
		}
		// The on-air search runs only when the requested date is today, so a request for another
		// day with no start time never jumps to the current show.
		if (urlDate.equals(HSNProgGuide.getTodayUrlDate())) {
			for (TvShow show : _tvShows) {
				if (HSNProgGuide.isOnAir(show)) {
					return show;
				}
			}
		}
		// Needed because the list also holds the next day's shows; this keeps the choice on the
		// requested date.
		for (TvShow show : _tvShows) {
			if (urlDate.equals(HSNProgGuide.getUrlDateOf(show.getStartTime()))) {
				return show;
			}
		}
		return _tvShows.get(0);
	}

	private void toggleReminder(TvShow show) {
		// Flips the stored reminder, then rebinds so the button, notice text and row labels read
		// the new state.
		HSNProgGuide.setReminder(getContext(), show, !HSNProgGuide.hasReminder(show));
		bindShow();

		// tells the host activity, which refreshes the guide list
		String network = ProgGuideWidget2.getShowNetwork(show, _network);
		LinkHlpr.processLink(getContext(), LinkType.PGDetailReminderChange, false,
				HSNProgGuide.newProgGuideIntent(LinkType.PGDetailReminderChange, network, show.getStartTime()));
	}

	//#endregion

	//#region Loading

	private void loadShows() {
		if (_loadTask != null) {
			// cancel(false) does not stop the task, but replacing _loadTask makes its late result
			// fail the identity check in onPostExecute.
			_loadTask.cancel(false);
		}
		_hasError = false;
		_reloadOnResume = false;
		// The date is fixed when the task is made, so later changes to _startTime do not change
		// what this task loads.
		String urlDate = getRequestedUrlDate();
		_loadTask = new LoadShowsTask(urlDate, _network);
		// showState runs before execute so the progress bar shows at once, and _hasError is
		// already false so the error text hides.
		showState(true);
		// The thread pool lets this load run alongside other AsyncTasks instead of queueing behind
		// them.
		_loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void onShowsLoaded(String loadKey, ArrayList<TvShow> tvShows) {
		// A null result marks failure; the list is emptied and the key cleared either way, so the
		// next UpdateIntent loads again.
		_hasError = (tvShows == null);
		_tvShows.clear();
		_loadedKey = null;
		if (tvShows != null) {
			_tvShows.addAll(tvShows);
			_loadedKey = loadKey;
		}
		// findShow runs with the _startTime current now, which may differ from the one the load
		// began with.
		_show = findShow();
		bindShow();
	}

	/**
	 * Loads the shows of the date and of the next day (for the upcoming shows; that part may fail).
	 */
	private class LoadShowsTask extends AsyncTask<Void, Void, ArrayList<TvShow>> {

		private final String _urlDate;
		private final String _taskNetwork;

		public LoadShowsTask(String urlDate, String network) {
			_urlDate = urlDate;
			_taskNetwork = network;
		}

		@Override
		protected ArrayList<TvShow> doInBackground(Void... params) {
			// The next day is fetched only when the first day succeeded, and its failure leaves
			// the first day's shows intact. For example, 24 shows plus 24 give 48; if the second
			// fetch fails, just 24.
			ArrayList<TvShow> tvShows = ProgGuideWidget2.loadTvShows(_urlDate, _taskNetwork, null, LOG_TAG);
			ArrayList<TvShow> nextShows = (tvShows == null) ? null
					: ProgGuideWidget2.loadTvShows(HSNProgGuide.addDaysToUrlDate(_urlDate, 1), _taskNetwork, null, LOG_TAG);
			if (nextShows != null) {
				tvShows.addAll(nextShows);
			}
			return tvShows;
		}

		@Override
		protected void onPostExecute(ArrayList<TvShow> result) {
			// Drops results from a task that was cancelled or replaced, and clears _loadTask
			// before onShowsLoaded so bindShow sees no load running.
			if (_loadTask == this) {
				_loadTask = null;
				onShowsLoaded(_urlDate + "/" + _taskNetwork, result);
			}
		}
	}

	//#endregion

	//#region Upcoming shows

	private class UpcomingShowsAdpt extends ArrayAdapter<TvShow> {

		public UpcomingShowsAdpt(Context context) {
			// The resource id is unused because getView builds its own rows; the list is the
			// shared _upcomingShows.
			super(context, -1, _upcomingShows);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every recycled row comes from this adapter, so the cast holds; a new row is built
			// only when none is offered.
			UpcomingShowLayout row = (UpcomingShowLayout) convertView;
			if (row == null) {
				row = new UpcomingShowLayout(getContext());
			}
			row.populate(getItem(position));
			return row;
		}
	}

	private class UpcomingShowLayout extends RelativeLayout {

		private final SansTextView _rowTitleView;
		private final SansTextView _rowReminderView;
		private TvShow _rowShow;

		public UpcomingShowLayout(Context context) {
			super(context);
			setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_MAIN_LAYOUT_ID);
			int padding = dimen(MDPI_PADDING);
			setPadding(padding, padding, padding, padding);
			setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());

			_rowReminderView = newText(context, WidgetIds.PROGRAMGUIDEDETAILADAPTER_UPCOMING_REMINDER_TEXT_VIEW_ID,
					DimenConstants.MDPI_REGULAR_SMALL_SIZE, ColorConstants.PROGRAMGUIDEDETAILSHOWAPT_REMINDER_TEXT_COLOR);
			_rowReminderView.setPadding(padding, 0, 0, 0);
			// Not focusable, so taps elsewhere on the row still reach the list's item click.
			_rowReminderView.setFocusable(false);
			_rowReminderView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks again at tap time, because the show may have started since the row
					// was drawn.
					if (_rowShow != null && HSNProgGuide.isFutureShow(_rowShow)) {
						toggleReminder(_rowShow);
					}
				}
			});
			addView(_rowReminderView, ProgGuideWidget2.centredAtSide(LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_RIGHT));

			LinearLayout titleLayout = new LinearLayout(context);
			titleLayout.setId(WidgetIds.PROGRAMGUIDEDETAILADAPTER_TITLE_LAYOUT_ID);
			_rowTitleView = newText(context, WidgetIds.PROGRAMGUIDEDETAILADAPTER_TITLE_TEXT_VIEW_ID, DimenConstants.MDPI_REGULAR_TEXT_SIZE,
					ColorConstants.PROGRAM_GUIDE_DETAIL_UPCOMING_SHOWS_LIST_ITEM_TEXT_COLOR);
			titleLayout.addView(_rowTitleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			titleParams.addRule(RelativeLayout.LEFT_OF, WidgetIds.PROGRAMGUIDEDETAILADAPTER_UPCOMING_REMINDER_TEXT_VIEW_ID);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(titleLayout, titleParams);
		}

		public void populate(TvShow show) {
			_rowShow = show;
			// The row shows the short start label and the title, e.g. a time label, three spaces,
			// then the title.
			_rowTitleView.setText(String.format(UPCOMING_ROW_FORMAT, HSNProgGuide.getShowTimeLabel(show.getStartTime(), false), show.getTitle()));
			// Past or on-air rows hide the reminder text, so only future shows can be toggled from
			// the list.
			if (HSNProgGuide.isFutureShow(show)) {
				_rowReminderView.setVisibility(View.VISIBLE);
				_rowReminderView.setText(HSNProgGuide.hasReminder(show) ? REMINDER_SET_MESSAGE : SET_REMINDER_MESSAGE);
			} else {
				_rowReminderView.setVisibility(View.GONE);
			}
		}
	}

	//#endregion
}
