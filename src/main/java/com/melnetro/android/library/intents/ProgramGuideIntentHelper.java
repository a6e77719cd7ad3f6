/*
 * Stores and reads a program guide selection on an intent. The presence of the network extra is
 * what marks an intent as a program guide one. getNetwork falls back to "1", so a reader always
 * gets a network.
 */
package com.melnetro.android.library.intents;

import android.content.Intent;

/**
 * A program guide intent: the network ("1" = HSN), its display name and the selected date.
 */
public class ProgramGuideIntentHelper extends BaseIntentHelper {

	private static final String INTENT_NETWORK = "PGIH::NETWORK";
	private static final String INTENT_NETWORK_NAME = "PGIH::NETWORKNAME";
	private static final String INTENT_START_TIME = "PGIH::STARTTIME";

	private static final String DEFAULT_NETWORK = "1";

	public ProgramGuideIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * True when the intent names a network.
	 */
	public boolean isProgramGuideIntent() {
		// Checks presence only. setNetwork(null) still marks the intent, and getNetwork then gives
		// "1"; an intent that never had the key does not count, even though getNetwork would also
		// give "1".
		return hasExtra(INTENT_NETWORK);
	}

	/**
	 * "1" (HSN) when none.
	 */
	public String getNetwork() {
		return getString(INTENT_NETWORK, DEFAULT_NETWORK);
	}

	public void setNetwork(String network) {
		putString(INTENT_NETWORK, network);
	}

	public void setNetworkName(String networkName) {
		putString(INTENT_NETWORK_NAME, networkName);
	}

	/**
	 * The selected date or start time as given; "" when none.
	 */
	public String getStringStartTime() {
		// Kept as text; this class neither parses nor checks its format.
		return getString(INTENT_START_TIME, "");
	}

	public void setStringStartTime(String startTime) {
		putString(INTENT_START_TIME, startTime);
	}
}
