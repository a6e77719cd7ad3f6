/*
 * Writes a Bitmap passed in an intent to a file that the shared file helper derives from its URL,
 * on the IntentService worker thread. Each intent starts external-storage watching first, and
 * onDestroy stops it. Failures are logged, not thrown.
 */
package com.melnetro.android.library.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.helpers.log.HSNLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheSaveImageToDiskService extends IntentService {

	/**
	 * Callers must put the Bitmap parcelable and the URL string under these exact keys.
	 */
	public static final String INTENT_BITMAP_KEY = "CSTDS::Bitmap";
	public static final String INTENT_URL_KEY = "CSTDS::Url";
	
	private final static String THREAD_NAME = "CacheSaveToDiskService";

	public CacheSaveImageToDiskService() 
	{
		super(THREAD_NAME);
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		try
		{
			HSNShop.getFileHlpr().startWatchingExternalStorage();
			
			Bitmap image = intent.getParcelableExtra(INTENT_BITMAP_KEY);
			String url = intent.getStringExtra(INTENT_URL_KEY);

			if (image != null) 
			{
				try 
				{
					File writePath = HSNShop.getFileHlpr().getWriteFile(url);
					FileOutputStream out = null;

					try 
					{
						out = new FileOutputStream(writePath);
						// Matching is case-insensitive and can hit anywhere in the URL, so
						// "a.png?v=1" picks PNG. A URL with neither text gets no compress call, so
						// the opened file stays empty.
						if(url.toUpperCase().contains("PNG"))
						{
							image.compress(Bitmap.CompressFormat.PNG, 100, out);	
						}
						else if (url.toUpperCase().contains("JPG"))
						{
							image.compress(Bitmap.CompressFormat.JPEG, 100, out);	
						}
					} 
					catch (FileNotFoundException e) 
					{
						HSNLog.logErrorMessage2(THREAD_NAME, String.format("Save Image to Disk, Url: %s", url), e);
					}
					finally
					{
						// out stays null if the stream could not be opened. An IOException from
						// close goes to the outer catch.
						if(out != null)
						{
							out.close();	
						}
					}
				} 
				catch (IOException e) 
				{
					HSNLog.logErrorMessage2(THREAD_NAME, String.format("Save Image to Disk, Url: %s", url), e);
				}
			}
		}
		catch(Exception ex)
		{
			HSNLog.logErrorMessage2(THREAD_NAME, ex);
		}
		catch(OutOfMemoryError oom)
		{
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
			HSNLog.logErrorMessage2(THREAD_NAME, oom.getMessage());
		}
	}

	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if(HSNShop.getFileHlpr() != null)
		{
			HSNShop.getFileHlpr().stopWatchingExternalStorage();
		}
	}
	
}
