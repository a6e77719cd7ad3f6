/*
 * Plays a single video full screen on a black background, with the action bar hidden. onCreate
 * builds only the container layout; the video widget is created later, in attachViews, and starts
 * loading from the launch intent. Until then _videoWidget is null, which is why the resume and
 * pause handlers check it. One second after playback ends, the activity finishes itself. In
 * portrait the video is sized to the screen width at 16:9, and in landscape it fills the screen,
 * recomputed on each configuration change.
 */
package com.melnetro.android.library.activities.phone;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.widgets.video.NewVideoWidget;

/*************************************************************************************
 * VideoActivity is the class which loads the native video viewer.
 * 
 *************************************************************************************/
public class VideoActivity extends BaseActivity
{
	private static final String LOG_TAG = VideoActivity.class.getSimpleName();

	private RelativeLayout _mainLayout;

	/**
	 * Set only by addVideoView2, which runs from attachViews.
	 */
	private NewVideoWidget _videoWidget = null;

	@Override
	protected void attachViews()
	{
		// Add the play view to the main layout.
		addVideoView2();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		_mainLayout = new RelativeLayout(this);
		_mainLayout.setBackgroundColor(Color.BLACK);

		setContentView(_mainLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Hide the action bar.
		getSupportActionBar().hide();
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

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Assumes attachViews has already created the widget; the size is chosen again for the new
		// orientation.
		_videoWidget.setLayoutParams(getVideoLayoutParams2());
	}

	/*****************************************************************************************
	 * Adds the video view widget to the main layout and starts the video.
	 * 
	 ****************************************************************************************/
	private void addVideoView2()
	{
		_videoWidget = new NewVideoWidget(this, Color.BLACK, LinearLayout.VERTICAL, new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Waits one second after playback ends before closing the activity, without holding
				// up the UI thread.
				_videoWidget.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						finish();
					}
				}, 1000);
			}
		}, new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
			}
		}, new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				// Returning false tells MediaPlayer the error was not handled, so the completion
				// listener runs and the activity also closes after an error.
				return false;
			}
		}, new NewVideoWidget.VideoWidgetListener()
		{
			@Override
			public void onVideoNotAvaliable()
			{
			}

			@Override
			public void onFullScreenBtnClick(boolean enableFullScreen)
			{
			}

			@Override
			public void onCloseBtnClick()
			{
			}
		});

		_videoWidget.setId(561333);

		_videoWidget.setBackgroundColor(Color.BLACK);
		
		// The close and full-screen buttons are hidden; this activity is already full screen, and
		// back closes it.
		_videoWidget.setCloseBtnVisibility(View.GONE);

		_videoWidget.setFullScreenButtonVisibility(View.GONE);

		_videoWidget.setShowShop2ShowBuyNow(true);

		_mainLayout.addView(_videoWidget, getVideoLayoutParams2());
		_videoWidget.setFocusable(true);
		_videoWidget.requestFocus();

		// The widget reads the video to play from this activity's launch intent.
		_videoWidget.loadVideo(getIntent());
	}

	private RelativeLayout.LayoutParams getVideoLayoutParams2()
	{
		RelativeLayout.LayoutParams params;

		// Landscape fills the whole layout; portrait uses the usable width and a 16:9 height.
		if (HSNScreen.getIsLandScape())
		{
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		else
		{
			int displayWidth = HSNScreen.getUsableDisplayWidth2();

			int videoWidth = displayWidth;

			// Dividing before multiplying truncates first. For a width of 1080, 1080 / 16 = 67,
			// and 67 * 9 gives a height of 603 instead of 607.
			int videoHeight = videoWidth / 16 * 9;

			params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
		}

		return params;
	}
}
