/*
 * Builds and adjusts video intents. getLiveVideoIntent picks the plain live type for a network
 * and, when the user has captions on, its CC twin. setLiveType looks up the stream URL in the
 * settings by type and device, then writes both type and URL; it drops back to the plain stream
 * when the CC setting is empty. changeToCCType reruns that choice on an existing live intent
 * against the current CC preference. getCCType and getPlainType map between the twins and leave
 * every other type unchanged.
 */
package com.melnetro.android.library.intents;

import android.content.Intent;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.constants.SettingConstants;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.enumerator.VideoType;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefsVideo;
import com.melnetro.android.library.helpers.settings.HSNSettings;

/**
 * A video intent: the stream URL and its VideoType. The live HLS streams take their URLs from the
 * settings, per device type, network and captions (CC).
 */
public class VideoIntentHelper extends BaseIntentHelper {

	private static final String INTENT_URL = "VIH::URL";
	private static final String INTENT_VIDEO_TYPE = "VIH::VIDEOTYPE";

	public VideoIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * The live HLS stream of a network, captioned when the user turned CC on and the settings have
	 * a captioned stream.
	 */
	public static Intent getLiveVideoIntent(String network) {
		Intent intent = new Intent();
		// Only an exact match of DEFAULT_HSN2_NETWORK picks HSN2LiveHLS; any other value, null
		// included, gives HSNLiveHLS, since equals is called on the constant.
		VideoType videoType = Constants.DEFAULT_HSN2_NETWORK.equals(network) ? VideoType.HSN2LiveHLS : VideoType.HSNLiveHLS;

		new VideoIntentHelper(intent).setLiveType(HSNPrefsVideo.getIsVideoCCOn() ? getCCType(videoType) : videoType);

		return intent;
	}

	/**
	 * "" when none.
	 */
	public String getUrl() {
		return getString(INTENT_URL, "");
	}

	public void setUrl(String url) {
		putString(INTENT_URL, url);
	}

	/**
	 * VideoType.Unknown when none; never null.
	 */
	public VideoType getVideoType() {
		return getEnum(VideoType.class, INTENT_VIDEO_TYPE, VideoType.Unknown);
	}

	/**
	 * A live HLS stream whose captioned variant the settings have.
	 */
	public boolean getSupportsCC() {
		// Works from either variant: HSNLiveHLSCC maps to HSNLiveHLS and back to HSNLiveHLSCC. A
		// non-live type maps to itself, and getLiveUrl gives "" for it.
		VideoType ccType = getCCType(getPlainType(getVideoType()));

		return VideoType.getIsCCVideo(ccType) && !GenHlpr.isStringEmpty(getLiveUrl(ccType));
	}

	/**
	 * Switches a live HLS stream to its captioned or plain variant, as HSNPrefsVideo.getIsVideoCCOn()
	 * says; other videos stay as they are.
	 */
	public void changeToCCType() {
		if (getSupportsCC()) {
			VideoType plainType = getPlainType(getVideoType());

			// Starting from the plain type means repeated calls with the same preference store the
			// same type and URL, whichever variant the intent held before.
			setLiveType(HSNPrefsVideo.getIsVideoCCOn() ? getCCType(plainType) : plainType);
		}
	}

	/**
	 * Stores the type and its settings URL; a captioned type without a URL falls back to the plain
	 * stream.
	 */
	private void setLiveType(VideoType videoType) {
		String url = getLiveUrl(videoType);

		// For example, with CC on, on a tablet whose tablet CC setting is empty, HSNLiveHLSCC
		// becomes HSNLiveHLS and the tablet plain URL is stored. A plain type with no URL is still
		// stored, with an empty URL.
		if (GenHlpr.isStringEmpty(url) && VideoType.getIsCCVideo(videoType)) {
			videoType = getPlainType(videoType);
			url = getLiveUrl(videoType);
		}
		// Type and URL are written together, so they always describe the same stream.
		putEnum(INTENT_VIDEO_TYPE, videoType);
		setUrl(url);
	}

	private static VideoType getCCType(VideoType videoType) {
		switch (videoType) {
			case HSNLiveHLS:
				return VideoType.HSNLiveHLSCC;
			case HSN2LiveHLS:
				return VideoType.HSN2LiveHLSCC;
			default:
				return videoType;
		}
	}

	private static VideoType getPlainType(VideoType videoType) {
		switch (videoType) {
			case HSNLiveHLSCC:
				return VideoType.HSNLiveHLS;
			case HSN2LiveHLSCC:
				return VideoType.HSN2LiveHLS;
			default:
				return videoType;
		}
	}

	/**
	 * The settings URL of a live HLS stream for this device type; "" for other types.
	 */
	private static String getLiveUrl(VideoType videoType) {
		// Device type is read on every call; any type other than Tablet gets the phone keys.
		boolean isTablet = HSNShop.getDeviceType() == DeviceType.Tablet;
		String key;

		switch (videoType) {
			case HSNLiveHLS:
				key = isTablet ? SettingConstants.SETTING_TABLET_HSN_LIVE_HLS_KEY_VALUE : SettingConstants.SETTING_PHONE_HSN_LIVE_HLS_KEY_VALUE;
				break;
			case HSNLiveHLSCC:
				key = isTablet ? SettingConstants.SETTING_TABLET_HSN_LIVE_HLS_CC_KEY_VALUE : SettingConstants.SETTING_PHONE_HSN_LIVE_HLS_CC_KEY_VALUE;
				break;
			case HSN2LiveHLS:
				key = isTablet ? SettingConstants.SETTING_TABLET_HSN_2_LIVE_HLS_KEY_VALUE : SettingConstants.SETTING_PHONE_HSN_2_LIVE_HLS_KEY_VALUE;
				break;
			case HSN2LiveHLSCC:
				key = isTablet ? SettingConstants.SETTING_TABLET_HSN_2_LIVE_HLS_CC_KEY_VALUE : SettingConstants.SETTING_PHONE_HSN_2_LIVE_HLS_CC_KEY_VALUE;
				break;
			default:
				return "";
		}
		// "" when the setting is missing, which setLiveType and getSupportsCC both read as no
		// stream.
		return HSNSettings.getSettingValue(key, "");
	}
}
