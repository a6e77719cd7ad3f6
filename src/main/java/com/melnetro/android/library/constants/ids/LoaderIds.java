package com.melnetro.android.library.constants.ids;

/**
 * Static class containing ALL of the unique Loader IDs.
 */
public class LoaderIds {

	/**
	 * LoaderManager keys loaders by these ints within one activity or fragment. Calling initLoader
	 * with an id already in use there reconnects to the existing loader instead of starting a new
	 * one.
	 */
	public static final int ALT_IMAGES_LOADER_ID = 100;
	public static final int SEARCH_RESPONSE_LOADER_ID = 101;
	public static final int CMS_PAGE_LOADER_ID = 102;
	public static final int OAN_LOADER_ID = 103;
	public static final int SHOPS_LOADER_ID = 104;

}
