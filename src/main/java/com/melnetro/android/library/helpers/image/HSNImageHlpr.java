/*
 * Loads images for HSNImage views on a pool of background threads. It tries a memory LruCache,
 * then the disk cache file, then an HTTP download. The result is posted back to the main looper.
 * The view's tag holds the URL it is waiting for, so a result that comes back for a reused view is
 * dropped. Downloaded bitmaps are sent to a disk cache service, and the memory cache is cleared on
 * every pause. init creates the shared executor, handler and cache lazily, and each load calls it.
 */
package com.melnetro.android.library.helpers.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.LruCache;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.DrawableHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.api.HttpHlpr;
import com.melnetro.android.library.helpers.base.HSNBase;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.services.CacheSaveImageToDiskService;
import com.melnetro.android.library.widgets.images.HSNImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Lazy images: fetched off the UI thread (from the disk cache, else from the image server), then
 * set on the image view on the UI thread. A fetched image is saved to the disk cache by
 * CacheSaveImageToDiskService, and kept in a memory cache while the screen is showing.
 */
public class HSNImageHlpr extends HSNBase {

	private static final String LOG_TAG = "HSNImageHlpr";

	/**
	 * {imageServer}/images/{recipe}/{imageName}.jpg
	 */
	private static final String IMAGE_PATH_FORMAT = "/images/%s/%s.jpg";

	/**
	 * At most three images load at the same time.
	 */
	private static final int LOADER_THREAD_COUNT = 3;

	/**
	 * A bitmap reaches the disk cache service inside an Intent; bigger ones would overflow the
	 * binder transaction, so they are only kept in memory.
	 */
	private static final int MAX_DISK_CACHE_BITMAP_BYTES = 512 * 1024;

	/**
	 * The missing-image square is 100 density units on each side when no recipe is given.
	 */
	private static final int MISSING_IMAGE_MDPI_SIZE = 100;
	private static final int MISSING_IMAGE_COLOR = 0xFFEEEEEE;
	private static final int MISSING_IMAGE_BORDER_COLOR = 0xFFCCCCCC;

	/**
	 * These are created by init and shared by every load.
	 */
	private static ExecutorService _executor = null;
	private static Handler _uiHandler = null;
	private static LruCache<String, Bitmap> _memoryCache = null;

	/**
	 * Each piece is made only while it is still null, and the method is synchronized, so two first
	 * calls at once still build a single executor and cache.
	 */
	public static synchronized void init() {
		if (_executor == null) {
			_executor = Executors.newFixedThreadPool(LOADER_THREAD_COUNT, new ThreadFactory() {
				@Override
				public Thread newThread(final Runnable runnable) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Background priority keeps downloading and decoding from competing
							// with the UI thread.
							Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
							runnable.run();
						}
					}, LOG_TAG);
					thread.setDaemon(true);
					return thread;
				}
			});
		}

		if (_uiHandler == null) {
			_uiHandler = new Handler(Looper.getMainLooper());
		}

		if (_memoryCache == null) {
			// An eighth of the memory the app may use, counted in KB.
			int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

			_memoryCache = new LruCache<String, Bitmap>(cacheKb) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Size is counted in KB to match the budget, and is at least 1. A 200x200
					// ARGB_8888 bitmap is 160000 bytes, which counts as 156.
					return Math.max(1, bitmap.getByteCount() / 1024);
				}
			};
		}
	}

	/**
	 * Called as every screen pauses. The bitmaps live on in the views that show them, and a later
	 * showing reads the disk cache, so the memory cache is let go.
	 */
	public static void onPause() {
		if (_memoryCache != null) {
			_memoryCache.evictAll();
		}
	}

	/**
	 * Shows an image in the view once it has loaded. The image is imageUrl when that is given (a
	 * path is taken on the image server), else the view's recipe of imageName. While it loads the
	 * view shows loadingResId (a drawable resource; 0 or less: nothing). When it cannot be had,
	 * image.imageFailedLoad(url) is called on the UI thread. A view given another image before
	 * this one arrives (a recycled list cell) only gets the later one.
	 */
	public static void loadLazyImage_5_8_0(final HSNImage image, String imageUrl, String imageName, int loadingResId) {
		if (image == null) {
			return;
		}
		// Calling init here lets the helper work without an earlier init call.
		init();

		final String url = getImageUrl(image.getImageReceipe(), imageUrl, imageName);

		// The pending URL is kept in the tag, so a late result for a reused view is dropped.
		image.setTag(url);

		// With no URL, failure is reported at once, with the tag already set to the empty URL.
		if (GenHlpr.isStringEmpty(url)) {
			image.imageFailedLoad(url);
			return;
		}

		Bitmap cached = _memoryCache.get(url);

		// A memory hit is shown straight away on the calling thread, with no placeholder.
		if (cached != null) {
			showBitmap(image, cached);
			return;
		}

		if (loadingResId > 0) {
			image.setImageResource(loadingResId);
		} else {
			// Clearing the drawable keeps a recycled view from showing its old image while the new
			// one loads.
			image.setImageDrawable2(null);
		}

		_executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);

				if (bitmap != null) {
					// The bitmap is cached even if the view has moved on, so a later request for
					// the same URL is served from memory.
					_memoryCache.put(url, bitmap);
				}

				_uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the view's latest URL gets an image or a failure call.
						if (url.equals(image.getTag())) {
							if (bitmap != null) {
								showBitmap(image, bitmap);
							} else {
								image.imageFailedLoad(url);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * A plain light grey square with a border, the recipe's width (density scaled) on each side.
	 */
	public static Drawable loadMissingImageDrawable_5_8_0(ImageRecipe imageRecipe) {
		// For example, a recipe 150 units wide gives a 150-unit square scaled by density, with a
		// one-unit border.
		int size = HSNResHlpr.getDensityOnlyLayoutDimenInt((imageRecipe != null) ? imageRecipe.width() : MISSING_IMAGE_MDPI_SIZE);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(MISSING_IMAGE_COLOR);
		drawable.setStroke(HSNResHlpr.getDensityOnlyLayoutDimenInt(1), MISSING_IMAGE_BORDER_COLOR);
		drawable.setSize(size, size);

		return drawable;
	}

	private static String getImageUrl(ImageRecipe imageRecipe, String imageUrl, String imageName) {
		if (!GenHlpr.isStringEmpty(imageUrl)) {
			// For example, "a/b.jpg" becomes the image server base plus "/a/b.jpg", while a full
			// URL containing "://" is used unchanged.
			return imageUrl.contains("://") ? imageUrl : UrlHlpr.addBaseImageServerUrl(imageUrl.startsWith("/") ? imageUrl : "/" + imageUrl);
		}

		if (imageRecipe != null && !GenHlpr.isStringEmpty(imageName)) {
			return UrlHlpr.addBaseImageServerUrl(String.format(IMAGE_PATH_FORMAT, imageRecipe.name(), imageName));
		}

		// An empty URL makes loadLazyImage report a failure.
		return "";
	}

	private static void showBitmap(HSNImage image, Bitmap bitmap) {
		image.setImageDrawable2(DrawableHlpr.newInstance(image.getContext()).getDrawableFromBitmap(bitmap));
	}

	/**
	 * Runs on a loader thread. Null when the image could not be had.
	 */
	private static Bitmap loadBitmap(String url) {
		try {
			// The disk cache is keyed by the full URL.
			File cacheFile = HSNShop.getFileHlpr().getReadFile(url);

			if (cacheFile != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());

				// A cache file that will not decode falls through to a download.
				if (bitmap != null) {
					return bitmap;
				}
			}

			Bitmap bitmap = downloadBitmap(url);

			if (bitmap != null) {
				saveToDisk(url, bitmap);
			}
			return bitmap;
		} catch (OutOfMemoryError oom) {
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Out of memory for image: %s", url));
		} catch (RuntimeException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Image: %s", url), ex);
		}

		return null;
	}

	private static Bitmap downloadBitmap(String url) {
		HttpHlpr httpHlpr = HttpHlpr.newInstance();

		try {
			InputStream is = httpHlpr.getData(url);

			if (is == null) {
				return null;
			}

			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// The stream is closed whether decoding works or not. decodeStream returns null
				// for data it cannot decode, and that is then treated as a failure.
				is.close();
			}
		} catch (PathUrlException | IOException ex) {
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Image: %s", url), ex);
		} finally {
			httpHlpr.closeClient();
		}

		return null;
	}

	private static void saveToDisk(String url, Bitmap bitmap) {
		// For example, a 400x400 ARGB_8888 bitmap is 640000 bytes, over the 524288 byte limit, so
		// it stays only in memory.
		if (bitmap.getByteCount() > MAX_DISK_CACHE_BITMAP_BYTES) {
			return;
		}

		try {
			Context ctx = getApp();
			Intent intent = new Intent(ctx, CacheSaveImageToDiskService.class);
			intent.putExtra(CacheSaveImageToDiskService.INTENT_BITMAP_KEY, bitmap);
			intent.putExtra(CacheSaveImageToDiskService.INTENT_URL_KEY, url);
			// The service does the disk writing; the loader thread only hands over the bitmap.
			ctx.startService(intent);
		} catch (RuntimeException ex) {
			// e.g. a service may not be started while the app is in the background
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Save image to disk: %s", url), ex);
		}
	}
}
