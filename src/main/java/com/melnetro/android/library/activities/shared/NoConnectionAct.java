/*
 * Builds a centred title, message and "Try again" button in code, with no layout resource and no
 * title bar. The message view is kept in a field so the button's handler can change its text
 * later. The handler checks the network, then either closes the screen or swaps in the "still no
 * connection" text.
 */
package com.melnetro.android.library.activities.shared;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.helpers.network.HSNNetwork;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.widgets.buttons.HSNButton;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * Started by the base activity when there is no network. A plain activity, not a BaseActivity,
 * because the base would start this screen again from its own onResume. "Try again" returns to the
 * screen that opened it once the network is back; until then the screen stays and says so.
 */
public class NoConnectionAct extends Activity {

	private static final String TITLE_TEXT_MESSAGE = "No Connection";
	/**
	 * Shown first. After a failed try it is replaced by STILL_NO_CONNECTION_TEXT_MESSAGE, and it
	 * does not come back while this instance lives.
	 */
	private static final String NO_CONNECTION_TEXT_MESSAGE = "A network connection is needed. Check your connection, then tap \"Try again\".";
	private static final String STILL_NO_CONNECTION_TEXT_MESSAGE = "Still no connection. Check your connection, then tap \"Try again\".";
	private static final String TRY_AGAIN_BUTTON_TEXT = "Try again";
	/**
	 * Text sizes are handed to setTextSize as they are, so they are sp values. The margin goes
	 * through HSNResHlpr.getDensityOnlyLayoutDimenInt before use.
	 */
	private static final int MDPI_TITLE_TEXT_SIZE = 30;
	private static final int MDPI_MESSAGE_TEXT_SIZE = 20;
	private static final int MDPI_MARGIN = 20;

	/**
	 * Set in onCreate and read only by tryAgain, so it is non-null whenever the button can be
	 * tapped.
	 */
	private SansTextView _messageText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which gives this screen no title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// One scaled value serves as the layout's padding on all sides and as the space above and
		// below the message.
		int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_MARGIN);

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);
		mainLayout.setPadding(margin, margin, margin, margin);

		SansTextView titleText = new SansTextView(this, true);
		titleText.setText(TITLE_TEXT_MESSAGE);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(MDPI_TITLE_TEXT_SIZE);
		titleText.setGravity(Gravity.CENTER);
		mainLayout.addView(titleText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		_messageText = new SansTextView(this, true);
		_messageText.setText(NO_CONNECTION_TEXT_MESSAGE);
		_messageText.setTextColor(ColorConstants.HSN_DARK_GREY);
		_messageText.setTextSize(MDPI_MESSAGE_TEXT_SIZE);
		_messageText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only top and bottom margins, so the message is spaced from the title and the button but
		// still uses the full padded width.
		linParams.setMargins(0, margin, 0, margin);
		mainLayout.addView(_messageText, linParams);

		HSNButton tryAgainButton = new HSNButton(this);
		tryAgainButton.setText(TRY_AGAIN_BUTTON_TEXT);
		tryAgainButton.setTextColor(Color.BLACK);
		tryAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tryAgain();
			}
		});
		mainLayout.addView(tryAgainButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// MATCH_PARENT both ways, so the vertical, centre-gravity layout centres its three
		// children on the whole screen.
		setContentView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void tryAgain() {
		// Checked only on a tap, since nothing here watches the network. With a connection, finish
		// returns to the activity below; without one, every further tap sets the same "still"
		// text.
		if (HSNNetwork.hasNetwork()) {
			finish();
		} else {
			_messageText.setText(STILL_NO_CONNECTION_TEXT_MESSAGE);
		}
	}
}
