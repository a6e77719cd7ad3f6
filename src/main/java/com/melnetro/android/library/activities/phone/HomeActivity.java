/*
 * Shows the mobile home page in a full-screen web view and reloads it each hour. onCreate builds
 * the web view and loads the root page. After a resume with network, afterResumeAsyncTasks arms a
 * Handler timer whose Runnable reloads the root page and re-arms itself, and onPause cancels it.
 * onActivityResult reloads the page, or takes part in unwinding a stack of web view activities by
 * a go-back count carried in the result intent.
 */
package com.melnetro.android.library.activities.phone;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.constants.ActivityResultCodeConstants;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.network.HSNNetwork;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.widgets.webview.HSNWebView2;

import java.util.Calendar;
import java.util.TimeZone;

public class HomeActivity extends BaseActivity
{
	private static final String LOG_TAG = HomeActivity.class.getSimpleName();
	
	private HSNWebView2 _webView = null;
	private LinearLayout _mainLayout = null;
	
	/**
	 * Runs updateHome on the thread that created the activity; loadHomeTimer and onPause both use
	 * it to post and cancel that one Runnable.
	 */
	private Handler _homeUpdateHandler = new Handler();
	
	private static final int HOME_UPDATE_DELAY_MINUTE_VALUE = 60;
	
	/**
	 * Reloads the root page and then re-arms itself through loadHomeTimer, so the reload repeats
	 * until onPause removes it.
	 */
	private Runnable updateHome = new Runnable()
	{
		@Override
		public void run()
		{
			Intent webViewIntent = new Intent();
			
			WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
			
			// Load view.
			webViewIntentHelper.setUrl(UrlHlpr.addBaseMobileApiUrl("/"));
			
			_webView.load(webViewIntent);
			
			loadHomeTimer();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A reload request re-shows the current URL; only a go-back result on the update-stack
		// request unwinds the stack.
		if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL)
		{
			_webView.reloadCurrentUrl();
		}
		else if ((requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK) && (resultCode == ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK))
		{
			WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
			
			// The count is the number of activities still to pop; this activity uses up one of
			// them. For example, 2 becomes 1, so the result is passed on, while 1 becomes 0 and
			// the intent is loaded here.
			int backCount = backIntent.getStackGoBackCount();
			backCount--;
			// The lowered count is written back into the same intent, so whichever activity gets
			// it next sees the new value.
			backIntent.setStackGoBackCount(backCount);
			
			if (backCount <= 0)
			{				
				_webView.load(data);
			}
			else
			{
				// See if there is more activities then.
				setBackResult(data);
			}
		}
	}
	
	private void setBackResult(Intent data)
	{
		// Uses this activity's own launch intent: its stack count tells whether there is a web
		// view activity below it to return to.
		WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());
		
		int myStackCount = myIntent.getStackCount();
		
		// With nothing below, the unwinding stops here and the target page is loaded in this web
		// view instead of finishing.
		if (myStackCount <= 0)
		{
			_webView.load(data);
		}
		else
		{
			// Hands the intent with its lowered count to the caller, whose onActivityResult
			// repeats the same decrement.
			setResult(ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK, data);
			finish();
		}
	}
	
	@Override
	protected void attachViews()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When the app is closing, no view is built, so _webView stays null.
		if (!getIsCloseApp())
		{
			// On platforms older than Froyo, the mobile site is handed to an external viewer
			// through ACTION_VIEW and the activity is finished.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			{
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("http://m.shop.example/"));
			    startActivity(intent);
			    finish();
			}
			
			Intent webViewIntent = new Intent();
			
			WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
			
			// Load view.
			webViewIntentHelper.setUrl(UrlHlpr.addBaseMobileApiUrl("/"));
			
			// The web view is built with this activity's listener, so a close request from the
			// page finishes the activity.
			_webView = new HSNWebView2(this, LinearLayout.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());
			
			_webView.load(webViewIntent);
		
			// Create a linear layout formatted correctly for this type of widget.
			_mainLayout = new LinearLayout(this);		
			_mainLayout.setBackgroundColor(Color.WHITE);		

			// Add the widget into the linear layout.
			_mainLayout.addView(_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			// Set the linear layout as the content view.
			setContentView(_mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (!getIsCloseApp())
		{
			// The web view is resumed only when it exists and a network is present.
			if ((_webView != null) && HSNNetwork.hasNetwork())
			{
				_webView.onResume();
			}
		}
	}
	
	@Override
	protected void afterResumeAsyncTasks()
	{
		if (HSNNetwork.hasNetwork())
		{
			// The hourly timer is armed only when a network is present.
			loadHomeTimer();
		}
		
		super.afterResumeAsyncTasks();
	}

	/********************************************************
	 * Schedules the next reload of the home page.
	 *******************************************************/
	private void loadHomeTimer()
	{
		// Removing any pending run first keeps at most one reload queued, however often this is
		// called.
		_homeUpdateHandler.removeCallbacks(updateHome);	
		_homeUpdateHandler.postDelayed(updateHome, getHomeUpdateDelay());			
	}
	
	/********************************************************
	 * Gets the delay until the next home update, in milliseconds.
	 * 
	 * @return int
	 *******************************************************/
	private int getHomeUpdateDelay()
	{
		Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("EDT"));
		
		// Seconds past the current hour, from 0 to 3599.
		int currentSeconds = (currentTime.get(Calendar.MINUTE) * 60) + 
							 currentTime.get(Calendar.SECOND);
		
		int homeUpdateDelay = HOME_UPDATE_DELAY_MINUTE_VALUE * 60;
		
		int delayTime = 0;
		
		if (currentSeconds > homeUpdateDelay)
		{
			// This is for dealing with the new hour.
			delayTime = (2 * homeUpdateDelay) - currentSeconds;
		}
		else if (currentSeconds < homeUpdateDelay)
		{
			delayTime = Math.abs(currentSeconds - homeUpdateDelay);
		}
		
		// The delay is the time to the next full hour plus 10 seconds, in milliseconds. For
		// example, at 14:45:30, currentSeconds is 2730, so the delay is 3600 - 2730 = 870, plus 10
		// is 880, giving 880000 ms.
		return (delayTime + 10) * 1000;
	}
	
	/**********************************************************************
	 * Check the back button and key down for view.
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 *********************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
	    // Back first steps through the web view's own history, and only falls through to the
	    // activity's default handling when there is none.
	    if (keyCode == KeyEvent.KEYCODE_BACK && _webView.canGoBack())
	    {
	    	_webView.goBack();
	    	
	    	handled = true;
	    }
	    else
	    {
	    	handled = super.onKeyDown(keyCode, event);
	    }
	    
	    return handled;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (_webView != null)
		{
			_webView.onPause();	
		}		
		
		// Cancels the pending reload so the page is not reloaded while the activity is paused.
		_homeUpdateHandler.removeCallbacks(updateHome);
	}
	
	/***********************************************************
	 * Gets an instance of the HSNWebViewListener. 
	 * 
	 * @return HSNWebViewListener. 
	 **********************************************************/
	private HSNWebView2.HSNWebViewListener getHSNWebViewListener()
	{
		return new HSNWebView2.HSNWebViewListener()
		{
			@Override
			public boolean onClick(View v)
			{
				return false;
			}

			@Override
			public void onGoBack(String successDomain)
			{	
			}
			
			@Override
			public void onCloseWebView()
			{
				finish();
			}
		};
	}
	
	/***********************************************************
	 * Need to know if onCreate loads this view, if yes then
	 * nothing if no the webview need to be loaded. 
	 * 
	 * @see com.melnetro.android.library.activities.BaseActivity#enviromentChanged()
	 **********************************************************/
	@Override
	protected boolean enviromentChanged()
	{
		// Loads the root page into the existing web view, in the same way as onCreate and the
		// hourly update.
		Intent webViewIntent = new Intent();
		
		WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
		
		// Load view.
		webViewIntentHelper.setUrl(UrlHlpr.addBaseMobileApiUrl("/"));
		
		_webView.load(webViewIntent);
		
		return true;
	}
}
