/*
 * A RelativeLayout that plays a video described by an Intent and overlays a message box, a
 * top-right strip of control buttons and a loading animation. loadVideo resets the playback flags
 * and reads the URL and options through VideoIntentHelper. It then either starts the VideoView or
 * shows a "not available" message, sets up the CC and shop/buy buttons, and attaches a fresh
 * MediaController. pauseWidget and resumeWidget pair with the host's lifecycle: pausing saves the
 * position, and resuming seeks back to it, unless an error or not-available message should be
 * shown instead. The prepared and error callbacks update the shared flags and hide the loading
 * overlay. fullScreen changes the host activity's orientation and window flags and reports the new
 * state to the listener.
 */
package com.melnetro.android.library.widgets.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.melnetro.android.library.R;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.VideoType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.api.VideoHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.prefs.HSNPrefsVideo;
import com.melnetro.android.library.intents.VideoIntentHelper;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.widgets.LoadingProgressBar2;
import com.melnetro.android.library.widgets.api.HSNToggleBtn;
import com.melnetro.android.library.widgets.images.HSNImageButton;
import com.melnetro.android.library.widgets.text.SansTextView;

public class NewVideoWidget extends RelativeLayout {

	/**
	 * Callbacks to the host. Every call site checks the listener for null, so passing null to the
	 * constructor simply disables them.
	 */
	public interface VideoWidgetListener {
		void onVideoNotAvaliable();

		void onFullScreenBtnClick(boolean isFullScreen);

		void onCloseBtnClick();
	}

	/**
	 * The single-argument setTextSize reads this value as scaled pixels.
	 */
	private static final int MDPI_MESSAGE_TEXT_SIZE = 40;

	public static final String LOG_TAG = "NewVideoWidget";
	private final String MESSAGE_VIDEO_NA_TEXT = "Video coming soon";
	private final String ERROR_MESSAGE_TEXT = "Sorry, video cannot be played";
	private final String CC_ON_TEXT = "CC";
	private final String CC_OFF_TEXT = "CC";

	/**
	 * Fields
	 */
	private MediaController _mediaController = null;
	private boolean _isFullScreen = false;
	/**
	 * Set only when the intent has no URL. Cleared by loadVideo and onPrepared. While it is set,
	 * resumeVideo shows the message again instead of restarting playback.
	 */
	private boolean _isVideoNotAvaliable = false;
	/**
	 * Set by the error callback, but only when the video is not paused. When both flags are set,
	 * resumeVideo shows the error message in preference to the not-available one.
	 */
	private boolean _isVideoError = false;
	/**
	 * True from pauseVideo until resumeVideo runs. While true, resumeWidget(false) does nothing
	 * and the error callback ignores errors.
	 */
	private boolean _isVideoPaused = false;
	/**
	 * Position in milliseconds to seek to on resume. pauseVideo saves it and loadVideo zeroes it.
	 */
	private int _startPos = 0;
	/**
	 * Marks a deferred pause that is waiting. resumeWidget clears it, so the runnable fires
	 * without effect.
	 */
	private boolean _pauseDelayForNewIntent = false;
	/**
	 * Created on the constructing thread, so the deferred pause runs on that thread's looper.
	 */
	private Handler _handler = new Handler();
	/**
	 * Read inside loadVideo, so setShowShop2ShowBuyNow must be called before loading to take
	 * effect.
	 */
	private boolean _showShop2ShowBuyNow = false;
	/**
	 * Last intent passed to loadVideo. reload and the CC button reuse this same object.
	 */
	private Intent _videoIntent = null;

	/**
	 * Helper
	 */
	private final VideoHlpr _videoHlpr;

	/**
	 * Listeners
	 */
	private final OnCompletionListener _onCompletionListener;
	private final OnPreparedListener _onPreparedListener;
	private final OnErrorListener _onErrorListener;
	private final VideoWidgetListener _videoWidgetListener;

	/**
	 * UI Elements
	 */
	private final DoubleTapVideoView _videoView;
	private final RelativeLayout _messageLayout;
	private final SansTextView _messageText;
	private final LinearLayout _controlsLayout;
	private final HSNImageButton _closeBtn;
	private final HSNImageButton _fullScreenBtn;
	private final HSNToggleBtn _ccBtn;
	private final ImageView _shop2Show;
	private final ImageView _buyNow;
	private final LoadingProgressBar2 _loadingAnimation;

	private final int CONTROLS_ICON_MARGIN = 2;

	/**
	 * Children are added in this order: video, message, controls, loading overlay. Later children
	 * draw on top, so the overlay covers everything until it is hidden. The listeners are assigned
	 * before setupVideoView because that method reads _onCompletionListener.
	 */
	public NewVideoWidget(Context context, int widgetBackgroundColor, int controlsOrientation, OnCompletionListener onCompletionListener, OnPreparedListener onPreparedListener, OnErrorListener onErrorListener, VideoWidgetListener videoWidgetListener) {
		super(context);

		setBackgroundColor(widgetBackgroundColor);

		_videoHlpr = VideoHlpr.newInstance();

		this._onCompletionListener = onCompletionListener;
		this._onPreparedListener = onPreparedListener;
		this._onErrorListener = onErrorListener;
		this._videoWidgetListener = videoWidgetListener;

		_videoView = new DoubleTapVideoView(context);
		setupVideoView();
		_messageLayout = new RelativeLayout(context);
		_messageText = new SansTextView(context, true);
		setupMessageView();

		_controlsLayout = new LinearLayout(context);
		_closeBtn = new HSNImageButton(getContext());
		_fullScreenBtn = new HSNImageButton(getContext());
		_ccBtn = HSNToggleBtn.newInstance(getContext());
		_shop2Show = new ImageView(getContext());
		_buyNow = new ImageView(getContext());
		setupControlsView(controlsOrientation);

		_loadingAnimation = new LoadingProgressBar2(getContext());
		_loadingAnimation.setBackgroundColor(widgetBackgroundColor);
		// Filled with the widget background colour and added last, so the video stays hidden
		// behind it until onPrepared, a buffering update or a message hides it.
		addView(_loadingAnimation, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	}

	public void setShowShop2ShowBuyNow(boolean show) {
		_showShop2ShowBuyNow = show;
	}

	/**
	 * Pauses only if the flag is still set. A resumeWidget call during the delay clears the flag,
	 * so this runs as a no-op.
	 */
	private final Runnable _pasueDelayRunnable = new Runnable() {
		public void run() {
			if (_pauseDelayForNewIntent) {
				_pauseDelayForNewIntent = false;
				pauseVideo();
			}
		}
	};

	/**
	 * Replays the last intent from the beginning, because loadVideo resets _startPos to 0.
	 */
	public boolean reload() {
		return loadVideo(_videoIntent);
	}

	/**
	 * Returns true whenever no exception is thrown, which includes the case where the URL was
	 * empty and the not-available message is showing. Exceptions are logged and yield false.
	 */
	public boolean loadVideo(Intent videoIntent) {
		boolean isLoad = false;
		try {
			_videoIntent = videoIntent;
			VideoIntentHelper videoIntentHlpr = new VideoIntentHelper(_videoIntent);

			_loadingAnimation.setVisibility(VISIBLE);

			// Clears _isFullScreen directly without calling fullScreen, so the activity
			// orientation and the button icon are left as they were.
			_isFullScreen = false;
			_isVideoNotAvaliable = false;
			_isVideoError = false;
			_isVideoPaused = false;
			_startPos = 0;
			String url = videoIntentHlpr.getUrl();
			// An empty URL hides the video and the controls and shows the message, so the CC and
			// shop/buy settings below are not visible in that case.
			if (GenHlpr.isStringEmpty(url)) {
				displayVideoNotAvaliable();
			} else {
				_videoView.setVideoURI(Uri.parse(url));
				_videoView.start();
				showVideo(true);
			}

			// Shown only on API 12 and above when the intent supports CC. Its checked state
			// follows the intent's video type, not the stored preference.
			if (videoIntentHlpr.getSupportsCC() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				_ccBtn.setVisibility(VISIBLE);
				_ccBtn.setChecked(VideoType.getIsCCVideo(videoIntentHlpr.getVideoType()));
			} else {
				_ccBtn.setVisibility(GONE);
			}

			// Shop and buy appear only for the listed live stream types, and only when the host
			// enabled them.
			if (_showShop2ShowBuyNow) {
				switch (videoIntentHlpr.getVideoType()) {
					case HSNLiveFlash:
					case HSNLiveHLS:
					case HSNLiveHLSCC:
					case HSN2LiveHLS:
					case HSN2LiveHLSCC:
					case HSNLiveRTSPHD:
					case HSNLiveRTSPSD:
					case HSN2LiveRTSPHD:
					case HSN2LiveRTSPSD:
						_shop2Show.setVisibility(VISIBLE);
						_buyNow.setVisibility(VISIBLE);
						break;
					default:
						_shop2Show.setVisibility(GONE);
						_buyNow.setVisibility(GONE);
						break;
				}
			} else {
				_shop2Show.setVisibility(GONE);
				_buyNow.setVisibility(GONE);
			}

			// Each load creates a new controller anchored to the video view, replacing the
			// previous one.
			addMediaController(_videoIntent);

			isLoad = true;

		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		return isLoad;
	}

	public DoubleTapVideoView getVideoView() {
		return _videoView;
	}

	public void removeMessage() {
		_messageLayout.setVisibility(GONE);
	}

	/**
	 * 
	 * @return Can be used to determine current postition
	 */
	public int getCurrentPosition() {
		return _videoView.getCurrentPosition();
	}

	/**
	 * Generally to be used on an completed event. This is used to move start point of the video.
	 * 
	 * @param startPos
	 *            The new start point of the video
	 */
	public void setStartPostition(int startPos) {
		_startPos = startPos;
	}

	/**
	 * Moves the video forward by time specified
	 * 
	 * @param millisecond
	 *            The time to move forward by
	 */
	public void setFastFoward(int millisecond) {
		// The seek is skipped, not clamped, when the target reaches the end. For example, at 58000
		// ms of a 60000 ms video, forwarding 5000 gives 63000, which is not below the duration, so
		// nothing happens.
		int newPosition = getCurrentPosition() + millisecond;
		if (newPosition < _videoView.getDuration()) {
			_videoView.seekTo(newPosition);
		}
	}

	/**
	 * Moves the video backward by time specified
	 * 
	 * @param millisecond
	 *            The time to move backward by
	 */
	public void rewind(int millisecond) {
		// The target must be above 0. For example, at 3000 ms, rewinding 5000 gives -2000, and a
		// target of exactly 0 is also skipped, so the video does not jump to the start.
		int newPosition = getCurrentPosition() - millisecond;
		if (newPosition > 0) {
			_videoView.seekTo(newPosition);
		}
	}

	/**
	 * Displays the specified message as the video was not avaliable
	 */
	private void displayVideoNotAvaliable() {
		_isVideoNotAvaliable = true;
		displayMessage(MESSAGE_VIDEO_NA_TEXT);
		if (_videoWidgetListener != null) {
			_videoWidgetListener.onVideoNotAvaliable();
		}
	}

	public void setFullScreenButtonVisibility(int visiblity) {
		this._fullScreenBtn.setVisibility(visiblity);
	}

	/**
	 * Makes either the video visble or invisible. This is so the message can be displayed.
	 * 
	 * @param setVideoVisibility
	 *            Set true for video and fase for just the message box
	 */
	private void showVideo(boolean setVideoVisibility) {
		// The controls hide together with the video, so a message is shown on its own.
		if (setVideoVisibility) {
			_controlsLayout.setVisibility(VISIBLE);
			_videoView.setVisibility(VISIBLE);
			_messageLayout.setVisibility(GONE);
		} else {
			_controlsLayout.setVisibility(GONE);
			_videoView.setVisibility(GONE);
			_messageLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * This pauses the video
	 */
	public void pauseWidget(boolean newIntent) {
		// With newIntent true the pause waits 1000 ms. A resumeWidget call in that window cancels
		// it and playback continues uninterrupted.
		_pauseDelayForNewIntent = newIntent;
		if (_pauseDelayForNewIntent) {
			_handler.postDelayed(_pasueDelayRunnable, 1000);
		} else {
			pauseVideo();
		}
	}

	private void pauseVideo() {
		_isVideoPaused = true;
		_startPos = _videoView.getCurrentPosition();
		if (_videoView != null) {
			boolean canCallStopPlayback = true;
			// Uses pause when VideoHlpr reports that pausing is possible, and otherwise falls back
			// to stopPlayback.
			if (_videoHlpr.canPause(_videoView)) {
				_videoView.pause();
				canCallStopPlayback = false;
			}
			if (canCallStopPlayback) {
				_videoView.stopPlayback();
			}
		}
		_loadingAnimation.setVisibility(GONE);
	}

	/**
	 * If a deferred pause is pending, it is cancelled and nothing else happens. Otherwise playback
	 * resumes when the video is not paused or useMediaController is true. For example, after
	 * pauseWidget(false), resumeWidget(false) leaves the video paused and resumeWidget(true)
	 * restarts it.
	 */
	public void resumeWidget(boolean useMediaController) {
		if (!_pauseDelayForNewIntent) {
			if (!_isVideoPaused || useMediaController) {
				resumeVideo();
			}
		} else {
			_handler.removeCallbacks(_pasueDelayRunnable);
		}
		_pauseDelayForNewIntent = false;
	}

	/**
	 * Removes the pending pause so the runnable cannot fire after the host is destroyed.
	 */
	public void onDestroy() {
		_handler.removeCallbacks(_pasueDelayRunnable);
	}

	/**
	 * This resumes the video
	 */
	private void resumeVideo() {
		if (_isVideoError || _isVideoNotAvaliable) {
			if (_isVideoError) {
				displayMessage(ERROR_MESSAGE_TEXT);
			} else if (_isVideoNotAvaliable) {
				displayMessage(MESSAGE_VIDEO_NA_TEXT);
			}
		} else {
			_isVideoPaused = false;
			if (_videoView != null) {
				// Seeks only when the helper reports the view can seek forward and a position
				// above 0 was saved. Otherwise start() simply continues.
				if (_videoHlpr.canSeekForward(_videoView)) {
					if (_startPos > 0) {
						_videoView.seekTo(_startPos);
					}
				}
				_videoView.start();
				showVideo(true);
			}
		}
	}

	/**
	 * Add media controller to _videoView
	 * 
	 * @param videoIntent
	 *            The intent of the video being played
	 */
	private void addMediaController(Intent videoIntent) {
		_mediaController = new MediaController(getContext());
		_mediaController.setAnchorView(_videoView);
		_videoView.setMediaController(_mediaController);
	}

	/**
	 * Adds the CC, shop the show, buy now, full screen and close buttons to the controlsLayout
	 */
	private void setupControlsView(int orientation) {
		// Semi-transparent white strip. Buttons are added in the order CC, shop, buy, full screen,
		// close, which sets their order along the strip.
		_controlsLayout.setBackgroundColor(0x99FFFFFF);
		_controlsLayout.setOrientation(orientation);
		_controlsLayout.setId(WidgetIds.NEWVIDEOWIDGET_CONTROLS_LAYOUT_ID);

		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Layout margins are in pixels, not density-independent units.
		relParams.topMargin = 10;
		relParams.rightMargin = 10;
		addView(_controlsLayout, relParams);

		setupCCBtn();
		setupShop2Show();
		setupBuyNow();
		setupFullScreenButton();
		setupCloseBtn();

	}

	private void setupShop2Show() {
		_shop2Show.setBackgroundColor(Color.TRANSPARENT);
		_shop2Show.setVisibility(View.GONE);
		_shop2Show.setId(WidgetIds.VIDEO_SHOP_THE_SHOW_BTN_ID);
		_shop2Show.setImageDrawable(getResources().getDrawable(R.drawable.shoptheshow));
		_shop2Show.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LinkHlpr.processLink(v.getContext(), LinkType.WebViewLink, true, IntentHlpr.getProgramGuideDetailWebViewIntent(null));
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN);
		layoutParams.gravity = Gravity.CENTER;
		_controlsLayout.addView(_shop2Show, layoutParams);
	}

	private void setupBuyNow() {
		_buyNow.setBackgroundColor(Color.TRANSPARENT);
		_buyNow.setVisibility(View.GONE);
		_buyNow.setId(WidgetIds.VIDEO_HLPR_BUY_NOW_BTN_ID);
		_buyNow.setImageDrawable(getResources().getDrawable(R.drawable.buy_now));
		_buyNow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LinkHlpr.processLink(v.getContext(), LinkType.ProductsViewLink, true, IntentHlpr.getROAListIntent(null));
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN);
		layoutParams.gravity = Gravity.CENTER;
		_controlsLayout.addView(_buyNow, layoutParams);
	}

	private void setupCCBtn() {
		_ccBtn.setClickable(true);
		_ccBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Saves the checked state as the CC preference and calls changeToCCType on a
				// helper wrapping _videoIntent. It then reloads that same intent, which restarts
				// playback at position 0.
				HSNPrefsVideo.setIsVideoCCOn(((CompoundButton) v).isChecked());
				new VideoIntentHelper(_videoIntent).changeToCCType();
				loadVideo(_videoIntent);
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN);
		layoutParams.gravity = Gravity.CENTER;
		_controlsLayout.addView(_ccBtn, layoutParams);

		_ccBtn.setTextOn(CC_ON_TEXT);
		_ccBtn.setTextOff(CC_OFF_TEXT);
	}

	private void setupCloseBtn() {
		_closeBtn.setClickable(true);
		_closeBtn.setOnClickListener(closeBtnOnClickListener());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		_controlsLayout.addView(_closeBtn, layoutParams);

		_closeBtn.setDimen(new Dimen(40.0F, 40.0F));
		_closeBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.ic_menu_close_clear_cancel));
	}

	public void setCloseBtnVisibility(int visibility) {
		if (_closeBtn != null) {
			_closeBtn.setVisibility(visibility);
		}
	}

	public boolean getIsCloseBtnVisible() {
		boolean isVisible = false;
		if (_closeBtn != null) {
			isVisible = _closeBtn.getVisibility() == View.VISIBLE ? true : false;
		}
		return isVisible;
	}

	private View.OnClickListener closeBtnOnClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Leaves full screen first, which also reports onFullScreenBtnClick(false), and
				// only then reports the close.
				fullScreen(false);
				if (_videoWidgetListener != null) {
					_videoWidgetListener.onCloseBtnClick();
				}
			}
		};
	}

	/**
	 * Adds the full screen button to the controlsLayout.
	 */
	private void setupFullScreenButton() {
		_fullScreenBtn.setId(WidgetIds.NEWVIDEOWIDGET_FULL_SCREEN_BTN_ID);
		_fullScreenBtn.setClickable(true);
		_fullScreenBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Toggles based on the current flag. A double tap on the video takes the same
				// path.
				fullScreen(!_isFullScreen);
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN, CONTROLS_ICON_MARGIN);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		_controlsLayout.addView(_fullScreenBtn, layoutParams);

		_fullScreenBtn.setDimen(new Dimen(40.0F, 40.0F));
		_fullScreenBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.blue_arrow_expand));
	}

	private void setupMessageView() {
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(_messageLayout, relParams);

		_messageText.setTextColor(Color.WHITE);
		_messageText.setTextSize(MDPI_MESSAGE_TEXT_SIZE);
		// Stays empty until displayMessage sets the text.
		_messageText.setText("");
		_messageText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		_messageLayout.addView(_messageText, relParams2);
	}

	/**
	 * Only swaps the visible views and sets the text. It does not stop or pause the VideoView, and
	 * it does not change the error flags.
	 */
	public void displayMessage(String message) {
		_messageText.setText(message);
		_messageText.setBackgroundColor(Color.BLACK);
		showVideo(false);
		_loadingAnimation.setVisibility(View.GONE);
	}

	/**
	 * Adds the video view to this layout!
	 */
	private void setupVideoView() {
		_videoView.setId(WidgetIds.NEWVIDEOWIDGET_VIDEO_VIEW_ID);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(_videoView, params);
		// The host's completion listener is attached only when it is non-null.
		if (_onCompletionListener != null) {
			_videoView.setOnCompletionListener(_onCompletionListener);
		}
		// Wraps the host's prepared listener. It attaches the player listeners, clears both
		// failure flags, hides the overlay, and only then delegates.
		_videoView.setOnPreparedListener(new OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				attachMPListeners(mp);
				_isVideoError = false;
				_isVideoNotAvaliable = false;
				_loadingAnimation.setVisibility(View.GONE);
				if (_onPreparedListener != null) {
					_onPreparedListener.onPrepared(mp);
				}
			}
		});
		_videoView.setOnErrorListener(new OnErrorListener() {

			// Errors while paused are absorbed: it returns true and sets no flag and shows no
			// message. Otherwise it leaves full screen and marks the error, then returns the host
			// listener's result, or shows the error message and returns true. Returning true stops
			// VideoView from showing its own error dialog.
			public boolean onError(MediaPlayer mp, int what, int extra) {
				attachMPListeners(mp);
				boolean didHandle = true;
				if (!_isVideoPaused) {
					if (_isFullScreen) {
						fullScreen(false);
					}
					_isVideoError = true;
					_isVideoNotAvaliable = false;
					if (_onErrorListener != null) {
						didHandle = _onErrorListener.onError(mp, what, extra);
					} else {
						displayMessage(ERROR_MESSAGE_TEXT);
					}
				}
				return didHandle;
			}
		});
	}

	private void attachMPListeners(MediaPlayer mp) {
		mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// The overlay shows only at 0 percent buffered. For example, 0 shows it and 1 or
				// more hides it.
				if (percent < 1) {
					_loadingAnimation.setVisibility(View.VISIBLE);
				} else {
					_loadingAnimation.setVisibility(View.GONE);
				}
			}
		});
		mp.setOnInfoListener(new OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Returning false reports the info event as not handled.
				return false;
			}
		});
		mp.setOnSeekCompleteListener(new OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
			}
		});
		mp.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			}
		});
	}

	/**
	 * Toggles the background image and behaviour which mimics to be a full screen. The setFlag impacts on the extended activity as it takes it full size too (like a full screen).
	 * 
	 * @param fullScreen
	 *            Used as a toggle value to set or unset fullscreen
	 */
	public void fullScreen(boolean fullScreen) {
		_isFullScreen = fullScreen;

		if (_isFullScreen) {
			_fullScreenBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.blue_arrow_collapse));
		} else {
			_fullScreenBtn.setImageDrawable2(getContext().getResources().getDrawable(R.drawable.blue_arrow_expand));
		}
		// The widget must be created with an Activity context, or this cast throws
		// ClassCastException.
		Activity act = (Activity) getContext();
		if (fullScreen) {
			// Full screen forces landscape. Leaving it returns control of the orientation to the
			// sensor.
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		act.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Runs for both directions, so this method sets FLAG_FULLSCREEN on the window but never
		// clears it.
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (_videoWidgetListener != null) {
			_videoWidgetListener.onFullScreenBtnClick(_isFullScreen);
		}
	}

	public boolean getIsFullScreen() {
		return _isFullScreen;
	}

	/**
	 * 
	 * Simply trying to enable a double tap gesture for full screen of the video
	 * 
	 */
	public class DoubleTapVideoView extends VideoView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

		/**
		 * Receives every touch, forwarded from onTouchEvent, and calls back into the gesture
		 * methods below.
		 */
		private final GestureDetector _gestureDetector;

		public DoubleTapVideoView(Context context) {
			super(context);
			this._gestureDetector = new GestureDetector(context, this);
		}

		@Override
		public boolean onTouchEvent(MotionEvent me) {
			// Touches go only to the detector, and super.onTouchEvent is not called, so
			// VideoView's own touch handling is bypassed.
			return _gestureDetector.onTouchEvent(me);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true claims the gesture. Without it the detector would not report the taps
			// that follow.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Toggles full screen through the outer widget, the same as the full-screen button.
			fullScreen(!_isFullScreen);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Fires after the double-tap timeout, so the controller appears for a single tap and
			// not for a double tap.
			if (_mediaController != null) {
				_mediaController.show();
			}
			return false;
		}
	}

}
