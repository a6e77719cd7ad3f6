/*
 * Shows one HSNWebView2 full-screen on a white background and loads it from the launching intent
 * in onCreate. The back key first walks back through the web view's own history. Only when that
 * history is empty does the activity's default handling run. Results from activities started with
 * the update-stack request code carry a go-back count that each level decrements. While the count
 * stays positive, the result is passed on to this activity's caller if it has a stack count, so
 * stacked web views unwind level by level until one of them loads the returned intent.
 */
package com.melnetro.android.library.activities.shared;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.constants.ActivityResultCodeConstants;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.intents.BaseIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.widgets.webview.HSNWebView2;

public class WebViewAct extends BaseActivity {

    /**
     * Set in onCreate; the lifecycle hooks null-check it, but the intent, result and key handlers
     * use it directly.
     */
    private HSNWebView2 _webViewOnly = null;

    @Override
    protected void onHandleNewIntent(Intent intent) {
        final BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
        // Only web-view links trigger a load; every other link type is ignored.
        switch (intHlpr.getLinkType()) {
            case WebViewLink:
                HSNLog.logDebugMessage2("WebViewDialogAct", "onHandleNewIntent");
                _webViewOnly.load(getIntent());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload request reloads the current URL whatever the result code is.
        if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL) {
            _webViewOnly.reloadCurrentUrl();
        } else if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK && resultCode == ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK) {
            // Unwind the web view stack until the go-back count is used up
            final WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
            int backCount = backIntent.getStackGoBackCount();
            // Example: a count of 1 becomes 0, so this level loads data; a count of 3 becomes 2,
            // and the count is written back through the helper before data is forwarded.
            --backCount;
            backIntent.setStackGoBackCount(backCount);
            if (backCount <= 0) {
                _webViewOnly.load(data);
            } else {
                setBackResult(data);
            }
        }
    }

    /**
     * A stack count of zero or less in this activity's own launching intent means nothing sits
     * below it, so it loads data itself instead of finishing.
     */
    private void setBackResult(Intent data) {

        WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());

        int myStackCount = myIntent.getStackCount();

        if (myStackCount <= 0) {
            _webViewOnly.load(data);
        } else {
            // Returning the go-back result code lets the caller's onActivityResult repeat the
            // decrement, provided it started this activity with the update-stack request code.
            setResult(ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK, data);
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener passed here finishes this activity when the web view asks to close.
        _webViewOnly = new HSNWebView2(this, ViewGroup.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());
        this._webViewOnly.load(getIntent());
        final LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.addView(_webViewOnly, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(mainLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void attachViews() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Returning true consumes the key, so the activity stays open while the page has history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _webViewOnly.canGoBack()) {
            _webViewOnly.goBack();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Of this listener's three callbacks, only onCloseWebView has an effect; onClick returns false
     * and onGoBack is empty.
     */
    protected HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
        return new HSNWebView2.HSNWebViewListener() {

            @Override
            public boolean onClick(View view) {
                return false;
            }

            @Override
            public void onGoBack(String url) {

            }

            @Override
            public void onCloseWebView() {
                WebViewAct.this.finish();
            }

        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_webViewOnly != null) {
            _webViewOnly.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_webViewOnly != null) {
            _webViewOnly.onPause();
        }
    }

}
