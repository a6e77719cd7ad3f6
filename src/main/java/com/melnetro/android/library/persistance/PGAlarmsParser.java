/*
 * Saves and restores program guide alarms as a JSON file in the image cache directory. Saving
 * writes each still-upcoming show under a "Shows" array. Reading parses that array back into a map
 * keyed by start time, dropping shows that have started since. Both directions only log failures;
 * a missing or unreadable file yields an empty map.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.helpers.TimeHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.models.programguide.TvShow;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGAlarmsParser
{
	public static final String LOG_TAG = "PGAlarmsParser";
	
	/**
	 * A single file name shared by save and read, so each save overwrites the previous set.
	 */
	private final String PG_ALARM_FILE_VALUE  = "pgalarms.bin";
	
	public PGAlarmsParser()
	{
		
	}

	public void savePGAlarmsToDisk(ConcurrentHashMap<String, TvShow> alarmTvShows)
	{
		JSONObject jsonRoot = new JSONObject();
		final JSONArray jsonArray = new JSONArray();

		// Values are copied into an array so the map can keep changing while the shows are
		// serialised.
		final TvShow[] tvShows = alarmTvShows.values().toArray(new TvShow[0]);
		
		for (TvShow show : tvShows)
		{
			// Shows whose start time has passed are not saved.
			if (isFutureShow(show))
			{
				jsonArray.put(show.toJSON());
			}
		}
		
		try
		{
			jsonRoot.put("Shows", jsonArray);
		}
		catch (JSONException ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		
		// Replaces the whole file each save. Write failures are only logged; the writer is closed
		// either way.
		try (FileWriter fWriter = new FileWriter(new File(HSNShop.getFileHlpr().getReadImageCache(), PG_ALARM_FILE_VALUE)))
		{
			//Write the JSON
			fWriter.write(jsonRoot.toString());
			//flush.
			fWriter.flush();
		}
		catch (IOException ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}
	
	public ConcurrentHashMap<String, TvShow> readPGAlarmsFromDisk()
	{
		ConcurrentHashMap<String, TvShow> tvShows = new ConcurrentHashMap<String, TvShow>();
		
		File pgAlarmfile = new File(HSNShop.getFileHlpr().getReadImageCache(), PG_ALARM_FILE_VALUE);
		if (pgAlarmfile.exists())
		{
			JSONObject showsJsonObject = null;
			JSONArray showArray = null;
			
			// Sized from the file's byte length.
			char[] jsonCharArray = new char[(int) pgAlarmfile.length()];
			
			// One read may return fewer chars than the file holds, so reading goes on to its end.
			try (FileReader fileReader = new FileReader(pgAlarmfile))
			{
				int charsRead = 0;
				int count;
				// The loop stops at end of stream, or when the buffer is full, because a read for
				// zero chars returns 0.
				while ((count = fileReader.read(jsonCharArray, charsRead, jsonCharArray.length - charsRead)) > 0)
				{
					charsRead += count;
				}
			}
			catch (IOException ex)
			{
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
			
			try
			{
				// If the read failed, the buffer holds no JSON, so this throws, is logged, and the
				// empty map is returned.
				showsJsonObject = new JSONObject(new String(jsonCharArray));
				
				if (showsJsonObject != null && !showsJsonObject.isNull("Shows"))
				{
					showArray = showsJsonObject.getJSONArray("Shows");
					for (int x=0; x < showArray.length(); x++)
					{
						final JSONObject showJsonObject = showArray.getJSONObject(x);
						final TvShow show = TvShow.parseJSON(showJsonObject);
						
						if (isFutureShow(show))
						{
							// Keyed by start time: two alarms with the same start time leave only
							// the later one from the array.
							tvShows.put(show.getStartTime(), show);
						}
					}
				}
			} catch (JSONException ex)
			{
				HSNLog.logErrorMessage2(LOG_TAG, ex);
			}
		}
		
		return tvShows;
	}
	
	private boolean isFutureShow(TvShow tvShow)
	{
		// True only when now is before the show's start, so a show that has begun counts as past.
		return Calendar.getInstance().before(TimeHlpr.getTimeZoneDate(tvShow.getStartTime()));
	}
}
