/*
 * Holds integer identifiers as public static final int constants, grouped under banner comments by
 * the screen, widget or adapter each name refers to. There are no methods and no state. Each value
 * is a literal, so the compiler copies it into any class that reads it, and a changed value
 * reaches those classes only when they are recompiled. All values fall between 561247 and 561380,
 * mostly in ascending runs within each block, but some numbers are given to more than one
 * constant, as noted below.
 */
package com.melnetro.android.library.constants.ids;

/**
 * No value here is computed or registered, so a new number has to be checked by hand against every
 * literal in this class. No constructor is declared, so the implicit public no-argument one
 * exists, and an instance carries nothing beyond the static fields.
 */
public class WidgetIds {
	//-------------------------------
	// General views
	//-------------------------------
	public static final int BILLBOARDFLIPPER_VIEW_FLIPPER_ID = 561345;
	/**
	 * 561358 through 561363 form one unbroken run for the six video widget constants. The
	 * navigation text and helper button constants that follow drop back to lower numbers.
	 */
	public static final int VIDEOWIDGET_VIDEO_VIEW_ID = 561358;
	public static final int VIDEOWIDGET_FLASH_VIEW_ID = 561359;
	public static final int VIDEOWIDGET_FULL_SCREEN_BTN_ID = 561360;
	public static final int VIDEOWIDGET_FLASH_BTN_ID= 561361;
	public static final int VIDEOWIDGET_NATIVE_BTN_ID = 561362;
	public static final int VIDEOWIDGET_CONTROLS_LAYOUT_ID = 561363;
	/**
	 * 561357 is declared after the video widget run but is numbered one below it, directly after
	 * the home view spacer value 561356.
	 */
	public static final int NAVBASEVIEW_TEXT_ID = 561357;
	public static final int VIDEO_HLPR_BUY_NOW_BTN_ID = 561328;
	public static final int VIDEO_SHOP_THE_SHOW_BTN_ID = 561329;
	public static final int HIGHLIGHTVIEW_FOCUS_TEXT_ID= 561330;
	/**
	 * This text constant is one above the icon constant on the next line, so declaration order and
	 * numeric order differ here; nothing in this class depends on either order.
	 */
	public static final int PRODSIMGSLIDINGGALVIEW_TEXT_ID = 561332;
	public static final int PRODSIMGSLIDINGGALVIEW_ICON_ID = 561331;
	/**
	 * 561278 is also the value of NEWVIDEOWIDGET_FULL_SCREEN_BTN_ID on the next line and of
	 * GRIDVIDEOVIEW_VIDEO_VIEW_ID further down. A comparison against any one of the three matches
	 * all of them, and a switch naming two of them as case labels would not compile.
	 */
	public static final int NEWVIDEOWIDGET_VIDEO_VIEW_ID = 561278;
	public static final int NEWVIDEOWIDGET_FULL_SCREEN_BTN_ID = 561278;
	/**
	 * 561277 fills the number between the Program Guide Detail Adapter run, which ends at 561276,
	 * and the Program Guide Adapter run, which starts at 561279.
	 */
	public static final int NEWVIDEOWIDGET_CONTROLS_LAYOUT_ID = 561277;


	//-----------------------------------------------------
	//Watch View Ids
	//-----------------------------------------------------
	public static final int TABLETWATCHVIEWACTNEW_VIDEO_WIDGET_ID = 561333;
	/**
	 * The watch view block runs from 561333 on the line above through 561344, one number per
	 * constant in declaration order, with no gaps or repeats.
	 */
	public static final int TABLETWATCHVIEWACTNEW_WATCH_FOOTER_WIDGET_ID = 561334;
	public static final int TABLETWATCHVIEWACTNEW_WATCH_HEADER_WIDGET_ID = 561335;
	public static final int TABLETWATCHVIEWACTNEW_CHAT_WEBVIEW_WIDGET_ID = 561336;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_PRODUCT_TEXT_LAYOUT_ID = 561337;	
	public static final int TABLETWATCHVIEWACTNEW_FOOTERPRODCTIMAGELISTVIEW_ID = 561338;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_RIGHT_ARROW_IMAGE_ID = 561339;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_VIEW_ID = 561340;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_TEXT_LAYOUT_ID = 561341;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_SPACER_ID = 561342;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_PRODUCT_NAME_ID = 561343;
	public static final int TABLETWATCHVIEWACTNEW_FOOTER_OAN_EVENT_PRICE_ID = 561344;

    //-----------------------------------------------------
    //AltImageFlipper Ids
    //-----------------------------------------------------
    public static final int ALTIMAGEFLIPPER_VIEW_FLIPPER_ID = 561248;
    /**
     * ALTIMAGEFLIPPER_VIEW_FLIPPER_ID above and RATINGS_WIDGET_RATINGS_BAR_ID below also hold
     * 561248, so these three are interchangeable as plain ints. Code that must tell them apart
     * cannot do so by value alone.
     */
    public static final int ALTIMAGEFLIPPER_PRODUCT_IMAGE_ID = 561248;

    //-----------------------------------------------------
    //Ratings Widget Ids
    //-----------------------------------------------------
    public static final int RATINGS_WIDGET_RATINGS_BAR_ID = 561248;


    //-----------------------------------------------------
    //Breadcrumbs View Ids
    //-----------------------------------------------------
	public static final int BREADCRUMBSVIEW_FAV_ICON_ID = 561247;
	
  //-----------------------------------------------------
	//Video Widget Ids
  //-----------------------------------------------------
	public static final int GRIDVIDEOVIEW_VIDEO_VIEW_ID = 561278;
	
	//-----------------------------------------------------
	//Program Guide Widget ids
	//-----------------------------------------------------
	public static final int PROGGUIDEWIDGET_REMINDER_BTN_ID = 561249;
	/**
	 * The program guide widget run continues from 561249 above to 561254 on the error text line;
	 * 561255 is not assigned anywhere in this class.
	 */
	public static final int PROGGUIDEWIDGET_DATE_BTN_ID = 561250;
	public static final int PROGGUIDEWIDGET_TITLE_ID = 561251;
	public static final int PROGGUIDEWIDGET_ERROR_LAYOUT_ID = 561252;
	public static final int PROGGUIDEWIDGET_LIST_VIEW_ID = 561253;
	public static final int PROGGUIDEWIDGET_ERROR_TEXT_ID = 561254;
	
	//-----------------------------------------------------
	// Program Guide Detail Widget ids
	//-----------------------------------------------------
	public static final int PROGGUIDEDETAILWIDGET_MAIN_SHOW_LAYOUT_ID = 561256;
	/**
	 * The detail widget constants rise by one per line from 561256 up to 561270. The two adapter
	 * blocks that follow continue the count with 561271 and then 561272 to 561276.
	 */
	public static final int PROGGUIDEDETAILWIDGET_SHOW_MONTH_DAY_LAYOUT_ID = 561257;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_MONTH_ID = 561258;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_DAY_ID = 561259;
	public static final int PROGGUIDEDETAILWIDGET_MAIN_HOST_IMAGE_ID = 561260;
	public static final int PROGGUIDEDETAILWIDGET_SHOW_INFO_LAYOUT_ID = 561261;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_DATE_TIME_ID = 561262;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_TITLE_ID = 561263;
	public static final int PROGGUIDEDETAILWIDGET_LAYOUT_SHOW_HOST_ID = 561264;
	public static final int PROGGUIDEDETAILWIDGET_REMINDER_LAYOUT_ID = 561265;
	public static final int PROGGUIDEDETAILWIDGET_REMINDER_TEXT_ID = 561266;
	public static final int PROGGUIDEDETAILWIDGET_WATCH_LIVE_BUTTON_ID = 561267;
	public static final int PROGGUIDEDETAILWIDGET_UPCOMING_SHOWS_LISTVIEW_ID = 561268;
	public static final int PROGGUIDEDETAILWIDGET_REMINDER_BTN_ID = 561269;
	public static final int PROGGUIDEDETAILWIDGET_SEPARATOR_ID = 561270;
	
	//-----------------------------------------------------
	// Program Guide Detail Widget Adapter ids
	//-----------------------------------------------------
	public static final int PROGGUIDEDETAILWIDGETADAPTER_TITLE_IMAGE_ID =561271;
	
	//-----------------------------------------------------
	// Program Guide Detail Adapter ids
	//-----------------------------------------------------
	public static final int PROGRAMGUIDEDETAILADAPTER_MAIN_LAYOUT_ID = 561272;
	public static final int PROGRAMGUIDEDETAILADAPTER_TITLE_LAYOUT_ID = 561273;
	public static final int PROGRAMGUIDEDETAILADAPTER_TITLE_TEXT_VIEW_ID = 561274;
	public static final int PROGRAMGUIDEDETAILADAPTER_UPCOMING_SHOWS_HEADER_TEXT_VIEW_ID = 561275;
	public static final int PROGRAMGUIDEDETAILADAPTER_UPCOMING_REMINDER_TEXT_VIEW_ID = 561276;
	
	//-----------------------------------------------------
	// Program Guide Adapter ids
	//-----------------------------------------------------
	public static final int PROGGUIDEADAPTER_MAIN_LAYOUT_ID = 561279;
	/**
	 * This adapter block runs from 561279 to 561285. Its prefix changes from PROGGUIDEADAPTER to
	 * PROGRAMGUIDEADAPTER partway through, but the numbering carries on unbroken.
	 */
	public static final int PROGGUIDEADAPTER_SHOW_TIME_LAYOUT_ID = 561280;
	public static final int PROGGUIDEADAPTER_SHOW_TIME_TEXT_VIEW_ID = 561281;
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_NAME_ID = 561282;
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_MONTH_ID = 561283;
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_DAY_ID = 561284;
	public static final int PROGRAMGUIDEADAPTER_PROGRAM_GUIDE_ITEM_HOST_ID = 561285;
	
	//-----------------------------------------------------
	// Program Guide Date View List Adapter ids
	//-----------------------------------------------------
	public static final int PROGRAMGUIDEDATELISTADPT_DATEVIEW_DATE_TEXT_ID = 561286;
	
	//--------------------------------------------
	// Program Guide Detail Show View Adapter ids
	//--------------------------------------------
	public static final int PROGRAMGUIDEDETAILSHOWADPT_REMINDER_BTN_ID = 561288;
	/**
	 * PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_IMAGE_ID also holds 561289. The reminder button
	 * constant just above holds 561288, the same number as PROGRAMGUIDEDETAILADPT_REMINDER_BTN_ID
	 * in the next block.
	 */
	public static final int PROGRAMGUIDEDETAILSHOWADPT_SHOW_DATE_TIME_ID = 561289;
	
	//---------------------------------------------------
	// Program Guide Detail View List Adapter ids
	//---------------------------------------------------
	public static final int PROGRAMGUIDEDETAILADPT_REMINDER_BTN_ID = 561288;
	/**
	 * 561287 is lower than the reminder button value before it, so this block's two numbers,
	 * 561288 then 561287, run backwards.
	 */
	public static final int PROGRAMGUIDEDETAILADPT_SHOW_TIME_ID = 561287;
	
	
	//----------------------------------------------
	// Program Guide Products List Layout
	//----------------------------------------------
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_TEXT_LAYOUT_ID = 561377;
	/**
	 * The image constant takes 561376, one below the text layout value on the line above, and the
	 * name and price constants continue at 561378 and 561379.
	 */
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_PRODUCT_IMAGE_ID = 561376;
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_PRODUCT_NAME_ID = 561378;
	public static final int PROGRAMGUIDEPRODSLISTLAYOUT_PRODUCT_TIER1_PRICE_ID = 561379;

	
	//--------------------------------------------
	// Popup Widget
	//--------------------------------------------
	public static final int POPUPWIDGET_HEADER_VIEW_ID = 561295;
	/**
	 * The header and content pair use 561295 and 561296, directly after the product list item run
	 * that ends at 561294.
	 */
	public static final int POPUPWIDGET_CONTENT_VIEW_ID = 561296;
	
	//--------------------------------------------
	// IsFavImage Widget
	//--------------------------------------------
	public static final int ISFAVIMAGEWIDGET_FAV_IMAGE_ID = 561297;
	
	
	
	//-----------------------------------------------------
	// HsnHeaderSection Adapter Ids
	//-----------------------------------------------------
	public static final int HSNHEADERSECTIONADAPTER_SECTIONROWVIEW_ROW_TEXT_ID = 561298;
	/**
	 * The four header section constants take 561298 to 561301: the row view pair first, then the
	 * section header view pair, each with a text value and an arrow value.
	 */
	public static final int HSNHEADERSECTIONADAPTER_SECTIONROWVIEW_RIGHT_ARROW_ID = 561299;
	public static final int HSNHEADERSECTIONADAPTER_SECTIONHEADERVIEW_ROW_TEXT_ID = 561300;
	public static final int HSNHEADERSECTIONADAPTER_SECTIONHEADERVIEW_RIGHT_ARROW_ID = 561301;
	
	//------------------------------------------------------
	// Hsn Header widget spinner adapter
	// ------------------------------------------------------
	public static final int HSNHEADERSPINNERADAPTER_HSNHEADERWIDGET_SPINNER_TEXT_ID = 561302;
	/**
	 * This constant ends the spinner adapter pair at 561303, and the lazy image constant that
	 * follows takes the next number, 561304.
	 */
	public static final int HSNHEADERSPINNERADAPTER_HORIZONTIAL_LIST_VIEW_RIGHT_ARROW_ID = 561303;
	
	//------------------------------------------------------
	// Lazy Image Base View Ids
	//------------------------------------------------------
	public static final int LAZYIMAGEBASEVIEW_IMAGE_ID = 561304;
	//-------------------------------------------------------------
	//Simple Product Image Gallery Adapter
	//-------------------------------------------------------------
	public static final int SIMPLEPRODUCTIMGALADPT_PRODUCT_IMAGE_ID = 561305;
	/**
	 * The gallery adapter run climbs by one per line from 561305 to 561312, up to the last two
	 * constants.
	 */
	public static final int SIMPLEPRODUCTIMGALADPT_PREV_1_ID= 561306;
	public static final int SIMPLEPRODUCTIMGALADPT_NEXT_1_ID = 561307;
	public static final int SIMPLEPRODUCTIMGALADPT_TEXT_LAYOUT_ID = 561308;
	public static final int SIMPLEPRODUCTIMGALADPT_PRODUCT_NAME_ID = 561309;
	public static final int SIMPLEPRODUCTIMGALADPT_PRODUCT_PRICE_ID = 561310;
	public static final int SIMPLEPRODUCTIMGALADPT_RATINGS_LAYOUT_ID = 561311;
	public static final int SIMPLEPRODUCTIMGALADPT_REVIEW_IMAGE_ID = 561312;
	/**
	 * This constant and SIMPLEPRODUCTIMGALADPT_REVIEW_IMAGE_ID on the line above both hold 561312,
	 * so an int comparison cannot tell the review image from the alternate image flipper. The grid
	 * block that follows starts fresh at 561313.
	 */
	public static final int SIMPLEPRODUCTIMGALADPT_ALT_IMAGE_FLIPPER_ID = 561312;
	
	//-------------------------------------------------------------
	//Simple Product Image Grid Adapter
	//-------------------------------------------------------------
	public static final int SIMPLEPRODUCTIMGRIDADPT_PRODUCT_IMAGE_ID= 561313;
	/**
	 * Unlike the gallery adapter, the grid block gives its flipper its own number, 561314, and
	 * each grid constant from 561313 to 561318 is distinct.
	 */
	public static final int SIMPLEPRODUCTIMGRIDADPT_ALT_IMAGE_FLIPPER_ID = 561314;
	public static final int SIMPLEPRODUCTIMGRIDADPT_PRODUCT_PRICE_ID = 561315;
	public static final int SIMPLEPRODUCTIMGRIDADPT_RATINGS_LAYOUT_ID = 561316;
	public static final int SIMPLEPRODUCTIMGRIDADPT_REVIEW_IMAGE_ID = 561317;
	public static final int SIMPLEPRODUCTIMGRIDADPT_PRODUCT_NAME_ID = 561318;
	
	//-------------------------------------------------------------------
	// Horizontial ListView with Arrows Ids
	//-------------------------------------------------------------------
	public static final int HORIZONTIALLISTVIEWWITH_ARROWS_RIGHT_ARROW_ID = 561319;
	public static final int HORIZONTIALLISTVIEWWITH_ARROWS_LEFT_ARROW_ID = 561320;
	
	//-------------------------------------------------------------------
	// Product Image Gallery Zoom Widget Ids
	//-------------------------------------------------------------------
	public static final int PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_LAYOUT_ID = 561321;
	/**
	 * The zoom widget constants run from 561321 to 561325 without repeats, followed by the two
	 * product detail values 561326 and 561327.
	 */
	public static final int PRODIMGGALZOOMWIDGET_HORIZONTAL_SCROLL_ID = 561322;
	public static final int PRODIMGGALZOOMWIDGET_VIDEO_BUTTON_ID = 561323;
	public static final int PRODIMGGALZOOMWIDGET_GRID_VIEW_ID = 561324;
	public static final int PRODIMGGALZOOMWIDGET_GALLERY_VIEW_ID = 561325;
	
	
	//-------------------------------------------------------------------
	// Table Product Detail Activity Ids
	//-------------------------------------------------------------------
	public static final int TABLEPRODUCTDETAILACT_IMAGE_ZOOM_ID = 561326;
	public static final int TABLEPRODUCTDETAILACT_WEBVIEW_ID = 561327;
	
	//------------------------------------------------------------------
	// Prod List Item View Ids
	//------------------------------------------------------------------
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_IMAGE_ID = 561289;
	/**
	 * The product list item run goes from 561289 on the line above to 561294. Its first value is
	 * also PROGRAMGUIDEDETAILSHOWADPT_SHOW_DATE_TIME_ID, while 561290 to 561294 appear nowhere
	 * else in this class.
	 */
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_REVIEW_IMAGE_ID = 561290;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_NAME_ID = 561291;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ITEM_PRODUCT_PRICE_ID = 561292;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_RATINGS_LAYOUT_ID = 561293;
	public static final int PRODLISTITEMVIEW_PRODUCT_LIST_ALT_IMAGE_FLIPPER_ID = 561294;
	
	
	
	//---------------------------------------------
	// Tabel Home View Activity New Ids
	//---------------------------------------------
	public static final int TABLETHOMEVIEWACTNEW_LIST_LAYOUT_ID = 561347;
	/**
	 * BILLBOARDFLIPPER_VIEW_FLIPPER_ID in the general block also holds 561345, so the billboard
	 * layout and the billboard flipper compare equal. The list layout above takes 561347, after
	 * the scroll view's 561346 on the next line.
	 */
	public static final int TABLETHOMEVIEWACTNEW_BILLBOARD_LAYOUT_ID = 561345;
	public static final int TABLETHOMEVIEWACTNEW_LIST_SCOLL_VIEW_ID = 561346;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_PORT_LAYOUT_ID = 561348;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LAND_LAYOUT_ID = 561349;
	/**
	 * The promo constants come in left-top and right-bottom pairs for the view, its layout and its
	 * title, numbered 561350 through 561355 and alternating between the two sides.
	 */
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LEFT_TOP_ID = 561350;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_RIGHT_BOTTOM_ID = 561351;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LEFT_TOP_LAYOUT_ID = 561352;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_RIGHT_BOTTOM_LAYOUT_ID = 561353;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_LEFT_TOP_TITLE_ID = 561354;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_RIGHT_BOTTOM_TITLE_ID = 561355;
	public static final int TABLETHOMEVIEWACTNEW_PROMO_SPACER_LAYOUT_ID = 561356;
	
	
	
	//---------------------------------------------
	// Tabel StoreFront Cms Activity New Ids
	//---------------------------------------------
	public static final int TABLETSTOREFRONTCMSACT_BILLBOARD_LAYOUT_ID = 561364;
	/**
	 * The storefront block repeats the home view block's names in a slightly different order but
	 * uses its own run, 561364 to 561375, so none of its values equal the home view ones.
	 */
	public static final int TABLETSTOREFRONTCMSACT_LIST_SCOLL_VIEW_ID = 561365;
	public static final int TABLETSTOREFRONTCMSACT_LIST_LAYOUT_ID = 561366;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_PORT_LAYOUT_ID = 561367;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LAND_LAYOUT_ID = 561368;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LEFT_TOP_ID = 561369;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_RIGHT_BOTTOM_ID = 561370;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LEFT_TOP_LAYOUT_ID = 561371;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_RIGHT_BOTTOM_LAYOUT_ID = 561372;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_LEFT_TOP_TITLE_ID = 561373;
	public static final int TABLETSTOREFRONTCMSACT_PROMO_RIGHT_BOTTOM_TITLE_ID = 561374;
	/**
	 * The spacer at 561375 closes this run. The products list layout block above picks up at
	 * 561376, and the breadcrumbs constant below ends the class at 561380, the highest value here.
	 */
	public static final int TABLETSTOREFRONTCMSACT_PROMO_SPACER_LAYOUT_ID = 561375;
	
	//-----------------------------------------
	// Table Store Department Activity Ids
	//-----------------------------------------
	public static final int TABLETSTOREDEPARTMENTACT_BREADCRUMBS_ID = 561380;

}
