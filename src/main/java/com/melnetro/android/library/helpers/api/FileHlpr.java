/*
 * One instance per context decides where cached images live. A volatile flag records whether
 * external storage is mounted. The constructor sets the flag once, and
 * startWatchingExternalStorage keeps it current through media broadcasts until
 * stopWatchingExternalStorage. Every path call reads the flag again, makes the folder when needed
 * and names the file by hashing the URL.
 */
package com.melnetro.android.library.helpers.api;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import com.melnetro.android.library.helpers.log.HSNLog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The image disk cache: a folder in the app's external files folder while external storage is
 * mounted writable, else in the app's cache folder. An image's file is named from its URL, so
 * the writer (CacheSaveImageToDiskService, getWriteFile) and the reader (HSNImageHlpr,
 * getReadFile) find the same file.
 */
public class FileHlpr {

	private static final String LOG_TAG = "FileHlpr";

	private static final String IMAGE_CACHE_FOLDER_NAME = "images";

	private final Context _ctx;

	/**
	 * Non-null only while watching; start and stop are synchronized on the instance, so
	 * registering and unregistering do not interleave.
	 */
	private BroadcastReceiver _externalStorageReceiver = null;
	/**
	 * Written under the instance lock but read without it in getReadImageCache; volatile makes
	 * each write visible to those reads.
	 */
	private volatile boolean _externalStorageWriteable = false;

	public static FileHlpr newInstance(Context ctx) {
		return new FileHlpr(ctx);
	}

	private FileHlpr(Context ctx) {
		this._ctx = ctx;
		// Read once here, so paths are right even if watching never starts.
		updateExternalStorageState();
	}

	/**
	 * Follows external storage being mounted and removed until stopWatchingExternalStorage. A
	 * second call while watching does nothing.
	 */
	@TargetApi(Build.VERSION_CODES.TIRAMISU)
	public synchronized void startWatchingExternalStorage() {
		if (this._externalStorageReceiver == null) {
			this._externalStorageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateExternalStorageState();
				}
			};

			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			filter.addAction(Intent.ACTION_MEDIA_SHARED);
			// Media broadcasts carry a file: URI of the mount point. An IntentFilter without a
			// data scheme would match only intents with no data, so none of these would arrive.
			filter.addDataScheme("file");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, while
				// system broadcasts such as these still arrive.
				this._ctx.registerReceiver(this._externalStorageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this._ctx.registerReceiver(this._externalStorageReceiver, filter);
			}
			// Read again after registering, so a change between construction and registration is
			// not missed.
			updateExternalStorageState();
		}
	}

	public synchronized void stopWatchingExternalStorage() {
		if (this._externalStorageReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. It is logged, and the field is cleared anyway so a later start can
				// register again.
				this._ctx.unregisterReceiver(this._externalStorageReceiver);
			} catch (IllegalArgumentException ex) {
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
			this._externalStorageReceiver = null;
		}
	}

	/**
	 * The image cache folder (made when missing). It also holds the program guide reminders.
	 */
	public File getReadImageCache() {
		File root = null;

		// getExternalFilesDir can return null even when the state says mounted, so the null test
		// below covers both cases.
		if (this._externalStorageWriteable) {
			root = this._ctx.getExternalFilesDir(null);
		}
		if (root == null) {
			root = this._ctx.getCacheDir();
		}

		// The root is chosen on each call. Files saved under one root are not found through the
		// other after the storage state changes.
		File folder = new File(root, IMAGE_CACHE_FOLDER_NAME);

		// A failure is only logged, and the folder is still returned; writes into it will then
		// fail.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Image cache folder not made: %s", folder));
		}
		return folder;
	}

	/**
	 * The cache file to save the image of a URL in.
	 */
	public File getWriteFile(String url) {
		return new File(getReadImageCache(), getImageFileName(url));
	}

	/**
	 * The cached file of a URL's image, or null when it has not been saved.
	 */
	public File getReadFile(String url) {
		File file = getWriteFile(url);

		// An empty file counts as not saved, just like a missing one.
		return (file.isFile() && file.length() > 0) ? file : null;
	}

	private synchronized void updateExternalStorageState() {
		this._externalStorageWriteable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The URL's MD5 in hex, with the URL's .png or .jpg ending.
	 */
	private static String getImageFileName(String url) {
		// A null URL hashes as "", so all null URLs share one file.
		String value = GenHlpr.getNonNullStr(url);
		String name;

		try {
			// MD5 gives 16 bytes, so the name is 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();

			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, e.g. 10 gives "0a", so every name
				// has the same length.
				hex.append(String.format("%02x", b & 0xFF));
			}
			name = hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException ex) {
			// When MD5 or UTF-8 is unavailable, the name is the string hash in hex: at most 8
			// characters, and not unique per URL.
			name = Integer.toHexString(value.hashCode());
		}

		String upper = value.toUpperCase();

		// The match is on the whole upper-cased URL, not just its end, and PNG is tested first. So
		// ".../a.jpg?fmt=png" gets ".png".
		if (upper.contains("PNG")) {
			return name + ".png";
		}
		if (upper.contains("JPG")) {
			return name + ".jpg";
		}
		return name;
	}
}
