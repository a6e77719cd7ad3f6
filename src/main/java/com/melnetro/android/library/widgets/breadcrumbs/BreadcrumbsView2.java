/*
 * Builds a horizontal bar with a star icon, a loading label and a sideways-scrolling row of crumb
 * labels, and rebuilds that row on every showBreadcrumbs call. A crumb tap builds a new refinement
 * intent from a copy of the listener's intent and hands it back through onRefinementChange. A star
 * tap flips the local favourite flag, redraws the star, then calls onFavsClick. The last arguments
 * to showBreadcrumbs are kept so showRememberBreadcrumbs can redraw without new data, and
 * showLoading hides everything but the label until the next draw.
 */
package com.melnetro.android.library.widgets.breadcrumbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.refinements.Breadcrumb;
import com.melnetro.android.library.models.refinements.RestInfo;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Breadcrumbs row of a product list: a favourite toggle, one crumb per applied refinement or term
 * (a tap removes it, and the crumbs after it) and the total count.
 */
public class BreadcrumbsView2 extends LinearLayout {

	/**
	 * A product list screen, which also saves or removes its search as a favourite.
	 */
	public interface Listener extends RefinementChangeListener {
		void onFavsClick();
	}

	private static final String LOADING_TEXT = "Loading...";
	/**
	 * The name, two spaces, then a multiplication sign that marks the crumb as removable; it is
	 * used only for crumbs that carry a refinement or a term.
	 */
	private static final String CRUMB_FORMAT = "%s  \u00D7";
	/**
	 * Passed to setTextSize(float), so it is in scaled pixels; the other MDPI_ values go through
	 * HSNResHlpr or setDimen to become pixels.
	 */
	private static final int MDPI_TEXT_SIZE = 16;
	private static final int MDPI_FAV_ICON_SIZE = 30;
	private static final int MDPI_CRUMB_PADDING = 5;
	private static final int MDPI_CRUMB_MARGIN = 3;
	private static final int MDPI_CRUMB_CORNER = 4;
	private static final int TEXT_COLOR = Color.BLACK;
	private static final int COUNT_TEXT_COLOR = 0xFF5B5656;
	private static final int CRUMB_BG_COLOR = Color.WHITE;
	private static final int CRUMB_BORDER_COLOR = Color.LTGRAY;

	private final Listener _listener;
	private final HSNImage _favIcon;
	private final LinearLayout _crumbsLayout;
	private final SansTextView _loadingText;

	/**
	 * Decides which star is drawn; showBreadcrumbs sets it and each star tap flips it, so a redraw
	 * through showRememberBreadcrumbs keeps a toggle made since the last draw.
	 */
	private boolean _isFav = false;

	/** what showBreadcrumbs last drew, for showRememberBreadcrumbs */
	private ArrayList<Breadcrumb> _lastBreadcrumbs = null;
	/**
	 * Non-null once showBreadcrumbs has run; showRememberBreadcrumbs tests this field rather than
	 * _lastBreadcrumbs because showBreadcrumbs accepts a null crumb list.
	 */
	private Intent _lastIntent = null;
	private int _lastTotalCount = 0;

	public BreadcrumbsView2(Context ctx, Listener listener) {
		super(ctx);

		_listener = listener;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		_favIcon = new IconImage(ctx);
		_favIcon.setId(WidgetIds.BREADCRUMBSVIEW_FAV_ICON_ID);
		_favIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and the star change before the listener is told, so the icon reacts at
				// once; onFavsClick takes no argument, so the new state is not passed on.
				_isFav = !_isFav;
				updateFavIcon();
				_listener.onFavsClick();
			}
		});
		addView(_favIcon, getCrumbLayoutParams());
		// Must follow addView: setDimen writes width and height into the params already attached,
		// keeping the centre gravity and right margin from getCrumbLayoutParams, whereas params
		// given to a later addView would replace the size.
		_favIcon.setDimen(new Dimen(MDPI_FAV_ICON_SIZE, MDPI_FAV_ICON_SIZE));
		_favIcon.setVisibility(View.GONE);

		_loadingText = newText(ctx, TEXT_COLOR);
		_loadingText.setText(LOADING_TEXT);
		addView(_loadingText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		HorizontalScrollView scrollView = new HorizontalScrollView(ctx);
		scrollView.setHorizontalScrollBarEnabled(false);
		_crumbsLayout = new LinearLayout(ctx);
		_crumbsLayout.setOrientation(HORIZONTAL);
		_crumbsLayout.setGravity(Gravity.CENTER_VERTICAL);
		scrollView.addView(_crumbsLayout, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the scroll view whatever width the star and the loading
		// label leave, so a long crumb row scrolls sideways instead of widening the bar.
		addView(scrollView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

		// Starts in the loading state, so only the label shows until the first showBreadcrumbs.
		showLoading();
	}

	/**
	 * "Loading..." in place of the crumbs, until showBreadcrumbs.
	 */
	public void showLoading() {
		_favIcon.setVisibility(View.GONE);
		_crumbsLayout.setVisibility(View.GONE);
		_loadingText.setVisibility(View.VISIBLE);
	}

	/**
	 * Draws again what showBreadcrumbs last drew (the loading text while there is none).
	 */
	public void showRememberBreadcrumbs() {
		if (_lastIntent != null) {
			// Passes the current flag, not the one given last time.
			showBreadcrumbs(_lastBreadcrumbs, _lastIntent, _lastTotalCount, _isFav);
		} else {
			showLoading();
		}
	}

	/**
	 * @param refinementIntent the list's refinement intent; with no refinement and no term (e.g.
	 *            the recently aired list) its title stands in for the crumbs and there is no
	 *            favourite toggle.
	 */
	public void showBreadcrumbs(ArrayList<Breadcrumb> breadcrumbs, Intent refinementIntent, int totalCount, boolean isFav) {
		_lastBreadcrumbs = breadcrumbs;
		_lastIntent = refinementIntent;
		_lastTotalCount = totalCount;
		_isFav = isFav;

		// Clears the previous crumbs, title and count so that repeated calls don't stack rows.
		_crumbsLayout.removeAllViews();
		RefinementIntentHelper hlp = new RefinementIntentHelper(refinementIntent);

		if (breadcrumbs != null && breadcrumbs.size() > 0) {
			for (int i = 0; i < breadcrumbs.size(); i++) {
				// Each crumb gets the RestInfo of the crumb before it as its removal target, and
				// the first gets null. With crumbs A (no refinement), B (refinement r) and C (term
				// t), tapping C goes to B's search and tapping B goes to A's, that is, no
				// refinement and no term; A itself is not tappable.
				addCrumb(breadcrumbs.get(i), (i > 0) ? breadcrumbs.get(i - 1).getRestInfo() : null);
			}
		} else if (!GenHlpr.isStringEmpty(hlp.getTitle())) {
			SansTextView titleText = newText(getContext(), TEXT_COLOR);
			titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
			titleText.setText(hlp.getTitle());
			_crumbsLayout.addView(titleText, getCrumbLayoutParams());
		}

		SansTextView countText = newText(getContext(), COUNT_TEXT_COLOR);
		// Only exactly 1 is singular: 1 gives "(1 Item)", 0 gives "(0 Items)" and 25 gives "(25
		// Items)".
		countText.setText(String.format((totalCount == 1) ? "(%d Item)" : "(%d Items)", totalCount));
		_crumbsLayout.addView(countText, getCrumbLayoutParams());

		// The star shows only when the list has a refinement or a term that is not empty after
		// trimming, so a term made only of spaces counts as none.
		boolean isSearch = hlp.hasRefinement() || !GenHlpr.isStringEmpty(hlp.getSearchTermValue().trim());
		_favIcon.setVisibility(isSearch ? View.VISIBLE : View.GONE);
		// Redraws the star from the isFav just stored, even when the star is hidden.
		updateFavIcon();

		_loadingText.setVisibility(View.GONE);
		_crumbsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * @param searchWithout the search without this crumb (the previous crumb's RestInfo; null for
	 *            the first crumb: no refinement, no term).
	 */
	private void addCrumb(Breadcrumb breadcrumb, final RestInfo searchWithout) {
		SansTextView crumbText = newText(getContext(), TEXT_COLOR);

		// Padding, stroke width and corner radius are mdpi values passed through HSNResHlpr, so
		// every crumb gets the same box drawn around it.
		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CRUMB_PADDING);
		crumbText.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(CRUMB_BG_COLOR);
		background.setStroke(HSNResHlpr.getDensityOnlyLayoutDimenInt(1), CRUMB_BORDER_COLOR);
		background.setCornerRadius(HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CRUMB_CORNER));
		BackgroundHlpr.setBackgroundDrawable(crumbText, background);

		// A crumb that stands for no refinement and no term (e.g. "All Departments") has nothing
		// to remove.
		if (isEmptySearch(breadcrumb.getRestInfo())) {
			crumbText.setText(breadcrumb.getName());
		} else {
			crumbText.setText(String.format(CRUMB_FORMAT, breadcrumb.getName()));
			crumbText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// searchWithout is fixed when the crumb is built, so a tap uses the crumb list
					// as it was drawn.
					removeCrumb(searchWithout);
				}
			});
		}
		_crumbsLayout.addView(crumbText, getCrumbLayoutParams());
	}

	/**
	 * A crumb's RestInfo is the search as it stands at that crumb (the deepest one is the list's
	 * own search), so removing a crumb goes to the search of the crumb before it: the listener gets
	 * that search, page 1.
	 */
	private void removeCrumb(RestInfo searchWithout) {
		// A null target (the first crumb) becomes an empty refinement and an empty term.
		String refinement = (searchWithout == null) ? "" : searchWithout.getRefinement();
		String term = (searchWithout == null) ? "" : searchWithout.getTerm();

		// Changes go to a clone, so the listener's current intent stays as it is until the
		// listener takes the new one.
		Intent newIntent = (Intent) _listener.getIntent().clone();
		RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);
		// The URL is blanked and the page set to 1, so no position from the old request carries
		// into the new search.
		hlp.setUrl("");
		hlp.setRefinement(refinement);
		hlp.setSearchTerm(UrlEncodingHlpr.removeUrlEncoding(term));
		hlp.setCurrentPageNumber(1);

		_listener.onRefinementChange(newIntent);
	}

	/**
	 * Null, or a refinement and a term that are both empty per GenHlpr.isStringEmpty, counts as no
	 * search; such crumbs get no multiplication sign and no click listener.
	 */
	private static boolean isEmptySearch(RestInfo restInfo) {
		return (restInfo == null)
				|| (GenHlpr.isStringEmpty(restInfo.getRefinement()) && GenHlpr.isStringEmpty(restInfo.getTerm()));
	}

	private void updateFavIcon() {
		// Uses the platform's big star drawables, on or off according to _isFav.
		_favIcon.setImageDrawable2(getResources().getDrawable(
				_isFav ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off));
	}

	private LinearLayout.LayoutParams getCrumbLayoutParams() {
		// A new params object on every call: the star's setDimen edits its params in place, so a
		// shared object would resize every crumb as well.
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linParams.gravity = Gravity.CENTER_VERTICAL;
		// Right margin only, spacing each item from the next.
		linParams.rightMargin = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_CRUMB_MARGIN);
		return linParams;
	}

	private static SansTextView newText(Context ctx, int color) {
		// Single-line text keeps every crumb one line high so the row stays even; long names are
		// not wrapped.
		SansTextView text = new SansTextView(ctx, true);
		text.setTextSize(MDPI_TEXT_SIZE);
		text.setTextColor(color);
		text.setSingleLine(true);
		text.setGravity(Gravity.CENTER_VERTICAL);
		return text;
	}
}
