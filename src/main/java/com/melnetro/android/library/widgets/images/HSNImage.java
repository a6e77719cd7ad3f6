/*
 * Image view that stores the rule for turning mdpi sizes into pixels and applies it in setDimen
 * through HSNResHlpr.getLayoutDimenInt. It also holds an ImageRecipe for the lazy loader and a
 * failure hook that subclasses override.
 */
package com.melnetro.android.library.widgets.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.models.Dimen;

/**
 * The app's image view. Sizes given to setDimen are mdpi values, scaled either by the display
 * density alone or by the app's screen-size multiplier, as chosen in the constructor.
 */
public class HSNImage extends ImageView {

	private final boolean _isDensityOnly;
	private final float _screenSizeMultiplier;
	private ImageRecipe _imageRecipe = null;

	/**
	 * Sizes scale by density only.
	 */
	public HSNImage(Context ctx) {
		// The multiplier -1 has no effect here because density-only scaling is chosen.
		this(ctx, true, -1.0F);
	}

	/**
	 * @param isDensityOnly true: sizes scale by density only; false: by screenSizeMultiplier.
	 * @param screenSizeMultiplier used when isDensityOnly is false; 0 or less means the app's own
	 *            (HSNResHlpr.getAppScreenSizeMultipler2()).
	 */
	public HSNImage(Context ctx, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx);

		_isDensityOnly = isDensityOnly;
		// Stored unchanged, so a value of 0 or less is handed as it is to HSNResHlpr on every
		// setDimen.
		_screenSizeMultiplier = screenSizeMultiplier;
	}

	/**
	 * Plain pass-through to setImageDrawable; the breadcrumbs star, for one, is set through this
	 * name.
	 */
	public void setImageDrawable2(Drawable drawable) {
		setImageDrawable(drawable);
	}

	/**
	 * Sets the width and height of the view's current layout params (rules, gravity and margins
	 * are kept), so call it after the view was added to its parent. Negative values are layout
	 * constants (MATCH_PARENT, WRAP_CONTENT) and are not scaled.
	 */
	public void setDimen(Dimen dimen) {
		// Floats are rounded before scaling, so a width of 30.5 becomes 31 mdpi and then pixels.
		int width = getScaledDimen(dimen.getWidth());
		int height = getScaledDimen(dimen.getHeight());

		ViewGroup.LayoutParams params = getLayoutParams();
		// With no params yet, a plain ViewGroup.LayoutParams of the scaled size is created; that
		// object carries no margins or gravity.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		setLayoutParams(params);
	}

	public void setImageReceipe(ImageRecipe imageRecipe) {
		_imageRecipe = imageRecipe;
	}

	/**
	 * The recipe the lazy loader asks the image server for; null until set.
	 */
	public ImageRecipe getImageReceipe() {
		return _imageRecipe;
	}

	/**
	 * Called by HSNImageHlpr, on the UI thread, when a lazy load of imageUrl failed. Does nothing
	 * here; BaseImageWidget hands it to its ImageCallback.
	 */
	public void imageFailedLoad(String imageUrl) {
	}

	private int getScaledDimen(float mdpiValue) {
		return HSNResHlpr.getLayoutDimenInt(Math.round(mdpiValue), _isDensityOnly, _screenSizeMultiplier);
	}
}
