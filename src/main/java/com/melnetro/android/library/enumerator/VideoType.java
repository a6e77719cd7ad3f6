/*
 * Names video sources; getIsCCVideo tells which ones carry closed captions.
 */
package com.melnetro.android.library.enumerator;

/**
 * The live streams of both networks in each format, and the recorded videos.
 */
public enum VideoType {
	HSNLiveFlash, HSNLiveHLS, HSNLiveHLSCC, HSN2LiveHLS, HSN2LiveHLSCC, HSNLiveRTSPHD, HSNLiveRTSPSD,
	HSN2LiveRTSPHD, HSN2LiveRTSPSD, ProductVideo, Unknown;

	public static boolean getIsCCVideo(VideoType videoType) {
		// Only the two HLSCC streams count; null and all other values give false.
		return videoType == HSNLiveHLSCC || videoType == HSN2LiveHLSCC;
	}
}
