/*
 * Shows a product's details in a tablet dialog: an image zoom and flipper widget and a web view
 * sit side by side in landscape or stacked in portrait, inside a grey bordered frame with a close
 * button over its top-right corner. attachViews builds the frame, sizes the window to 95% of the
 * usable display, and adds both children. It then runs handlePdRequest, which loads the page from
 * the launching intent and asks ProductHlpr for the product's images; the listener passes them to
 * the zoom widget. Back navigation in the web view and rotation later reuse the same request and
 * layout helpers.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.R;
import com.melnetro.android.library.activities.BaseDialog;
import com.melnetro.android.library.constants.ActivityResultCodeConstants;
import com.melnetro.android.library.constants.IconsConstants;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.BaseIntentHelper;
import com.melnetro.android.library.intents.ProdZoomIntentHlpr;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;
import com.melnetro.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletProductDetailAct extends BaseDialog {

    /**
     * Fraction of the usable display the dialog window takes; a 1280 pixel usable width gives a
     * 1216 pixel window.
     */
    private static final float REDUCE_WINDOW_PERCENT_SIZE = 0.95f;
    /**
     * The portrait zoom share and the web view share below add up to the whole window height.
     */
    private static final float ZOOM_PORTRAIT_PERCENT_SIZE = 0.4f;
    private static final float WEBVIEW_PORTRAIT_PERCENT_SIZE = 0.6f;
    /**
     * Margin in mdpi units, converted for density in attachViews and kept in _viewMargin.
     */
    private static final int MDPI_VIEW_MARGIN = 25;

    /**
     * Fixed id for the close button, so the inner layout's LEFT_OF and BELOW rules can refer to
     * it.
     */
    private int CLOSE_BTN_LAYOUT_ID = 332333224;

    private RelativeLayout _mainLayout = null;
    private AltImgZoomFlipperWithVideoWidget _altImgZoomFlipperWithVideoWidget = null;
    private HSNWebView2 _pdWebViewOnly = null;
    /**
     * Stays -1 until attachViews or showRotatedLayout computes the window size.
     */
    private int _displayWidth = -1;
    private int _displayHeight = -1;

    private float _screenSizeMultiplier;
    private int _viewMargin = MDPI_VIEW_MARGIN;
    /**
     * Maps each requested product id to the image name sent with it, so onGoBack can request
     * images again with the same name; a later put for the same id replaces the name.
     */
    private SparseArray<String> _pdRequestList = null;

    public TabletProductDetailAct() {
        _pdRequestList = new SparseArray<String>();
    }

    @Override
    protected void onHandleNewIntent(Intent intent) {
        // A variant link only selects an image in the already loaded zoom widget. A web view link
        // reruns handlePdRequest with isInit false, so a missing product id does not close the
        // dialog.
        BaseIntentHelper intHlpr = new BaseIntentHelper(intent);

        switch (intHlpr.getLinkType()) {
            case PDVariantLink:
                ProdZoomIntentHlpr variantHlpr = new ProdZoomIntentHlpr(intent);
                showPDVariant(variantHlpr.getImageName());
                break;

            case WebViewLink:
                handlePdRequest(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ProductHlpr.onPause();

        if (_pdWebViewOnly != null) {
            _pdWebViewOnly.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_pdWebViewOnly != null) {
            _pdWebViewOnly.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back first steps through the web view's history and only falls to the base class when
        // there is none; attachViews must have created the web view first.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _pdWebViewOnly.canGoBack()) {
            _pdWebViewOnly.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from web view screens started from here: one reloads the current page,
        // the other unwinds a stack of screens by a count carried in the intent.
        if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_RELOAD_CURRENT_URL) {
            _pdWebViewOnly.reloadCurrentUrl();
        }
        else if (requestCode == ActivityResultCodeConstants.HSN_WEBVIEW_REQUEST_CODE_UPDATE_STACK) {
            if (resultCode == ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK) {
                WebViewIntentHelper backIntent = new WebViewIntentHelper(data);

                int backCount = backIntent.getStackGoBackCount();

                // count one for myself.
                --backCount;
                backIntent.setStackGoBackCount(backCount);

                // A count of 1 becomes 0, so this screen is the target and loads the page itself;
                // a count of 3 becomes 2 and is handed on to the caller through setBackResult.
                if (backCount <= 0) {
                    _pdWebViewOnly.load(data);
                } else {
                    setBackResult(data);
                }
            }
        }
    }

    /**
     * Passes a go-back request to the caller unless this screen has no stack count of its own (0
     * or less), in which case it loads the data here. Because each screen subtracts one before
     * passing the request on, the request stops after the requested number of screens.
     */
    private void setBackResult(Intent data) {
        WebViewIntentHelper myIntent = new WebViewIntentHelper(getIntent());
        int myStackCount = myIntent.getStackCount();

        if (myStackCount <= 0) {
            _pdWebViewOnly.load(data);
        } else {
            setResult(ActivityResultCodeConstants.HSN_WEBVIEW_RESULT_CODE_STACK_GO_BACK, data);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showRotatedLayout();
    }

    @Override
    protected void attachViews() {
        // Touching outside the dialog does not close it; only the close button, the web view's
        // close callback or the back key end it.
        setFinishOnTouchOutside(false);

        _screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
        _viewMargin = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_VIEW_MARGIN);

        // This height includes the action bar, while showRotatedLayout uses
        // getUsableDisplayHeight2, so the height after a rotation can differ from the first one.
        _displayWidth = (int) (HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
        _displayHeight = (int) (HSNScreen.getUsableDisplayHeightWithActionBar2() * REDUCE_WINDOW_PERCENT_SIZE);

        RelativeLayout popupLayout = new RelativeLayout(this);
        popupLayout.setBackgroundColor(Color.TRANSPARENT);

        IconImage closeBtn = new IconImage(this, true, -1.0f);
        closeBtn.setId(CLOSE_BTN_LAYOUT_ID);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View btn) {
                finish();
            }
        });

        int size = HSNResHlpr.getDensityOnlyLayoutDimenInt(IconsConstants.MDPI_STD_CLICK_ICON_SIZE);
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(size, size);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        popupLayout.addView(closeBtn, relParams);
        closeBtn.setDimen(new Dimen(40.0f, 40.0f));

        closeBtn.setImageDrawable2(getResources().getDrawable(R.drawable.close_icon));

        // With a 48 pixel icon, space is 32: the inner layout is padded by 16 on the left and
        // bottom and pulled 32 up and right by negative margins, so the close button overlaps the
        // frame's top-right corner.
        int space = (size * 2) / 3;

        LinearLayout innerLayout = new LinearLayout(this);
        innerLayout.setBackgroundColor(Color.TRANSPARENT);
        innerLayout.setPadding((space / 2), 0, 0, (space / 2));

        RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams1.addRule(RelativeLayout.LEFT_OF, CLOSE_BTN_LAYOUT_ID);
        relParams1.addRule(RelativeLayout.BELOW, CLOSE_BTN_LAYOUT_ID);
        relParams1.topMargin = -space;
        relParams1.rightMargin = -space;
        popupLayout.addView(innerLayout, relParams1);

        _mainLayout = new RelativeLayout(this);
        // The scaled border width is used for both the stroke and the padding, so the children are
        // drawn inside the stroke rather than over it.
        int border = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        background.setStroke(border, Color.DKGRAY);

        BackgroundHlpr.setBackgroundDrawable(_mainLayout, background);
        _mainLayout.setPadding(border, border, border, border);

        innerLayout.addView(_mainLayout, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The close button was added before the overlapping inner layout, so it would be drawn
        // underneath without this call.
        closeBtn.bringToFront();

        setContentView(popupLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Sizes must be set before the layout params are built, and handlePdRequest runs last
        // because it loads into the web view and its image callback fills the zoom widget.
        reduceWindowSize();
        addImageZoomView();
        addPdView2();

        handlePdRequest(true);
    }

    /**
     * Recomputes the window size for the new orientation, applies fresh layout params to both
     * children and lets the zoom widget adjust through onRotation.
     */
    private void showRotatedLayout() {
        _displayWidth = (int) (HSNScreen.getUsableDisplayWidth2() * REDUCE_WINDOW_PERCENT_SIZE);
        _displayHeight = (int) (HSNScreen.getUsableDisplayHeight2() * REDUCE_WINDOW_PERCENT_SIZE);

        reduceWindowSize();
        _pdWebViewOnly.setLayoutParams(getPdWebViewLayoutParams());
        _altImgZoomFlipperWithVideoWidget.setLayoutParams(getImageZoomLayoutParams());
        _altImgZoomFlipperWithVideoWidget.onRotation();
    }

    private void handlePdRequest(boolean isInit) {
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(getIntent());

        // Both a web view intent and a positive product id are needed; with isInit true the dialog
        // finishes if either is missing.
        if (webViewIntentHelper.getIsWebViewIntent() && (webViewIntentHelper.getWebPID() > 0)) {
            showPdLayout(getIntent());

            ProductHlpr.getProductImageList(this,
                    webViewIntentHelper.getWebPID(),
                    webViewIntentHelper.getImageName(),
                    getAltImageListener());

            // Stored after the request so later back navigation to this product can reuse the
            // image name.
            _pdRequestList.put(webViewIntentHelper.getWebPID(), webViewIntentHelper.getImageName());

        } else if (isInit) {
            finish();
        }
    }

    /**
     * Returns a new listener on each call, sending errors to the base dialog's handlers and loaded
     * images to showProductZoom.
     */
    private ProductHlpr.ImageListAltImageListener getAltImageListener() {
        return new ProductHlpr.ImageListAltImageListener() {

            @Override
            public void onShowDataErrorDialog(ErrorCallback errorCallback, String description) {
                showDataErrorDialog(errorCallback, description);
            }

            @Override
            public void onImagesLoadDone(ArrayList<ProductImage> imageList, String imageName) {
                showProductZoom(imageList, imageName);
            }

            @Override
            public void onHandleNetworkError() {
                handleNetworkError();
            }
        };
    }

    private void reduceWindowSize() {
        // Sizes the dialog window itself, not just the content view.
        getWindow().setLayout(_displayWidth, _displayHeight);
    }

    private void addPdView2() {
        // The listener lets the web view close this dialog and reload images when it navigates
        // back.
        _pdWebViewOnly = new HSNWebView2(this, ViewGroup.LayoutParams.WRAP_CONTENT, false, getHSNWebViewListener());

        _pdWebViewOnly.setBackgroundColor(Color.WHITE);
        _pdWebViewOnly.setId(WidgetIds.TABLEPRODUCTDETAILACT_WEBVIEW_ID);

        _mainLayout.addView(_pdWebViewOnly, getPdWebViewLayoutParams());
    }

    private RelativeLayout.LayoutParams getPdWebViewLayoutParams() {
        RelativeLayout.LayoutParams pdLayoutParams;
        if (HSNScreen.getIsLandScape()) {
            // Landscape gives the web view the right half at full height, 608 pixels wide for a
            // 1216 pixel window.
            pdLayoutParams = new RelativeLayout.LayoutParams(_displayWidth / 2, _displayHeight);
            pdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // In portrait the web view takes 60% of the height below the zoom widget, whose id
            // TABLEPRODUCTDETAILACT_IMAGE_ZOOM_ID is set in addImageZoomView. For example, a height
            // of 760 gives 456.
            pdLayoutParams = new RelativeLayout.LayoutParams(_displayWidth, (int) (_displayHeight * WEBVIEW_PORTRAIT_PERCENT_SIZE));
            // placed below the image zoom view
            pdLayoutParams.addRule(RelativeLayout.BELOW, WidgetIds.TABLEPRODUCTDETAILACT_IMAGE_ZOOM_ID);
        }

        return pdLayoutParams;
    }

    private void addImageZoomView() {
        _altImgZoomFlipperWithVideoWidget = new AltImgZoomFlipperWithVideoWidget(this, _screenSizeMultiplier);
        _altImgZoomFlipperWithVideoWidget.setBackgroundColor(Color.WHITE);
        _altImgZoomFlipperWithVideoWidget.setId(WidgetIds.TABLEPRODUCTDETAILACT_IMAGE_ZOOM_ID);
        _mainLayout.addView(_altImgZoomFlipperWithVideoWidget, getImageZoomLayoutParams());
    }

    private RelativeLayout.LayoutParams getImageZoomLayoutParams() {
        RelativeLayout.LayoutParams imgZoomLayoutParams;
        if (HSNScreen.getIsLandScape()) {
            // In landscape the zoom widget takes the left half less the margin (608 minus 25 gives
            // 583 at mdpi), which leaves a gap before the web view.
            imgZoomLayoutParams = new RelativeLayout.LayoutParams((_displayWidth / 2) - _viewMargin, _displayHeight);
            imgZoomLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        } else {
            // Portrait gives the zoom widget 40% of the height (304 of 760), with a small scaled
            // bottom margin above the web view.
            imgZoomLayoutParams = new RelativeLayout.LayoutParams(_displayWidth, (int) (_displayHeight * ZOOM_PORTRAIT_PERCENT_SIZE));
            imgZoomLayoutParams.bottomMargin = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
        }

        return imgZoomLayoutParams;
    }

    private HSNWebView2.HSNWebViewListener getHSNWebViewListener() {
        HSNWebView2.HSNWebViewListener hsnWebViewListener = new HSNWebView2.HSNWebViewListener() {
            @Override
            public boolean onClick(View v) {
                return false;
            }

            @Override
            public void onCloseWebView() {
                finish();
            }

            @Override
            public void onGoBack(String url) {
                // Reads the product id from the URL being returned to; ids of 0 or less are
                // ignored, and an id with no stored image name is requested with an empty name.
                int webPID = UrlHlpr.getWebPID(url);
                if (webPID > 0) {
                    String imageName = _pdRequestList.get(webPID);
                    if (imageName != null) {
                        ProductHlpr.getProductImageList(TabletProductDetailAct.this, webPID, imageName, getAltImageListener());
                    } else {
                        ProductHlpr.getProductImageList(TabletProductDetailAct.this, webPID, "", getAltImageListener());
                    }
                }
            }
        };

        return hsnWebViewListener;
    }

    /**
     * A null intent is ignored; otherwise the page is loaded and focus moves to the web view.
     */
    protected void showPdLayout(Intent webViewIntent) {
        if (webViewIntent != null) {
            _pdWebViewOnly.load(webViewIntent);
            _pdWebViewOnly.setFocusable(true);
            _pdWebViewOnly.requestFocus();
        }
    }

    /**
     * A null or empty list leaves the images already shown in place.
     */
    private void showProductZoom(ArrayList<ProductImage> imageList, String imageName) {
        if (imageList != null && imageList.size() > 0) {
            _altImgZoomFlipperWithVideoWidget.populate(imageList);
        }
    }

    /**
     * An empty image name is ignored; otherwise the zoom widget looks the image up by name among
     * those it has loaded.
     */
    private void showPDVariant(String imageName) {
        if (!GenHlpr.isStringEmpty(imageName)) {
            _altImgZoomFlipperWithVideoWidget.findImageByImageName(imageName);
        }
    }
}
