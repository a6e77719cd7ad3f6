/*
 * Groups static product helpers: opening a product page through LinkHlpr, loading a search and
 * sorting its result into zero, one or many products, building product list intents, and loading a
 * product's image list. Image loads run as ProductImagesTask instances that register in a shared
 * static list while running, so onPause can cancel them all. Each task reports either to its
 * onDone, supplied by the caller's anonymous subclass, or to the listener's error methods. A data
 * error's try again starts a fresh task that reuses the same onDone.
 */
package com.melnetro.android.library.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.PdHideOption;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.asyncloaders.SearchResponseLoader;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.models.products.Products;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.models.refinements.SearchResponse;
import com.melnetro.android.library.persistance.ProductImagesJsonParser;

import java.util.ArrayList;

/**
 * Products: opening a product page, routing a search by its product count, a product's images
 * and product list intents.
 */
public class ProductHlpr {

	private static final String LOG_TAG = "ProductHlpr";

	/**
	 * String.format with the int id gives e.g. /product/12345/images, which is then made absolute
	 * against the browse API base.
	 */
	private static final String PRODUCT_IMAGES_PATH_FORMAT = "/product/%s/images";
	/**
	 * Description passed with the data error dialog when an image load fails.
	 */
	private static final String PRODUCT_IMAGES_ERROR_DESCRIPTION = "Product Images";

	/**
	 * Told which of the three outcomes a search had.
	 */
	public interface CheckProductCountCallback {
		void actionForZeroCount(Intent refinementIntent);

		/**
		 * Receives the first product of the returned page.
		 */
		void actionForOneCount(Intent refinementIntent, SimpleProduct simpleProduct);

		/**
		 * count is the larger of the page size and the reported total.
		 */
		void actionForMoreThanOneCount(int count, Intent refinementIntent, SearchResponse searchResponse);
	}

	/**
	 * What both image listeners are told, on the UI thread, when a load fails.
	 */
	public interface AltImageErrorListener {
		/**
		 * The callback's try again restarts the load; its cancel does nothing.
		 */
		void onShowDataErrorDialog(ErrorCallback errorCallback, String description);

		/**
		 * Called instead of the dialog when the failure is a network error.
		 */
		void onHandleNetworkError();
	}

	/**
	 * Receives a product's images, set on the product (getProductImages()), on the UI thread.
	 */
	public interface SimpleProductAltImageListener extends AltImageErrorListener {
		void onImagesLoadDone(SimpleProduct simpleProduct);
	}

	/**
	 * Receives the images of a product id, with the image name asked for, on the UI thread.
	 */
	public interface ImageListAltImageListener extends AltImageErrorListener {
		void onImagesLoadDone(ArrayList<ProductImage> imageList, String imageName);
	}

	//#region Product page

	/**
	 * Opens the product page; origin (may be null) is passed to the page.
	 */
	public static void goToProduct(Context ctx, SimpleProduct simpleProduct, String origin) {
		goToProduct(ctx, simpleProduct, origin, null);
	}

	/**
	 * Opens the product page without the page parts named in hideOptions (may be null).
	 */
	public static void goToProduct(Context ctx, SimpleProduct simpleProduct, String origin, PdHideOption[] hideOptions) {
		if (simpleProduct != null) {
			// A null product opens nothing and reports nothing.
			LinkHlpr.processLink(ctx, LinkType.WebViewLink, false, IntentHlpr.getProductWebViewIntent(simpleProduct, origin, hideOptions));
		}
	}

	//#endregion

	//#region Product count

	/**
	 * Loads the search of the refinement intent on the calling thread and calls the callback once:
	 * no products, exactly one (with that product), or more (with the total count and the
	 * response).
	 */
	public static void redirectOnProductCountBackground(Intent refinementIntent, CheckProductCountCallback callback)
			throws PathUrlException, DataException {
		// This does network work on the calling thread, so call it off the UI thread. A thrown
		// PathUrlException or DataException leaves the callback uncalled.
		SearchResponse searchResponse = SearchResponseLoader.loadSearchResponse(refinementIntent);
		Products products = searchResponse.getProducts();
		ArrayList<SimpleProduct> simpleProducts = (products == null) ? null : products.getSimpleProducts();
		// Takes the larger of page size and reported total: a page of 20 with total 57 gives 57,
		// and a page of 1 with total 0 gives 1. No products, or no list, gives 0.
		int count = (simpleProducts == null) ? 0 : Math.max(simpleProducts.size(), products.getTotalCount());

		if (count == 0) {
			callback.actionForZeroCount(refinementIntent);
		} else if (count == 1) {
			// Reached only with count 1; the product passed is the first one on the page.
			callback.actionForOneCount(refinementIntent, simpleProducts.get(0));
		} else {
			callback.actionForMoreThanOneCount(count, refinementIntent, searchResponse);
		}
	}

	//#endregion

	//#region Product list

	/**
	 * A product list intent in the user's product view; empty values are left out. Lists opened
	 * this way come from the CMS pages and are recorded with the "home" referrer.
	 */
	public static Intent getProductListRefinement(String title, String searchTerm, String refinement, String url, SortType sort) {
		Intent intent = new Intent();
		RefinementIntentHelper hlp = new RefinementIntentHelper(intent);

		// Each value is set only when non-empty, so an empty title or search term adds nothing to
		// the intent.
		if (!GenHlpr.isStringEmpty(title)) hlp.setTitle(title);
		if (!GenHlpr.isStringEmpty(searchTerm)) hlp.setSearchTerm(searchTerm);
		if (!GenHlpr.isStringEmpty(refinement)) hlp.setRefinement(refinement);
		if (!GenHlpr.isStringEmpty(url)) hlp.setUrl(url);
		// A null sort becomes BestMatch.
		hlp.setSort((sort == null) ? SortType.getDefault() : sort);
		// The view comes from the saved preference, not from any argument.
		hlp.setProductView(HSNPrefsRefinement.getProductView());
		hlp.setReferrer(CoreMetricsHlpr.REFFER_HOME);

		return intent;
	}

	//#endregion

	//#region Product images

	private static final ArrayList<ProductImagesTask> _runningTasks = new ArrayList<ProductImagesTask>();

	/**
	 * Loads the product's images in the background and sets them on it.
	 */
	public static void getProductImageList(Context ctx, final SimpleProduct simpleProduct, final SimpleProductAltImageListener listener) {
		// A null product starts no task and calls no listener.
		if (simpleProduct == null) {
			return;
		}
		new ProductImagesTask(simpleProduct.getWebPID(), simpleProduct.getDefaultImageName(), listener) {
			@Override
			protected void onDone(ArrayList<ProductImage> imageList) {
				// Images are set on the product before the listener runs, so the listener can read
				// them from getProductImages().
				simpleProduct.setProductImages(imageList);
				listener.onImagesLoadDone(simpleProduct);
			}
		}.start();
	}

	/**
	 * Loads the images of a product id in the background; imageName is the one to show first.
	 */
	public static void getProductImageList(Context ctx, int webPID, final String imageName, final ImageListAltImageListener listener) {
		new ProductImagesTask(webPID, imageName, listener) {
			@Override
			protected void onDone(ArrayList<ProductImage> imageList) {
				// The caller's imageName comes back with the list, so the listener can pick the
				// image to show first.
				listener.onImagesLoadDone(imageList, imageName);
			}
		}.start();
	}

	/**
	 * The images named in imageList; just imageName when the list is empty.
	 */
	public static ArrayList<ProductImage> getProductImages(ArrayList<String> imageList, String imageName, int webPID) {
		ArrayList<ProductImage> productImages = new ArrayList<ProductImage>();

		if (imageList != null) {
			// Null and empty names are skipped: ["", "a"] gives [a]. A null or all-empty list with
			// imageName "x" gives [x]; with no imageName either, the result is empty.
			for (String listImageName : imageList) {
				if (!GenHlpr.isStringEmpty(listImageName)) {
					productImages.add(new ProductImage(listImageName));
				}
			}
		}
		if (productImages.isEmpty() && !GenHlpr.isStringEmpty(imageName)) {
			productImages.add(new ProductImage(imageName));
		}
		return productImages;
	}

	/**
	 * Cancels the image loads still running; their listeners are not called.
	 */
	public static void onPause() {
		// Uses the same lock as start and the task callbacks, so no task is added or removed while
		// this loop runs.
		synchronized (_runningTasks) {
			for (ProductImagesTask task : _runningTasks) {
				// cancel(true) may interrupt the load thread. AsyncTask then calls onCancelled
				// instead of onPostExecute, so neither onDone nor the error methods run.
				task.cancel(true);
			}
			// Cleared here, so each task's later removal in onCancelled finds nothing to remove.
			_runningTasks.clear();
		}
	}

	/**
	 * Fetches {browse}/product/{webPID}/images. No images gives the default image alone (when
	 * known). A failure goes to onNetworkError without a connection, else to onDataError with a
	 * callback whose try again loads once more.
	 */
	private static abstract class ProductImagesTask extends AsyncTask<Void, Void, ArrayList<ProductImage>> {
		private final int _webPID;
		private final String _defaultImageName;
		private final AltImageErrorListener _errorListener;
		/**
		 * Set on the worker thread when the load fails, then read in onPostExecute to pick the
		 * outcome; null means success.
		 */
		private Exception _exception = null;

		ProductImagesTask(int webPID, String defaultImageName, AltImageErrorListener errorListener) {
			_webPID = webPID;
			_defaultImageName = defaultImageName;
			_errorListener = errorListener;
		}

		/**
		 * Runs on the UI thread with the filtered list and is never called after a failure.
		 */
		protected abstract void onDone(ArrayList<ProductImage> imageList);

		/**
		 * Registers before execute, so onPause can cancel a task even before its background work
		 * starts; retries register the same way.
		 */
		void start() {
			synchronized (_runningTasks) {
				_runningTasks.add(this);
			}
			execute();
		}

		@Override
		protected ArrayList<ProductImage> doInBackground(Void... params) {
			ArrayList<ProductImage> imageList = new ArrayList<ProductImage>();

			try {
				// Any exception, network or parse, is caught here. Returning null marks the
				// failure, and _exception records which kind it was.
				new ProductImagesJsonParser().parseJSON(imageList, UrlHlpr.addBaseBrowseApiUrl(String.format(PRODUCT_IMAGES_PATH_FORMAT, _webPID)));
			} catch (Exception ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
				_exception = ex;
				return null;
			}
			ArrayList<ProductImage> productImages = new ArrayList<ProductImage>();

			// Entries that are null or have no name are dropped before the default-image fallback.
			for (ProductImage productImage : imageList) {
				if (productImage != null && !GenHlpr.isStringEmpty(productImage.getImageName())) {
					productImages.add(productImage);
				}
			}
			// An empty result falls back to the default image alone; with no default name the list
			// stays empty, and onDone still runs.
			if (productImages.isEmpty() && !GenHlpr.isStringEmpty(_defaultImageName)) {
				productImages.add(new ProductImage(_defaultImageName));
			}
			return productImages;
		}

		@Override
		protected void onPostExecute(ArrayList<ProductImage> imageList) {
			synchronized (_runningTasks) {
				// Removed first, whatever the outcome, so onPause never cancels a task that has
				// already finished.
				_runningTasks.remove(this);
			}
			if (_exception == null) {
				onDone(imageList);
			} else if (_exception instanceof PathUrlException && ((PathUrlException) _exception).getIsNetworkError()) {
				_errorListener.onHandleNetworkError();
			} else {
				_errorListener.onShowDataErrorDialog(new ErrorCallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onTryAgain() {
						// Starts a new task, since this one has finished and an AsyncTask cannot
						// run twice.
						retry();
					}
				}, PRODUCT_IMAGES_ERROR_DESCRIPTION);
			}
		}

		@Override
		protected void onCancelled() {
			// Runs after a cancel; removing the task here keeps the shared list from holding
			// cancelled tasks.
			synchronized (_runningTasks) {
				_runningTasks.remove(this);
			}
		}

		/**
		 * The same load with the same listener, as a new task.
		 */
		private void retry() {
			// Kept so the new task's onDone calls the onDone of the task that failed, which the
			// caller's anonymous subclass supplied; repeated retries chain back through each
			// earlier task.
			final ProductImagesTask outer = this;

			new ProductImagesTask(_webPID, _defaultImageName, _errorListener) {
				@Override
				protected void onDone(ArrayList<ProductImage> imageList) {
					outer.onDone(imageList);
				}
			}.start();
		}
	}

	//#endregion
}
