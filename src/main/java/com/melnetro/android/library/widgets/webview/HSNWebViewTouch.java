/*
 * Web view that can turn a plain tap into a listener click instead of letting the page handle it.
 * This happens only when inside touch was disabled at construction and a listener was supplied. A
 * press records its x position, and a release counts as a tap when it lands strictly within 2
 * pixels horizontally of that point; the y position is not checked. When the listener accepts the
 * click, the view blinks and the event is consumed. Otherwise the event, like every event in the
 * normal mode, goes on to the standard WebView handling.
 */
package com.melnetro.android.library.widgets.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.melnetro.android.library.helpers.AnimationHlpr;

public class HSNWebViewTouch extends WebView
{
	// **************************************************************************
	// Private :: Constants
	// **************************************************************************
	private static final String LOG_TAG = "HSNWebViewTouch";

	// **************************************************************************
	// Private :: Member Variables
	// **************************************************************************
	private float _lastTouchX = -1;
	
	/**
	 * Fixed by the constructor, so a view switches between the tap-to-click mode and normal page
	 * touch only by being rebuilt.
	 */
	private boolean _disableInsideTouch = false;

	private final WebViewTouchListener _listener;

	// **************************************************************************
	// Public :: Constructors
	// **************************************************************************
	public HSNWebViewTouch(final Context context, final boolean disableInsideTouch, final WebViewTouchListener listener)
	{
		super(context);

		this._listener = listener;
		this._disableInsideTouch = disableInsideTouch;
	}

	// **************************************************************************
	// Public :: Event Handlers
	// **************************************************************************
	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent)
	{
		// hand touches to the listener when inside touch is disabled
		if(this._disableInsideTouch && this._listener != null)
		{
			switch(motionEvent.getAction())
			{
				case MotionEvent.ACTION_DOWN:
				{
					this._lastTouchX = motionEvent.getX();
		        }
				break;
		
		        case MotionEvent.ACTION_UP:
				{
					final float currentX = motionEvent.getX();
					// The window is open at both ends: a press at x=100 with release at 101.5
					// falls inside (98, 102), but a release at 102 does not. Before any press,
					// _lastTouchX is -1, so the window is (-3, 1).
					final float min_x = this._lastTouchX - 2;
					final float max_x = this._lastTouchX + 2;
		
					// The listener is called only when the movement test passes, and its false
					// result lets the event reach the page.
					if((currentX > min_x && currentX < max_x) && this._listener.onClick(this))
					{
						this.startAnimation(AnimationHlpr.getBlinkAnimation());
		
						return true;
					}
				}
				break;
			}
		}

		return super.onTouchEvent(motionEvent);
	}

	// **************************************************************************
	// Public :: Interfaces
	// **************************************************************************
	public interface WebViewTouchListener
	{
		public boolean onClick(final View v);
	}
}
