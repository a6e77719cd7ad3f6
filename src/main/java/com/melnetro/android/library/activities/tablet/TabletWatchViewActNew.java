/*
 * Builds the tablet watch screen in code inside one RelativeLayout. Unless the launching Intent
 * carries a refinement, it then loads live video, a chat page and the on-air-now product. Layout
 * rules point at sibling ids, and the layout-param getters choose rules by orientation; they are
 * run again on rotation. Each OANLoader result fills the footer's name, price, image strip and
 * click targets. The Last15Updater runnable repeats that load every 20 seconds while _isHSNLive is
 * set; onPause cancels it and onResume posts it again. Full-screen toggles from the video widget
 * hide or restore the header, footer, chat and action bar.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.melnetro.android.library.R;
import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.adapters.products.ProductImageAdpt;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.ids.LoaderIds;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.PdHideOption;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.asyncloaders.OANLoader;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.intents.VideoIntentHelper;
import com.melnetro.android.library.intents.WebViewIntentHelper;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.HorizontialListView;
import com.melnetro.android.library.widgets.buttons.HSNButton;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.product.SimpleProdNameWidget;
import com.melnetro.android.library.widgets.product.SimpleProdPriceWidget;
import com.melnetro.android.library.widgets.text.SansTextView;
import com.melnetro.android.library.widgets.video.NewVideoWidget;
import com.melnetro.android.library.widgets.webview.HSNWebView2;

import java.util.ArrayList;

/**
 * This is the tablet watch screen, built in code from a header, live video, an on-air-now footer
 * and a chat web view. RelativeLayout rules tie them together by their WidgetIds.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletWatchViewActNew extends BaseActivity {
	/**
	 * Delay between on-air-now reloads, in milliseconds: 20000 ms is 20 seconds.
	 */
	private final int LIVE_VIDEO_UPDATE_TIME = 20000;
	
	private NewVideoWidget _videoWidget = null;
	private RelativeLayout _watchHeader = null;
	private RelativeLayout _watchFooter = null;
	private HSNWebView2 _chatWebView = null;
	
	private HorizontialListView _footerProdctImageListView = null;
	private SimpleProdNameWidget _oanProductName = null;
	private SimpleProdPriceWidget _oanEventPrice = null;
	private HSNButton _shopNowButton = null;
	
	/**
	 * True while the video fills the screen. showRotatedLayout then leaves the video's layout
	 * params alone, so a rotation does not pull it back into the split layout.
	 */
	private boolean _isFullScreenVideo = false;
	/**
	 * Set only by loadLiveHSN. Both Last15Updater and onResume check it before scheduling another
	 * reload.
	 */
	private boolean _isHSNLive = false;
	private OANLoader _oanLoader = null;
	
	private Handler _handler = new Handler();
	/**
	 * WebPID of the product the footer shows. It starts at -1, so the first loaded product with
	 * any other WebPID fills the footer. Later reloads that return the same WebPID are skipped in
	 * OANLink.
	 */
	private int _lastWebPid = -1;
	
	/**
	 * The MDPI_ sizes are in density-independent units. Each one goes through
	 * HSNResHlpr.getDensityOnlyLayoutDimenInt before it is used as a pixel size.
	 */
	private static final ImageRecipe MDPI_PROD_IMAGE_RECEIPE = ImageRecipe.icn110;
	private static final int MDPI_WATCH_FOOTER_LAYOUT_HEIGHT = 114;
	private static final int MDPI_WATCH_HEADER_LAYOUT_HEIGHT = 44;
	private static final int MDPI_BREADCRUMB_TEXT_MARGIN = 2;
	private static final int MDPI_BREADCRUMB_TEXT_SIZE = 16;
	private static final int PD_MIN_WIDTH = 320;
	/**
	 * Holds WRAP_CONTENT until attachViews reads the usable display width. In portrait it sets the
	 * chat width and both the width and height of the video.
	 */
	private int _displayWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	@Override
	protected void attachViews(){
		// The width must be read before any view is added, because the portrait getters build
		// their params from _displayWidth.
		_displayWidth = HSNScreen.getUsableDisplayWidth2();
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(mainLayout, layoutParams);
		
		addWatchHeader(mainLayout);
		// Landscape puts chat in a fixed right-hand column, with the footer along the bottom and
		// the video between header and footer to the left of chat. Portrait stacks header, video,
		// footer and chat. The add order differs between the two branches, so keep it in step with
		// the BELOW, ABOVE and LEFT_OF rules in the getters.
		if(HSNScreen.getIsLandScape()) {
			addChat(mainLayout);
			addWatchFooter(mainLayout);
			addVideoView(mainLayout);
		} else {
			addWatchFooter(mainLayout);
			addVideoView(mainLayout);
			addChat(mainLayout);
		}
		
		// Content is loaded only after every view exists, because the loaders write into
		// _videoWidget, _chatWebView and the footer widgets.
		showInitLayout();
	}
	
	private void showInitLayout() {
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(this.getIntent());
		
		boolean hasRefinement = refinementIntentHelper.hasRefinement();
		// When a refinement is present nothing is loaded. The video widget then stays GONE, as set
		// in addVideoView.
		if(! hasRefinement) {
			loadLiveHSN();
			loadChat();
			loadHSNOAN();
		}
	}
	
	private void loadHSNOAN() {
		// A new OANLoader is created on every call: at start-up, from each Last15Updater tick and
		// from the error dialog's Try Again.
		_oanLoader = new OANLoader(this);
		_oanLoader.registerListener(LoaderIds.OAN_LOADER_ID, new Loader.OnLoadCompleteListener<SimpleProduct>() {
			@Override
			public void onLoadComplete(Loader<SimpleProduct> loader,
					final SimpleProduct sp) {
				final OANLoader oanLoader = (OANLoader)loader;
				
				// On success the product goes to OANLink. On a data error a dialog is shown whose
				// callbacks are built by getOANLoaderErrorCallback. Any other failure goes to
				// handleNetworkError.
				if (!oanLoader.getHasException()) {
					OANLink(sp);
				} else {
					if (oanLoader.showDataError()) {
						showDataErrorDialog(getOANLoaderErrorCallback(sp), "On Air Now Item");
					} else {
						handleNetworkError();
					}
				}
			}
		});
	}
	
	/**
	 * Cancel still passes the failed load's product to OANLink, which ignores null. Try Again
	 * starts a fresh loader.
	 */
	private ErrorCallback getOANLoaderErrorCallback(final SimpleProduct sp) {
		return new ErrorCallback() {
			@Override
			public void onCancel() {
				OANLink(sp);
			}
			@Override
			public void onTryAgain() {
				loadHSNOAN();
			}
		};
	}
	
	private void OANLink(final SimpleProduct sp) {
		// A null product, or the same WebPID as last time, returns early. Periodic reloads of an
		// unchanged item therefore do not refetch images or rebind listeners.
		if(sp == null || sp.getWebPID() == _lastWebPid) {
			return;
		}
		_lastWebPid = sp.getWebPID();
		
		// Images arrive later through getAltImageListener's onImagesLoadDone, which fills the
		// image strip. Name and price are filled straight away.
		ProductHlpr.getProductImageList(this, sp, getAltImageListener());
		_oanProductName.populate(sp);
		_oanEventPrice.populatePrice(sp);
		// The footer, the Shop Now button and each strip image all open the same product. All
		// three listeners are replaced for every new product, so they capture the latest sp.
		_watchFooter.setClickable(true);
		_watchFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProduct(sp);
			}
		});
		_shopNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToProduct(sp);
			}
		});
		_footerProdctImageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				goToProduct(sp);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause removed the on-air-now reload loop; it starts again here.
		if (_isHSNLive) _handler.postDelayed(Last15Updater, LIVE_VIDEO_UPDATE_TIME);
		if (_videoWidget != null) {
			_videoWidget.resumeWidget(true);
		}
		if(_chatWebView != null) {
			_chatWebView.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling the pending Last15Updater stops reloads while the screen is paused. onResume
		// posts it again only when _isHSNLive is set.
		_handler.removeCallbacks(Last15Updater);
		ProductHlpr.onPause();
		if (_videoWidget != null) {
			_videoWidget.pauseWidget(true);
		}
		if(_chatWebView != null) {
			_chatWebView.onPause();
		}
	}
	
	private void goToProduct(SimpleProduct sp) {
		// Opens the product with the options from getPdHideOptions.
		ProductHlpr.goToProduct(this, sp, null, getPdHideOptions());
	}
	
	private PdHideOption[] getPdHideOptions() {
		// A new three-element array on each call: share, more and expanddesc.
		PdHideOption[] pdHideOptions = new PdHideOption[3];
		pdHideOptions[0] = PdHideOption.share;
		pdHideOptions[1] = PdHideOption.more;
		pdHideOptions[2] = PdHideOption.expanddesc;
		return pdHideOptions;
		
	}
	
	private ProductHlpr.SimpleProductAltImageListener getAltImageListener() {
		return new ProductHlpr.SimpleProductAltImageListener() {
			@Override
			public void onShowDataErrorDialog(final ErrorCallback errorCallback,
					String extraMsg) {
				showDataErrorDialog(errorCallback, extraMsg);
			}
			
			@Override
			public void onHandleNetworkError() {
				handleNetworkError();
			}
			
			@Override
			public void onImagesLoadDone(final SimpleProduct sp) {
				showProductImageGallery(sp);
			}
		};
	}
	
	private void showProductImageGallery(SimpleProduct sp) {
		ArrayList<ProductImage> productImages = sp.getProductImages();
		// The strip starts one recipe width wide, as set in addWatchFooter. In landscape with
		// three or more images it widens to 2.75 widths. Otherwise, with two or more images, it
		// widens to 1.75 widths. A single image keeps the default. For example, three images in
		// portrait give 1.75 widths, so the third image needs a scroll. The product is cast to int
		// before density scaling, so fractions are dropped.
		if(productImages.size() > 0) {
			if(HSNScreen.getIsLandScape() && productImages.size() > 2) {
				_footerProdctImageListView.getLayoutParams().width = HSNResHlpr.getDensityOnlyLayoutDimenInt(
						(int)(MDPI_PROD_IMAGE_RECEIPE.width() * 2.75));
			} else if(productImages.size() > 1) {
				_footerProdctImageListView.getLayoutParams().width = HSNResHlpr.getDensityOnlyLayoutDimenInt(
						(int)(MDPI_PROD_IMAGE_RECEIPE.width() * 1.75));
			}
			_footerProdctImageListView.setAdapter(new ProductImageAdpt(this, productImages, 
					MDPI_PROD_IMAGE_RECEIPE, true, -1));
		}
	}
	
	private void loadChat() {
		// The chat URL travels in a bare Intent, written by WebViewIntentHelper and passed to
		// HSNWebView2.load. It is the base mobile API URL followed by /chat.
		Intent chatIntent = new Intent();
		WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(chatIntent);
		webViewIntentHelper.setUrl(UrlHlpr.addBaseMobileApiUrl("/chat"));
		_chatWebView.load(chatIntent);
	}
	
	/* Reloads the on-air-now item periodically while live HSN is shown */
	private Runnable Last15Updater = new Runnable() {
		// Removing any queued copy first keeps at most one tick pending. Each tick reloads the
		// on-air-now item and reschedules itself only while _isHSNLive is true.
		@Override
        public void run() {
			_handler.removeCallbacks(Last15Updater);
			if(_isHSNLive) {
	        	loadHSNOAN();
	        	_handler.postDelayed(Last15Updater, LIVE_VIDEO_UPDATE_TIME);
			}
		} 
	};
	
	private void loadHSNLiveVideo() {
		// Removing before posting means repeated calls restart the 20-second countdown instead of
		// queuing a second loop.
		_handler.removeCallbacks(Last15Updater);
		_handler.postDelayed(Last15Updater, LIVE_VIDEO_UPDATE_TIME);
		
		showVideoLayout(HSNScreen.getIsLandScape(), VideoIntentHelper.getLiveVideoIntent("1"));
	}
	
	private void loadLiveHSN() {
		_isHSNLive = true;
		loadHSNLiveVideo();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation delivered here reuses the existing views and only applies new layout params.
		showRotatedLayout();
	}
	
	private void showRotatedLayout(){
		// The width is re-read first, because getVideoLayoutParams and getChatLayoutParams use it
		// in portrait. The header's params do not depend on orientation, so it is not touched.
		_displayWidth = HSNScreen.getUsableDisplayWidth2();
		
		if(!_isFullScreenVideo) {
			_videoWidget.setLayoutParams(getVideoLayoutParams());
		}
		_chatWebView.setLayoutParams(getChatLayoutParams());
		_watchFooter.setLayoutParams(getWatchFooterLayoutParams());
		// A null adapter means the gallery was never filled. With more than two images in
		// portrait, the strip is set back to 1.75 recipe widths to match the portrait rule in
		// showProductImageGallery.
		if(!HSNScreen.getIsLandScape() && _footerProdctImageListView.getAdapter() != null
				&& _footerProdctImageListView.getAdapter().getCount() > 2) {
			_footerProdctImageListView.getLayoutParams().width = HSNResHlpr.getDensityOnlyLayoutDimenInt(
					(int)(MDPI_PROD_IMAGE_RECEIPE.width() * 1.75));
		}
	}
	
	private void showVideoLayout(boolean isLandscape, Intent intent){
		// The widget was added as GONE and becomes visible only when a video is loaded.
		_videoWidget.setVisibility(View.VISIBLE);
		_videoWidget.setFocusable(true);
		_videoWidget.requestFocus();
		populateVideo(intent);
	}
	
	private void populateVideo(Intent intent){
		boolean isLandscape = HSNScreen.getIsLandScape();
		// In landscape the params given in addVideoView already apply, so only portrait sets them
		// again.
		if(! isLandscape) {
			_videoWidget.setLayoutParams(getVideoLayoutParams());
		}
		// The close button is hidden because onCloseBtnClick in addVideoView does nothing.
		_videoWidget.setCloseBtnVisibility(View.GONE);
		_videoWidget.loadVideo(intent);
	}
	
	private void addWatchHeader(RelativeLayout mainLayout) {
		_watchHeader = new RelativeLayout(this);
		_watchHeader.setBackgroundColor(ColorConstants.PAGE_HEADER_LAYOUT_BACKGROUND);
		// The id is set before adding the header because the video and chat params name it in
		// BELOW rules.
		_watchHeader.setId(WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_HEADER_WIDGET_ID);
		
		mainLayout.addView(_watchHeader, getWatchHeaderLayoutParams());
		addBreadCrumb();
	}
	
	private void addBreadCrumb() {
		SansTextView breadCrumbView = new SansTextView(this, true);
		breadCrumbView.setTextColor(Color.BLACK);
		breadCrumbView.setTextSize(MDPI_BREADCRUMB_TEXT_SIZE);
		breadCrumbView.setTypeface(breadCrumbView.getTypeface(), Typeface.BOLD);
		breadCrumbView.setText("Watch / HSN");
		breadCrumbView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.setMargins(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BREADCRUMB_TEXT_MARGIN), 0, 0, 0);
		_watchHeader.addView(breadCrumbView, layoutParams);
	}
	
	private LayoutParams getWatchHeaderLayoutParams() {
		// The header is full width and 44 density units high, pinned to the top.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(
						MDPI_WATCH_HEADER_LAYOUT_HEIGHT));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return layoutParams;
	}
	
	private void addWatchFooter(RelativeLayout mainLayout) {
		// The 5-unit margin is scaled once and shared by the footer's children. The title block
		// after it is 90 units wide.
		final int EXTRA_MARGINS = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		_watchFooter = new RelativeLayout(this);
		_watchFooter.setBackgroundColor(0xFFEFEFEF);
		_watchFooter.setId(WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_FOOTER_WIDGET_ID);
		mainLayout.addView(_watchFooter, getWatchFooterLayoutParams());
		// ON NOW + ARROW
		RelativeLayout footerOANTitleLayout = new RelativeLayout(this);
		// Footer children chain left to right by id: title, arrow, divider, image list, text block.
		// Changing an id means changing the RIGHT_OF rule that points at it.
		footerOANTitleLayout.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_LAYOUT_ID);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(90), LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.setMargins(EXTRA_MARGINS, 0, 0, 0);
		_watchFooter.addView(footerOANTitleLayout, layoutParams);
		SansTextView footerOANTitleText = new SansTextView(this, true);
		footerOANTitleText.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_VIEW_ID);
		footerOANTitleText.setText("On Now");
		footerOANTitleText.setTextColor(Color.BLACK);
		footerOANTitleText.setTextSize(24);
		footerOANTitleText.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		footerOANTitleLayout.addView(footerOANTitleText, layoutParams);
		
		// ARROW
		HSNImage rightArrow = new IconImage(this);
		rightArrow.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_RIGHT_ARROW_IMAGE_ID);
		BackgroundHlpr.setBackgroundDrawable(rightArrow, null);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_LAYOUT_ID);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		_watchFooter.addView(rightArrow, layoutParams);
		rightArrow.setDimen(new Dimen(25, 25));
		rightArrow.setImageDrawable2(getResources().getDrawable(R.drawable.blue_arrow_right));
		
		// Line
		ImageView line = new ImageView(this);
		line.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_SPACER_ID);
		line.setBackgroundColor(Color.BLACK);
		layoutParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(1), LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_RIGHT_ARROW_IMAGE_ID);
		_watchFooter.addView(line, layoutParams);
		
		// Product Image
		_footerProdctImageListView = new HorizontialListView(this, null);
		_footerProdctImageListView.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTERPRODCTIMAGELISTVIEW_ID);
		// The strip's starting width is one product-image recipe width. showProductImageGallery
		// widens it once images arrive.
		layoutParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_PROD_IMAGE_RECEIPE.width()),
				LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_SPACER_ID);

		_watchFooter.addView(_footerProdctImageListView, layoutParams);
		
		RelativeLayout footerProductTextLayout = new RelativeLayout(this);
		footerProductTextLayout.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_PRODUCT_TEXT_LAYOUT_ID);
		// The text block is WRAP_CONTENT wide and sits right of the image strip. Inside it, the
		// name is top left, the price is bottom left and Shop Now is bottom right.
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, WidgetIds.TABLETWATCHVIEWACTNEW_FOOTERPRODCTIMAGELISTVIEW_ID);
		_watchFooter.addView(footerProductTextLayout, layoutParams);
		
		// Product Name
		_oanProductName = new SimpleProdNameWidget(this, true, 2);
		_oanProductName.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_PRODUCT_NAME_ID);
		_oanProductName.setTextSize(20);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(EXTRA_MARGINS, 0, EXTRA_MARGINS, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		footerProductTextLayout.addView(_oanProductName, layoutParams);
		
		// Product Price
		_oanEventPrice = new SimpleProdPriceWidget(this, true);
		_oanEventPrice.setId(WidgetIds.TABLETWATCHVIEWACTNEW_FOOTER_OAN_EVENT_PRICE_ID);
		_oanEventPrice.setTextSize(20);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(EXTRA_MARGINS, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerProductTextLayout.addView(_oanEventPrice, layoutParams);
		
		// Shop Now Button
		_shopNowButton = new HSNButton(this);
		_shopNowButton.setText("Shop Now");
		_shopNowButton.setTextColor(Color.BLACK);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(EXTRA_MARGINS, EXTRA_MARGINS, EXTRA_MARGINS, EXTRA_MARGINS);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerProductTextLayout.addView(_shopNowButton, layoutParams);
	}
	
	private LayoutParams getWatchFooterLayoutParams(){
		// The footer is full width and 114 units high. In landscape it is pinned to the bottom and
		// sits left of chat. In portrait it sits below the video, and chat sits below it.
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, HSNResHlpr.getDensityOnlyLayoutDimenInt(
						MDPI_WATCH_FOOTER_LAYOUT_HEIGHT));
		if(HSNScreen.getIsLandScape()){
			layoutParams.addRule(RelativeLayout.LEFT_OF, WidgetIds.TABLETWATCHVIEWACTNEW_CHAT_WEBVIEW_WIDGET_ID);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			layoutParams.addRule(RelativeLayout.BELOW, WidgetIds.TABLETWATCHVIEWACTNEW_VIDEO_WIDGET_ID);
		}
		return layoutParams;
	}
	
	private void addChat(RelativeLayout mainLayout) {
		// Chat cannot be closed or navigated back from: onCloseWebView and onGoBack do nothing,
		// and onClick returns false.
		_chatWebView = new HSNWebView2(this, LayoutParams.WRAP_CONTENT, false, new HSNWebView2.HSNWebViewListener() {
			@Override
			public boolean onClick(View arg0) {
				return false;
			}
			@Override
			public void onCloseWebView() {
				// Do Nothing can't close chat web view.
			}
			@Override
			public void onGoBack(String url) {
				return;
			}
		});
		_chatWebView.setId(WidgetIds.TABLETWATCHVIEWACTNEW_CHAT_WEBVIEW_WIDGET_ID);
		mainLayout.addView(_chatWebView, getChatLayoutParams());
	}
	
	private LayoutParams getChatLayoutParams() {
		LayoutParams layoutParams;
		// Landscape gives chat a 320-unit column on the right, from below the header to the
		// bottom. Portrait gives it the full display width below the footer, filling the rest of
		// the height.
		if(HSNScreen.getIsLandScape()){
			layoutParams = new RelativeLayout.LayoutParams(
				HSNResHlpr.getDensityOnlyLayoutDimenInt(PD_MIN_WIDTH), LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_HEADER_WIDGET_ID);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			layoutParams = new RelativeLayout.LayoutParams(
					_displayWidth, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.BELOW, WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_FOOTER_WIDGET_ID);
		}
		return layoutParams;
	}
	
	private void addVideoView(RelativeLayout mainLayout) {
		_videoWidget = new NewVideoWidget(this, Color.BLACK,
				LinearLayout.HORIZONTAL, new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				}, new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
					}
				}, new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						return false;
					}
				}, new NewVideoWidget.VideoWidgetListener() {

					@Override
					public void onVideoNotAvaliable() {
					}

					@Override
					public void onFullScreenBtnClick(boolean isFullScreen) {
						if(isFullScreen) {
							videoOpenFullScren();
						} else {
							videoCloseFullScren();
						}
					}

					@Override
					public void onCloseBtnClick() {
						// Close button not on tablet with Chat
					}
					
				});
		// The id lets the footer's portrait BELOW rule find the video. The widget starts GONE
		// until showVideoLayout reveals it.
		_videoWidget.setId(WidgetIds.TABLETWATCHVIEWACTNEW_VIDEO_WIDGET_ID);
		_videoWidget.setBackgroundColor(Color.BLACK);
		_videoWidget.setVisibility(View.GONE);
		mainLayout.addView(_videoWidget, getVideoLayoutParams());
	}
	
	private void videoOpenFullScren() {
		_isFullScreenVideo = true;
		// The new plain MATCH_PARENT params have no rules, so the video covers the whole
		// RelativeLayout while its siblings are hidden.
		_videoWidget.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		hideViewsForFullScreenVideo(true);
	}
	
	private void videoCloseFullScren() {
		_isFullScreenVideo = false;
		// Going back to split view reapplies the orientation-specific params from
		// getVideoLayoutParams.
		_videoWidget.setLayoutParams(getVideoLayoutParams());
		hideViewsForFullScreenVideo(false);
	}
	
	private void hideViewsForFullScreenVideo(boolean isFullScreen) {
		if(isFullScreen) {
			_watchHeader.setVisibility(View.GONE);
			_watchFooter.setVisibility(View.GONE);
			_chatWebView.setVisibility(View.GONE);
			getActionBarHelper().hide();
		} else {
			_watchHeader.setVisibility(View.VISIBLE);
			_watchFooter.setVisibility(View.VISIBLE);
			_chatWebView.setVisibility(View.VISIBLE);
			getActionBarHelper().show();
		}
	}
	
	private LayoutParams getVideoLayoutParams() {
		LayoutParams layoutParams;
		// In landscape the video fills the space below the header, above the footer and left of
		// chat.
		if(HSNScreen.getIsLandScape()){
			layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_HEADER_WIDGET_ID);
			layoutParams.addRule(RelativeLayout.ABOVE, WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_FOOTER_WIDGET_ID);
			layoutParams.addRule(RelativeLayout.LEFT_OF, WidgetIds.TABLETWATCHVIEWACTNEW_CHAT_WEBVIEW_WIDGET_ID);
		} else {
			// In portrait the height is _displayWidth/16*9, with the integer division done first.
			// For example, 800 gives 50 × 9 = 450, and 1000 gives 62 × 9 = 558 instead of 562.5.
			layoutParams = new RelativeLayout.LayoutParams(
					_displayWidth, _displayWidth/16*9);
			layoutParams.addRule(RelativeLayout.BELOW, WidgetIds.TABLETWATCHVIEWACTNEW_WATCH_HEADER_WIDGET_ID);
		}
		return layoutParams;
	}
}
