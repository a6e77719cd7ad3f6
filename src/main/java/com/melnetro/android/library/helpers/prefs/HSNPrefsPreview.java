/*
 * Stores preview mode flags and a preview date string in the inherited preference store, and turns
 * that date into a display string. setPreviewDate saves the raw text. getIsPreviewStrDate parses
 * it as MM/dd/yyyy HH:mm and returns an empty string when it falls on the current local day;
 * otherwise it reformats it to MM/dd/yyyy without the time.
 */
package com.melnetro.android.library.helpers.prefs;

import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A simple class that handles preview settings.
 */
public class HSNPrefsPreview extends HSNPrefs {

    /** Used for storing your user settings using {@link HSNPrefs} */
    private static final String PREF_PREVIEW = "PREF::PREV::ENV::PREVIEW::5303";

    /**
     * Holds the raw date text as passed to setPreviewDate. getIsPreviewStrDate expects it in the
     * MM/dd/yyyy HH:mm form.
     */
    private static final String PREF_PREVIEW_DATE = "PREF::PREV::ENV::PREVIEWDATE::5303";

    private static final String PREF_PREVIEW_CELLS = "PREF::ENV::PREVIEWCELLS::5303";

    public Boolean getIsPreviewEnabled() {
        return getBoolPreference(PREF_PREVIEW, false);
    }

    public static void setIsPreviewEnabled(Boolean enablePreview) {
        setBoolPreference(PREF_PREVIEW, enablePreview, true);
    }

    private static String getPreviewDate()
    {
        return getStringPrefernce(PREF_PREVIEW_DATE, "");
    }

    public static void setPreviewDate(String date)
    {
        setStringPreference(PREF_PREVIEW_DATE, date, true);
    }

    public Boolean getPreviewCellsEnabled() {
        return getBoolPreference(PREF_PREVIEW_CELLS, false);
    }

    public void setIsPreviewCellsEnabled(Boolean enablePreviewCells)
    {
        setBoolPreference(PREF_PREVIEW_CELLS, enablePreviewCells, true);
    }

    public static String getIsPreviewStrDate()
    {
        String previewDate = getPreviewDate();
        if (!GenHlpr.isStringEmpty(previewDate))
        {
            // dont show if its today
            long previewDay, today;

            Calendar cal = Calendar.getInstance();
            try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                // If parsing fails, the error is logged and cal still holds the current time, so
                // the day test below matches today and the method returns an empty string.
                cal.setTime(sdf.parse(previewDate));
            }
            catch (Exception ex)
            {
                HSNLog.logErrorMessage2("HSNPrefs", ex);
            }

            // Day numbers count whole 86400000 ms days of local time since the epoch, so the
            // same-day test follows local day boundaries.
            Calendar now = Calendar.getInstance();
            previewDay = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
            today = (now.getTimeInMillis() + now.getTimeZone().getOffset(now.getTimeInMillis())) / 86400000;

            if (previewDay == today)
            {
                previewDate = "";
            }
            else
            {
                try
                {
                    // Only the date part is kept, so the hours and minutes from the stored text
                    // are dropped from the result.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    previewDate = sdf.format(cal.getTime());
                }
                catch (Exception ex)
                {
                    HSNLog.logErrorMessage2("HSNPrefs", ex);
                }
            }
        }
        // Returns an empty string when nothing is stored, because the stored default is empty and
        // the whole block is skipped.
        return previewDate;
    }
}
