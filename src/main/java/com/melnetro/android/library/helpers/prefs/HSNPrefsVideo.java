/*
 * Keeps video settings in the inherited preference store: a closed-caption flag, the preferred
 * live video format, and a TV emulator address and app id. The format is stored as an int and is
 * mapped to and from UserVideoPrefs only inside getUserVideoPrefs and setUserVideoPrefs.
 */
package com.melnetro.android.library.helpers.prefs;

/**
 * A simple class that handles storing/retrieving video-related user preferences.
 */
public class HSNPrefsVideo extends HSNPrefs {
    private static final String PREF_SAM_TV_EMULATOR_IP = "PREF::SAMTV::EIP::5303";
    private static final String PREF_SAM_TV_EMULATOR_APP_ID = "PREF::SAMTV::APPID::5303";


    /**
     * An enumeration of the user video preferences.
     */
    public enum UserVideoPrefs {
        Unknown,
        Native,
        Flash,
    };

    /**
     * These keys hold saved user choices, so changing a key string means values saved under the
     * old key are no longer found.
     */
    private static final String PREFERENCES_VIDEO_PREF_CC_ON_USER_EXP_DONT_CHANGE = "PREF::VIDEOPREF::CC_ON:5400";
    private static final String PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE = "PREF::VIDEOLIVE::FORMAT::5400";

    public static boolean getIsVideoCCOn() {
        return getBoolPreference(PREFERENCES_VIDEO_PREF_CC_ON_USER_EXP_DONT_CHANGE, false);
    }

    public static void setIsVideoCCOn(boolean isCCOn) {
        setBoolPreference(PREFERENCES_VIDEO_PREF_CC_ON_USER_EXP_DONT_CHANGE, isCCOn, true);
    }

    public static UserVideoPrefs getUserVideoPrefs() {
        UserVideoPrefs vidFormat = UserVideoPrefs.Unknown;

        // Stored codes are 0 for Unknown, 1 for Native and 2 for Flash. A missing entry reads as
        // 0, and any other number also falls through to Unknown.
        switch (getIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 0)) {
            case 1:
                vidFormat = UserVideoPrefs.Native;
                break;
            case 2:
                vidFormat = UserVideoPrefs.Flash;
                break;
        }

        return vidFormat;
    }

    public static void setUserVideoPrefs(UserVideoPrefs videoFormat) {
        // Must write the same codes that getUserVideoPrefs reads. Unknown stores 0, and a null
        // argument throws NullPointerException at the switch.
        switch (videoFormat) {
            case Native:
                setIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 1, true);
                break;
            case Flash:
                setIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 2, true);
                break;

            case Unknown:
            default:
                setIntPreference(PREFERENCES_CONSTANT_VIDEO_LIVE_FORMAT_SETTING_USER_EXP_DONT_CHANGE, 0, true);
                break;
        }
    }


    /**
     * Returns an empty string when no emulator address has been saved, and the app id getter below
     * does the same.
     */
    public static String getSamTvEmulatorIp() {
        return getStringPrefernce(PREF_SAM_TV_EMULATOR_IP, "");
    }

    public static void setSamTvEmulatorIp(String emulatorIp) {
        setStringPreference(PREF_SAM_TV_EMULATOR_IP, emulatorIp, true);
    }


    public static String getSamTvEmulatorAppId() {
        return getStringPrefernce(PREF_SAM_TV_EMULATOR_APP_ID, "");
    }

    public static void setSamTvEmulatorAppId(String emulatorAppId) {
        setStringPreference(PREF_SAM_TV_EMULATOR_APP_ID, emulatorAppId, true);
    }
}
