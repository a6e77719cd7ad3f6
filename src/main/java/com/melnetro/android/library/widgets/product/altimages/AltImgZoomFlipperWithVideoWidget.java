/*
 * A RelativeLayout stacking a ViewFlipper of image pages under two arrow icons and a page counter.
 * populate builds one page per ProductImage and shows the first. showImage is the single place
 * that changes the displayed child, and updateControls then shows or hides the arrows and rewrites
 * the counter. Arrow clicks and horizontal flings step the index by one. findImageByImageName
 * jumps to a named image, or remembers the name until the next populate.
 */
package com.melnetro.android.library.widgets.product.altimages;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.IconImage;
import com.melnetro.android.library.widgets.images.ProductImageWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * A product's images, one at a time at a large recipe, fit in the widget: previous / next arrows
 * (and a swipe) change the image, "2 / 5" tells where one is. An image that is a video still shows
 * a play button that opens the video.
 */
public class AltImgZoomFlipperWithVideoWidget extends RelativeLayout {

	/**
	 * Every page loads its image at this recipe.
	 */
	private static final ImageRecipe IMAGE_RECIPE = ImageRecipe.pd300;
	private static final String PAGE_FORMAT = "%d / %d";
	private static final int MDPI_ARROW_SIZE = 40;
	private static final int ARROW_BACKGROUND = 0x40000000;
	private static final int MDPI_PLAY_SIZE = 80;
	private static final int MDPI_PAGE_TEXT_SIZE = 14;
	private static final int MDPI_MARGIN = 5;

	/**
	 * Scales the margins, the text and the icons of every page.
	 */
	private final float _screenSizeMultiplier;
	private final ViewFlipper _viewFlipper;
	private final HSNImage _prevArrow;
	private final HSNImage _nextArrow;
	private final SansTextView _pageText;
	private final GestureDetector _gestureDetector;

	/**
	 * Holds the list passed to populate, not a copy. findImageByImageName searches it by position,
	 * matching the flipper's pages.
	 */
	private ArrayList<ProductImage> _productImages = new ArrayList<ProductImage>();
	/** an image asked for by findImageByImageName before populate listed it */
	private String _pendingImageName = null;

	public AltImgZoomFlipperWithVideoWidget(Context ctx, float screenSizeMultiplier) {
		super(ctx);

		_screenSizeMultiplier = screenSizeMultiplier;
		// One scaled margin serves the arrows' side margins and the counter's bottom margin.
		int margin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_MARGIN, _screenSizeMultiplier);

		_viewFlipper = new ViewFlipper(ctx);
		_viewFlipper.setId(WidgetIds.ALTIMAGEFLIPPER_VIEW_FLIPPER_ID);
		// The flipper fills the widget and is added first, so the arrows and counter sit above it.
		addView(_viewFlipper, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		_prevArrow = addArrow(this, NO_ID, ALIGN_PARENT_LEFT, android.R.drawable.ic_media_previous, margin, _screenSizeMultiplier,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stepping below 0 or past the last page is ignored by showImage.
						showImage(_viewFlipper.getDisplayedChild() - 1);
					}
				});
		_prevArrow.setBackgroundColor(ARROW_BACKGROUND);
		_nextArrow = addArrow(this, NO_ID, ALIGN_PARENT_RIGHT, android.R.drawable.ic_media_next, margin, _screenSizeMultiplier,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showImage(_viewFlipper.getDisplayedChild() + 1);
					}
				});
		_nextArrow.setBackgroundColor(ARROW_BACKGROUND);

		_pageText = new SansTextView(ctx, false, _screenSizeMultiplier);
		_pageText.setTextSize(MDPI_PAGE_TEXT_SIZE);
		_pageText.setTextColor(Color.DKGRAY);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(ALIGN_PARENT_BOTTOM);
		relParams.addRule(CENTER_HORIZONTAL);
		relParams.bottomMargin = margin;
		addView(_pageText, relParams);

		_gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that travel further vertically than horizontally are ignored. For
				// example, dx 30 and dy 80 is ignored, and the touch is not consumed here.
				if (e1 == null || e2 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// A swipe to the left, where the end x is smaller than the start x, goes to the
				// next image.
				int step = (e2.getX() < e1.getX()) ? 1 : -1;
				showImage(_viewFlipper.getDisplayedChild() + step);
				return true;
			}
		});

		// With no pages yet, this hides both arrows and the counter.
		updateControls();
	}

	/**
	 * Shows these images, from the first.
	 */
	public void populate(ArrayList<ProductImage> productImages) {
		// A null list becomes empty, so the loops below and the index lookups never meet null.
		_productImages = (productImages == null) ? new ArrayList<ProductImage>() : productImages;
		_viewFlipper.removeAllViews();

		for (ProductImage productImage : _productImages) {
			_viewFlipper.addView(newImagePage(productImage), new ViewFlipper.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}

		// Also refreshes the controls for the new page count.
		showImage(0);
		if (_pendingImageName != null) {
			// A name asked for before these images existed is applied now. If it is still not
			// listed, it stays pending.
			findImageByImageName(_pendingImageName);
		}
	}

	/**
	 * Shows the image of that name (case ignored); kept for the next populate when it is not listed.
	 */
	public void findImageByImageName(String imageName) {
		// An empty name changes neither the displayed image nor the pending name.
		if (GenHlpr.isStringEmpty(imageName)) {
			return;
		}
		for (int i = 0; i < _productImages.size(); i++) {
			// The first image whose name matches wins.
			if (imageName.equalsIgnoreCase(_productImages.get(i).getImageName())) {
				_pendingImageName = null;
				showImage(i);
				return;
			}
		}
		// The name is kept so the next populate can try it again.
		_pendingImageName = imageName;
	}

	/**
	 * The host gave the widget its new size: lays the current image out again.
	 */
	public void onRotation() {
		_viewFlipper.requestLayout();
		updateControls();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The swipe is watched without taking the touch from the arrows and play buttons.
		_gestureDetector.onTouchEvent(event);
		// Returning false leaves the touch with the child views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child consumed, for example on the background, still reach the detector.
		return _gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void showImage(int index) {
		int count = _viewFlipper.getChildCount();
		// An out-of-range or unchanged index leaves the flipper as it is, but the controls are
		// still refreshed.
		if (count > 0 && index >= 0 && index < count && index != _viewFlipper.getDisplayedChild()) {
			_viewFlipper.setDisplayedChild(index);
		}
		updateControls();
	}

	private void updateControls() {
		int count = _viewFlipper.getChildCount();
		int current = _viewFlipper.getDisplayedChild();

		// For example, with 5 pages showing the first, the previous arrow is hidden, the next
		// arrow is shown, and the counter reads "1 / 5".
		_prevArrow.setVisibility((count > 1 && current > 0) ? VISIBLE : GONE);
		_nextArrow.setVisibility((count > 1 && current < count - 1) ? VISIBLE : GONE);
		// A single image hides the counter and both arrows.
		_pageText.setVisibility(count > 1 ? VISIBLE : GONE);
		_pageText.setText(String.format(PAGE_FORMAT, current + 1, count));
		// Re-raised on every update, so the controls stay drawn above the flipper.
		_prevArrow.bringToFront();
		_nextArrow.bringToFront();
		_pageText.bringToFront();
	}

	/**
	 * A previous / next arrow added to the layout at one side, centred vertically; SimpleProdsImageAdpt's too.
	 */
	public static HSNImage addArrow(RelativeLayout layout, int id, int alignRule, int drawableId, int margin,
			float screenSizeMultiplier, View.OnClickListener listener) {
		// The icon is scaled by the screen-size multiplier, not by density only.
		HSNImage arrow = new IconImage(layout.getContext(), false, screenSizeMultiplier);
		arrow.setId(id);
		arrow.setOnClickListener(listener);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(alignRule);
		relParams.addRule(CENTER_VERTICAL);
		relParams.setMargins(margin, 0, margin, 0);
		layout.addView(arrow, relParams);
		// The arrow is a square of MDPI_ARROW_SIZE on each side.
		arrow.setDimen(new Dimen(MDPI_ARROW_SIZE, MDPI_ARROW_SIZE));
		arrow.setImageDrawable2(layout.getResources().getDrawable(drawableId));
		return arrow;
	}

	/**
	 * The image, fit in the page; a video's still gets a play button over it.
	 */
	private View newImagePage(final ProductImage productImage) {
		Context ctx = getContext();
		FrameLayout page = new FrameLayout(ctx);

		// A failed load shows the missing-image drawable from ProductImageWidget's factory.
		HSNImage image = ProductImageWidget.newInstance(ctx, IMAGE_RECIPE, false, _screenSizeMultiplier);
		page.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		HSNImageHlpr.loadLazyImage_5_8_0(image, "", productImage.getImageName(), -1);

		// The play button appears only when the image is flagged as a video and has a video URL.
		if (productImage.getIsVideo() && !GenHlpr.isStringEmpty(productImage.getVideoUrl())) {
			HSNImage playButton = new IconImage(ctx, false, _screenSizeMultiplier);
			playButton.setId(WidgetIds.PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_ID);
			playButton.setBackgroundColor(0x80000000);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click opens the video intent through LinkHlpr as a product video link.
					LinkHlpr.processLink(v.getContext(), LinkType.ProductVideoLink, false,
							IntentHlpr.getVideoIntent(productImage.getVideoUrl()));
				}
			});
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
			page.addView(playButton, frameParams);
			playButton.setDimen(new Dimen(MDPI_PLAY_SIZE, MDPI_PLAY_SIZE));
			playButton.setImageDrawable2(getResources().getDrawable(android.R.drawable.ic_media_play));
		}
		return page;
	}
}
