/*
 * A header image button that toggles a drop-down popup listing two fixed play entries, and
 * choosing an entry opens the matching web view and closes the popup. A click that finds no popup
 * showing builds the bordered list, its adapter, size and item handler from scratch. It stores the
 * new popup in _popupWidget, which both the toggle check and dismissPopup read.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.melnetro.android.library.adapters.header.HSNHeaderSpinnerAdapter;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.models.headers.HeaderWidgetSpinnerData;
import com.melnetro.android.library.widgets.images.HSNImageButton;
import com.melnetro.android.library.widgets.popups.HSNPopupWidget;

import java.util.ArrayList;

public class HSNHeaderPlayWidget extends HSNImageButton {
	/* MDPI popup menu constants */
	private static int MDPI_GRID_CELL_HEIGHT = 49;
	private static int MPDI_GRID_SPACER_HEIGHT = 4;
	private static int MPDI_MENU_PADING = 4;
	private static int MENU_BACKGROUND_COLOR = Color.WHITE;
	private static int MENU_BORDER_COLOR = Color.BLACK;
	private static int MDPI_MENU_BORDER_SIZE = 4;
	/* End MDPI popup menu constants */

	private static String SPIN2WIN_TEXT_VALUE = "Spin2Win";
	/**
	 * Each of these strings is both the label that getPlayList builds and the key that the item
	 * handler matches case-insensitively, so changing a value here changes the label and its match
	 * together.
	 */
	private static String REWARDS_STORE_TEXT_VALUE = "Rewards Store";

	private HSNPopupWidget _popupWidget = null;

	public HSNHeaderPlayWidget(final Context ctx) {
		super(ctx, true, -1.0F);

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap while the popup is showing closes it instead of opening another
				// one.
				if ((_popupWidget != null) && (_popupWidget.isShowing())) {
					_popupWidget.dismiss();
				} else {
					/* Setup popup border */
					GradientDrawable gradient = new GradientDrawable();
					gradient.setColor(MENU_BACKGROUND_COLOR);
					gradient.setStroke(
							HSNResHlpr
									.getDensityOnlyLayoutDimenInt(MDPI_MENU_BORDER_SIZE),
							MENU_BORDER_COLOR);

					HSNHeaderListView menu = new HSNHeaderListView(getContext());

					final ArrayList<HeaderWidgetSpinnerData> playList = getPlayList(ctx);
					menu.setAdapter(new HSNHeaderSpinnerAdapter(getContext(),
							playList));

					int menuPadding = HSNResHlpr
							.getDensityOnlyLayoutDimenInt(MPDI_MENU_PADING);
					menu.setPadding(menuPadding, menuPadding, menuPadding,
							menuPadding);
					BackgroundHlpr.setBackgroundDrawable(menu, gradient);
					menu.measure(View.MeasureSpec.UNSPECIFIED,
							View.MeasureSpec.EXACTLY);

					// The height is the scaled cell height times the entry count, minus one scaled
					// spacer; if the helper returned values unchanged, the two play entries would
					// give 49 * 2 - 4 = 94.
					int popupHeight = (HSNResHlpr
							.getDensityOnlyLayoutDimenInt(MDPI_GRID_CELL_HEIGHT)
							* playList.size())
							- HSNResHlpr
									.getDensityOnlyLayoutDimenInt(MPDI_GRID_SPACER_HEIGHT);
					_popupWidget = new HSNPopupWidget(getContext(),
							HSNHeaderPlayWidget.this, menu.getMeasuredWidth(),
							popupHeight, menu);
					_popupWidget.setLoadingAnimationVisibility(View.GONE);

					_popupWidget.showAsDropDown(HSNHeaderPlayWidget.this, 0, 0);

					// The listener is attached after the popup is shown, and each position indexes
					// into the same playList the adapter was built from.
					menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							HeaderWidgetSpinnerData barData = playList
									.get(position);
							String playMenuName = barData.getText();

							// A label that matches neither constant falls through and only
							// dismisses the popup.
							if (playMenuName.equalsIgnoreCase(SPIN2WIN_TEXT_VALUE))
								LinkHlpr.processLink(getContext(), LinkType.WebViewLink,
										true, IntentHlpr.getSpin2WinWebViewIntent());
							else if (playMenuName.equalsIgnoreCase(REWARDS_STORE_TEXT_VALUE))
								LinkHlpr.processLink(getContext(), LinkType.WebViewLink,
										true, IntentHlpr.getRewardsWebViewIntent());

							dismissPopup();
						}
					});
				}
			}
		});
	}

	/**
	 * Does nothing when no popup has been built yet.
	 */
	private void dismissPopup() {
		if (_popupWidget != null)
			_popupWidget.dismiss();
	}

	/**
	 * Builds a new list on each call, with Spin2Win first and Rewards Store second, and passes
	 * empty strings for the first and third constructor arguments.
	 */
	private ArrayList<HeaderWidgetSpinnerData> getPlayList(Context ctx) {
		ArrayList<HeaderWidgetSpinnerData> playList = new ArrayList<HeaderWidgetSpinnerData>();

		HeaderWidgetSpinnerData playData = new HeaderWidgetSpinnerData("", SPIN2WIN_TEXT_VALUE, "");
		playList.add(playData);
		playData = new HeaderWidgetSpinnerData("", REWARDS_STORE_TEXT_VALUE, "");
		playList.add(playData);

		return playList;
	}
}
