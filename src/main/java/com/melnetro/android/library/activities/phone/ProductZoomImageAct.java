/*
 * Shows product images in a full-screen zoomable flipper that can also play video. The widget is
 * set as the content view before any images exist. When the launch intent carries a positive web
 * product ID, the image list is fetched through ProductHlpr with a callback listener. Otherwise it
 * is built from the image list in the intent. Either way, the widget is populated only with a
 * non-empty list, and load errors are passed to the base activity's error handling.
 */
package com.melnetro.android.library.activities.phone;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.intents.ProdZoomIntentHlpr;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;

import java.util.ArrayList;

public class ProductZoomImageAct extends BaseActivity
{
	// WIDGET
	private AltImgZoomFlipperWithVideoWidget _altImgZoomFlipperWithVideoWidget = null;

	@Override
	protected void attachViews()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		inflateView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The widget is told to re-lay itself out after rotation; it is created in onCreate, so it
		// already exists here.
		_altImgZoomFlipperWithVideoWidget.onRotation();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Pauses ProductHlpr's own work whenever this activity pauses.
		ProductHlpr.onPause();
	}

	private void inflateView()
	{
		_altImgZoomFlipperWithVideoWidget = new AltImgZoomFlipperWithVideoWidget(this, HSNResHlpr.getAppScreenSizeMultipler2());
		_altImgZoomFlipperWithVideoWidget.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);

		setContentView(_altImgZoomFlipperWithVideoWidget, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		ProdZoomIntentHlpr intHlpr = new ProdZoomIntentHlpr(getIntent());

		// A positive ID selects an asynchronous fetch; zero or a negative ID falls back to the
		// data already in the intent.
		if (intHlpr.getWebPID() > 0)
		{
			ProductHlpr.getProductImageList(this, intHlpr.getWebPID(), intHlpr.getImageName(), new ProductHlpr.ImageListAltImageListener()
			{

				@Override
				public void onShowDataErrorDialog(ErrorCallback errorCallback, String description)
				{
					showDataErrorDialog(errorCallback, description);
				}

				@Override
				public void onHandleNetworkError()
				{
					handleNetworkError();
				}

				@Override
				public void onImagesLoadDone(ArrayList<ProductImage> imageList, String imageName)
				{
					// The image name passed back is not used; only the list reaches the widget.
					showProductZoom(imageList);
				}
			});
		}
		else
		{
			showProductZoom(ProductHlpr.getProductImages(intHlpr.getImageList(), intHlpr.getImageName(), intHlpr.getWebPID()));
		}
	}

	private void showProductZoom(ArrayList<ProductImage> imageList)
	{
		// A null or empty list leaves the widget showing only its background.
		if (imageList != null && imageList.size() > 0)
		{
			_altImgZoomFlipperWithVideoWidget.populate(imageList);
		}
	}
}
