/*
 * Holds the keys under which the debug log, environment and build number are attached to reports.
 */
package com.melnetro.android.library.constants;

public class LogConstants {
	public final static String REPORTING_DEBUG_LOG_KEY = "REPORTING::KEY::DEBUGLOG";
	public final static String REPORTING_ENVIROMENT_KEY = "REPORTING::KEY::ENVIROMENT";
	public final static String REPORTING_BUILD_NUMBER_KEY = "REPORTING::KEY::BUILDERNUMBER";
}
