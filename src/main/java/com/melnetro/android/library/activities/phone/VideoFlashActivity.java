/*
 * Plays a video in a Flash-based widget full screen, on a black background with the action bar
 * hidden. Unlike VideoActivity, it creates the widget and starts loading the video from the launch
 * intent directly in onCreate, leaving attachViews empty. onResume and onPause forward to the
 * widget's resume and pause, and are guarded in case the widget does not exist yet. The widget's
 * full-screen button is hidden because the activity already fills the screen.
 */
package com.melnetro.android.library.activities.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.widgets.video.FlashVideoWidget;

/*************************************************************************************
 * VideoFlashActivity is the class which loads the flash video viewer.
 * 
 *************************************************************************************/
public class VideoFlashActivity extends BaseActivity
{
	private FlashVideoWidget _videoWidget = null;

	private LinearLayout _mainLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		_mainLayout = new LinearLayout(this);
		_mainLayout.setBackgroundColor(Color.BLACK);

		setContentView(_mainLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Hide the action bar.
		getSupportActionBar().hide();

		// The widget is added only after the container is set as the content view, so it joins the
		// visible hierarchy.
		addVideoView();
	}

	@Override
	protected void attachViews()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (_videoWidget != null)
		{
			_videoWidget.resumeWidget(true);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (_videoWidget != null)
		{
			_videoWidget.pauseWidget(true);
		}
	}

	/*****************************************************************************************
	 * Adds the video view widget to the main layout and starts the video.
	 * 
	 ****************************************************************************************/
	private void addVideoView()
	{
		_videoWidget = new FlashVideoWidget(this);

		_videoWidget.setId(561333);

		_videoWidget.setBackgroundColor(Color.BLACK);

		_videoWidget.setFullScreenButtonVisibility(View.GONE);

		_mainLayout.addView(_videoWidget, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Focusing the widget lets it receive key events such as media keys.
		_videoWidget.setFocusable(true);
		_videoWidget.requestFocus();

		// The widget takes what to play from the intent that started this activity.
		_videoWidget.loadVideo(getIntent());
	}
}
