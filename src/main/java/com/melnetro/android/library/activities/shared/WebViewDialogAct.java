/*
 * Shows an HSNWebView2 as a popup with a dark-gray border and a close icon pinned to the
 * top-right, overlapping the web view's corner. onCreate increments a popup counter kept by HSNAct
 * and remembers the new value. onResume compares that value with the current counter and finishes
 * if they differ, so an older popup closes when it returns to the foreground after a newer one has
 * opened. Intent, result and back-key handling follow the full-screen web view activity: the
 * go-back count is decremented per level and forwarded to the caller while this popup has a stack
 * count.
 */
package com.melnetro.android.library.activities.shared;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.R;
import com.melnetro.android.library.activities.BaseDialog;
import com.melnetro.android.library.constants.ActivityResultCodeConstants;
import com.melnetro.android.library.constants.IconsConstants;
import com.melnetro.android.library.helpers.act.HSNAct;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.intents.BaseIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.webview.HSNWebView2;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewDialogAct extends BaseDialog {
    private HSNWebView2 _hsnWebViewOnly = null;


    /**
     * View id given to the close button so the inner layout's RelativeLayout rules can refer to
     * it.
     */
    private int CLOSE_BTN_LAYOUT_ID = 332324324;

    /**
     * The counter value read right after this popup's own increment; onResume compares against it.
     */
    private int _myPopupCount = 0;

    @Override
    protected void onHandleNewIntent(Intent intent) {
        final BaseIntentHelper intHlpr = new BaseIntentHelper(intent);
        switch (intHlpr.getLinkType()) {
            case WebViewLink:
                HSNLog.logDebugMessage2("WebViewDialogAct", "onHandleNewIntent");
                _hsnWebViewOnly.load(getIntent());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL) {
            _hsnWebViewOnly.reloadCurrentUrl();
        } else if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK && resultCode == ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK) {
            // Unwind the web view stack until the go-back count is used up
            final WebViewIntentHelper backIntent = new WebViewIntentHelper(data);
            int backCount = backIntent.getStackGoBackCount();
            // Example: a count of 1 becomes 0 and this popup loads data; a count of 2 becomes 1
            // and the result is passed further down.
            --backCount;
            backIntent.setStackGoBackCount(backCount);
            if (backCount <= 0) {
                _hsnWebViewOnly.load(data);
            } else {
                setBackResult(data);
            }
        }
    }

    /**
     * A stack count of zero or less in this popup's launching intent means it is the bottom level,
     * so it loads data rather than finishing.
     */
    private void setBackResult(Intent data) {

        WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());

        int myStackCount = myIntent.getStackCount();

        if (myStackCount <= 0) {
            _hsnWebViewOnly.load(data);
        } else {
            setResult(ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK, data);
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (_hsnWebViewOnly != null) {
            _hsnWebViewOnly.onResume();
        }
        // Example: popup A opens and the counter becomes 1, then popup B opens and it becomes 2;
        // when A resumes, 1 differs from 2 and A finishes.
        if (_myPopupCount != HSNAct.getWebViewPopupCount()) {
            finish();
        }
    }

    @Override
    protected void attachViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the read below so _myPopupCount holds this popup's own number.
        HSNAct.incWebViewPopupCount();

        _myPopupCount = HSNAct.getWebViewPopupCount();

        final RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);

        final IconImage closeBtn = new IconImage(this, true, -1.0F);
        closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btn) {
                finish();
            }
        });

        // Side length of the square close button; also the base for the overlap computed below.
        final int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(IconsConstants.MDPI_STD_CLICK_ICON_SIZE);
        final RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size, size);

        relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mainLayout.addView(closeBtn, relParams);
        closeBtn.setDimen(new Dimen(IconsConstants.MDPI_STD_CLICK_ICON_SIZE, IconsConstants.MDPI_STD_CLICK_ICON_SIZE));
        closeBtn.setImageDrawable2(getResources().getDrawable(R.drawable.close_icon));

        // Example: a size of 48 gives space 32, so the inner layout is shifted 32 up and 32 right
        // under the button and padded 16 on its left and bottom.
        final int space = size * 2 / 3;

        final LinearLayout innerLayout = new LinearLayout(this);
        innerLayout.setBackgroundColor(Color.TRANSPARENT);
        innerLayout.setPadding(space / 2, 0, 0, space / 2);

        final RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left-of and below the button, combined with the negative margins, tucks the web view's
        // top-right corner under the close button instead of beside it.
        relParams1.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
        relParams1.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
        relParams1.topMargin = -space;
        relParams1.rightMargin = -space;

        mainLayout.addView(innerLayout, relParams1);

        this._hsnWebViewOnly = new HSNWebView2(this, ViewGroup.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());

        final int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, HSNResHlpr.getAppScreenSizeMultipler2());

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        // A transparent fill with only a stroke draws a frame without hiding the page.
        background.setStroke(border, Color.DKGRAY);

        BackgroundHlpr.setBackgroundDrawable(_hsnWebViewOnly, background);

        this._hsnWebViewOnly.load(getIntent());
        // Padding equal to the stroke width keeps the page content from covering the drawn border.
        this._hsnWebViewOnly.setPadding(border, border, border, border);
        innerLayout.addView(_hsnWebViewOnly, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The inner layout overlaps the button, so this raises the button back on top where it
        // stays visible and clickable.
        closeBtn.bringToFront();

        this.setContentView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Touches outside the popup do not close it; it closes through the close icon, the web
        // view's close callback, the counter check, or the back key once the page has no history.
        this.setFinishOnTouchOutside(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (_hsnWebViewOnly != null) {
            _hsnWebViewOnly.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // The null check lets a back press before the web view exists fall through to default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _hsnWebViewOnly != null && _hsnWebViewOnly.canGoBack()) {
            _hsnWebViewOnly.goBack();

            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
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
                WebViewDialogAct.this.finish();
            }

        };
    }

}
