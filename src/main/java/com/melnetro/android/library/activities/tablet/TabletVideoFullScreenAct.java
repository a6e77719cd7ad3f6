/*
 * Plays one video full screen. onCreate builds a vertical LinearLayout that fills the window, adds
 * a NewVideoWidget that fills that layout, hides the widget's close button and loads the video
 * described by the launching Intent. When the widget reports a full-screen toggle, the action bar
 * is hidden or shown. onPause and onResume pass through to the widget's pause and resume, with
 * false.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.widgets.video.NewVideoWidget;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletVideoFullScreenAct extends BaseActivity {
	private NewVideoWidget _videoWidget = null;
	private LinearLayout _mainLayout = null;

	/**
	 * Views are built in onCreate after super.onCreate, so nothing is attached here.
	 */
	@Override
	protected void attachViews() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_mainLayout = new LinearLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		_mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(_mainLayout, layoutParams);

		_videoWidget = new NewVideoWidget(this, Color.BLACK,
				LinearLayout.HORIZONTAL, null, null, null,
				new NewVideoWidget.VideoWidgetListener() {

					@Override
					public void onVideoNotAvaliable() {
					}

					@Override
					public void onFullScreenBtnClick(boolean isFullScreen) {
						if(isFullScreen) {
							getActionBarHelper().hide();
						} else {
							getActionBarHelper().show();
						}
					}

					@Override
					public void onCloseBtnClick() {
						// Do nothing, close button not clickable.
					}
					
				});
		ViewGroup.LayoutParams vvLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		_mainLayout.addView(_videoWidget, vvLayoutParams);
		// The close button is hidden because onCloseBtnClick above does nothing.
		_videoWidget.setCloseBtnVisibility(View.GONE);
		_videoWidget.loadVideo(this.getIntent());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// _videoWidget stays null until onCreate assigns it, so both lifecycle methods check it
		// before forwarding.
		if(_videoWidget != null) {
			_videoWidget.pauseWidget(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(_videoWidget != null) {
			_videoWidget.resumeWidget(false);
		}
	}
}
