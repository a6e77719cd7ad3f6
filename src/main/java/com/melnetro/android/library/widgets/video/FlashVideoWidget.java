/*
 * Plays a video URL full size in a VideoView with a MediaController. When there is no URL or
 * playback fails, it shows a centred white text message instead, and a top-right button toggles
 * full screen on the hosting Activity. loadVideo resets the playback flags and starts playback.
 * pauseWidget and resumeWidget work as a pair over _isPaused, _isStopped, _startPos and _videoUri,
 * so a resume only acts after a pause of a loaded video. The error listener clears _hasVideo,
 * which makes later pause and resume calls do nothing until the next loadVideo.
 */
package com.melnetro.android.library.widgets.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melnetro.android.library.R;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.api.VideoHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.intents.VideoIntentHelper;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.widgets.images.HSNImageButton;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * The video viewer of the phone's "Flash" video format: plays the URL of a VideoIntentHelper
 * intent in a VideoView with the media controller, with a full screen button in the top right.
 */
public class FlashVideoWidget extends RelativeLayout {

	private static final String LOG_TAG = "FlashVideoWidget";

	private static final String MESSAGE_VIDEO_NA_TEXT = "Video coming soon";
	private static final String ERROR_MESSAGE_TEXT = "Sorry, video cannot be played";

	private static final int MDPI_MESSAGE_TEXT_SIZE = 40;
	private static final float MDPI_FULL_SCREEN_BTN_SIZE = 40.0F;

	private final VideoHlpr _videoHlpr;

	private final VideoView _videoView;
	private final SansTextView _messageText;
	private final HSNImageButton _fullScreenBtn;

	/**
	 * A URL was loaded and has not failed.
	 */
	private boolean _hasVideo = false;
	/**
	 * Kept so resumeWidget can open a stopped stream again; it stays set after a failed or empty
	 * load, but resumeWidget only uses it while _hasVideo is true.
	 */
	private Uri _videoUri = null;
	private boolean _isPaused = false;
	/**
	 * Paused by stopping (the stream could not pause): the video is opened again to play on.
	 */
	private boolean _isStopped = false;
	private boolean _isFullScreen = false;
	/**
	 * Milliseconds to seek to on resume; it is 0 after loadVideo or after a pause without
	 * keepPosition.
	 */
	private int _startPos = 0;

	public FlashVideoWidget(Context ctx) {
		super(ctx);

		this._videoHlpr = VideoHlpr.newInstance();

		this._videoView = new VideoView(ctx);
		this._videoView.setId(WidgetIds.VIDEOWIDGET_FLASH_VIEW_ID);

		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(this._videoView, videoParams);

		MediaController mediaController = new MediaController(ctx);
		mediaController.setAnchorView(this._videoView);
		this._videoView.setMediaController(mediaController);

		this._videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				HSNLog.logErrorMessage2(LOG_TAG, String.format("Video error %s/%s", what, extra));
				// Returning true keeps VideoView from showing its own error dialog.
				_hasVideo = false;
				displayMessage(ERROR_MESSAGE_TEXT);
				return true;
			}
		});

		// Density-only scaling, so the 40 mdpi message is 40dp: 80 pixels on a screen of density
		// 2.
		this._messageText = new SansTextView(ctx, true);
		this._messageText.setTextColor(Color.WHITE);
		this._messageText.setTextSize(MDPI_MESSAGE_TEXT_SIZE);
		this._messageText.setGravity(Gravity.CENTER);
		this._messageText.setVisibility(View.GONE);

		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(this._messageText, messageParams);

		this._fullScreenBtn = new HSNImageButton(ctx);
		this._fullScreenBtn.setId(WidgetIds.VIDEOWIDGET_FULL_SCREEN_BTN_ID);
		this._fullScreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles from the stored state, so each click flips between full screen and
				// normal.
				fullScreen(!_isFullScreen);
			}
		});

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(this._fullScreenBtn, buttonParams);

		// The button starts with the expand icon; fullScreen swaps in the collapse icon while
		// _isFullScreen is true.
		this._fullScreenBtn.setDimen(new Dimen(MDPI_FULL_SCREEN_BTN_SIZE, MDPI_FULL_SCREEN_BTN_SIZE));
		this._fullScreenBtn.setImageDrawable2(getResources().getDrawable(R.drawable.blue_arrow_expand));
	}

	public void setFullScreenButtonVisibility(int visibility) {
		this._fullScreenBtn.setVisibility(visibility);
	}

	/**
	 * Plays the intent's video from the start; without a URL "Video coming soon" shows instead.
	 */
	public void loadVideo(Intent videoIntent) {
		String url = new VideoIntentHelper(videoIntent).getUrl();

		// Resetting the pause state here keeps a pause from an earlier video from making
		// resumeWidget restart this one or reopen an old URI.
		this._startPos = 0;
		this._isPaused = false;
		this._isStopped = false;

		if (GenHlpr.isStringEmpty(url)) {
			this._hasVideo = false;
			displayMessage(MESSAGE_VIDEO_NA_TEXT);
		} else {
			this._hasVideo = true;
			// Undoes an earlier displayMessage, which left the video INVISIBLE and the message
			// showing.
			this._messageText.setVisibility(View.GONE);
			this._videoView.setVisibility(View.VISIBLE);
			this._videoUri = Uri.parse(url);
			this._videoView.setVideoURI(this._videoUri);
			this._videoView.start();
		}
	}

	/**
	 * Plays on from where pauseWidget paused it.
	 *
	 * @param resumePausedVideo
	 *            false leaves a video that pauseWidget paused paused
	 */
	public void resumeWidget(boolean resumePausedVideo) {
		// All three must hold: a widget whose video failed or never loaded, or which pauseWidget
		// did not pause, is left alone.
		if (this._hasVideo && this._isPaused && resumePausedVideo) {
			this._isPaused = false;

			// A stopped stream has no position to return to, so it is opened again and _startPos
			// is not applied; it plays from the start, or from now on a live stream.
			if (this._isStopped) {
				this._isStopped = false;
				this._videoView.setVideoURI(this._videoUri);
			} else if (this._videoHlpr.canSeekForward(this._videoView)) {
				// The seek is skipped when VideoHlpr says the player can't seek forward, so such a
				// video resumes where pause left it even if keepPosition was false.
				this._videoView.seekTo(this._startPos);
			}
			this._videoView.start();
		}
	}

	/**
	 * Pauses the video, or stops it when the stream cannot pause (it then plays on from the start
	 * or, for a live stream, from now).
	 *
	 * @param keepPosition
	 *            true: resumeWidget plays on from here; false: from the start
	 */
	public void pauseWidget(boolean keepPosition) {
		if (this._hasVideo && !this._isPaused) {
			this._isPaused = true;
			// The position is read before pause or stopPlayback; after stopPlayback the VideoView
			// no longer has a player to report a position from.
			this._startPos = keepPosition ? this._videoView.getCurrentPosition() : 0;

			if (this._videoHlpr.canPause(this._videoView)) {
				this._videoView.pause();
			} else {
				this._videoView.stopPlayback();
				this._isStopped = true;
			}
		}
	}

	private void displayMessage(String message) {
		// Does not stop playback or change _hasVideo; callers set that themselves.
		this._videoView.setVisibility(View.INVISIBLE);
		this._messageText.setText(message);
		this._messageText.setVisibility(View.VISIBLE);
	}

	/**
	 * Full screen locks landscape and hides the status bar; leaving it undoes both.
	 */
	private void fullScreen(boolean fullScreen) {
		this._isFullScreen = fullScreen;

		this._fullScreenBtn.setImageDrawable2(getResources().getDrawable(fullScreen ? R.drawable.blue_arrow_collapse : R.drawable.blue_arrow_expand));

		// Without an Activity context only the icon changes, and the orientation and status bar
		// stay as they were.
		if (getContext() instanceof Activity) {
			Activity act = (Activity) getContext();

			if (fullScreen) {
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				// UNSPECIFIED lets the system choose the orientation again; it does not restore
				// whatever the Activity had requested before.
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}
}
