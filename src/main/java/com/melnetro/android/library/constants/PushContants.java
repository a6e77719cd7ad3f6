/*
 * Holds the title and body of the prompt for enabling push notifications, where each \n\n gives a
 * blank line, plus the sender id kept under the C2DM name.
 */
package com.melnetro.android.library.constants;

public class PushContants {
	public static final String PUSH_ENABLE_ALERT_TITLE = "Enable HSN Push Notification";
	public static final String PUSH_ENABLE_ALERT_MESSAGE = "Would you like to enable HSN push Notifications?\n\nHSN will send out exclusive mobile offers and deals.\n\nThis can be disabled from the menu at any time.";
	
	public static final String C2DM_USERID = "push-sender@mail.example";
}
