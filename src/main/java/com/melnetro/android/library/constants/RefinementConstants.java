/*
 * Holds refinement menu types, product view styles and a no-filters label, all as upper-case
 * strings.
 */
package com.melnetro.android.library.constants;

public class RefinementConstants {
	/**
	 * Arrow direction is a boolean: true means up and false means down.
	 */
	public static final boolean MENU_ARROW_UP = true;
	public static final boolean MENU_ARROW_DOWN = false;

	/**
	 * Menu types are plain strings, so anything matching on FILTER, SORT or VIEW_STYLE needs the
	 * exact value.
	 */
	public static final String REFINEMENT_MENU_TYPE_FILTER = "FILTER";
	public static final String REFINEMENT_MENU_TYPE_SORT = "SORT";
	public static final String REFINEMENT_MENU_TYPE_VIEW_STYLE = "VIEW_STYLE";

	public static final String REFINEMENT_VIEW_STYLE_GALLERY = "GALLERY";
	public static final String REFINEMENT_VIEW_STYLE_LIST = "LIST";
	public static final String REFINEMENT_VIEW_STYLE_GRID = "GRID";
	public static final String REFINEMENT_VIEW_STYLE_IMAGE = "IMAGE";
	
	public final static String NO_FILTERS_AVAILBLE = "NO FILTERS";
}
