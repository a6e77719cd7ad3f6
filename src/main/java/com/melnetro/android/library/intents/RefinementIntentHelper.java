/*
 * Holds all the parameters of one product list request on an intent, so the list screen and the
 * code around it can copy the intent, change one field and hand it on. Enum fields are stored by
 * name and fall back to their type's defaults. The page number falls back to 1 and the page size
 * to 0. The referrer and metrics strings fall back to null, so a reader can tell a missing value
 * from an empty one.
 */
package com.melnetro.android.library.intents;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.enumerator.ProductReturnType;
import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.enumerator.RefinementTitleType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.search.SearchHlpr;

/**
 * A product list (refinement) intent: what to search (an explicit API url, or refinement and term),
 * sort, page, page size and return type, plus how the list is shown (title, product view) and the
 * metrics data of where it came from.
 */
public class RefinementIntentHelper extends BaseIntentHelper {

	private static final String INTENT_REFINEMENT = "RIH::REFINEMENT";
	private static final String INTENT_SEARCH_TERM = "RIH::SEARCHTERM";
	private static final String INTENT_URL = "RIH::URL";
	private static final String INTENT_TITLE = "RIH::TITLE";
	private static final String INTENT_TITLE_TYPE = "RIH::TITLETYPE";
	private static final String INTENT_PRODUCT_VIEW = "RIH::PRODUCTVIEW";
	private static final String INTENT_SORT = "RIH::SORT";
	private static final String INTENT_PAGE_NUMBER = "RIH::PAGENUMBER";
	private static final String INTENT_NUMBER_OF_PRODUCTS = "RIH::NUMBEROFPRODUCTS";
	private static final String INTENT_RETURN_TYPE = "RIH::RETURNTYPE";
	private static final String INTENT_REFERRER = "RIH::REFERRER";
	private static final String INTENT_CORE_METRICS_PI = "RIH::CMPI";
	private static final String INTENT_CORE_METRICS_CG = "RIH::CMCG";
	private static final String INTENT_STORE_ID = "RIH::STOREID";

	public RefinementIntentHelper(Intent intent) {
		super(intent);
	}

	//#region What to search

	/**
	 * The refinement (nav) code; "" when none.
	 */
	public String getRefinement() {
		return getString(INTENT_REFINEMENT, "");
	}

	public void setRefinement(String refinement) {
		putString(INTENT_REFINEMENT, refinement);
	}

	public boolean hasRefinement() {
		// getRefinement never returns null, so this only tests whatever GenHlpr.isStringEmpty
		// treats as empty.
		return !GenHlpr.isStringEmpty(getRefinement());
	}

	/**
	 * The search term as the user typed it; "" when none.
	 */
	public String getSearchTermValue() {
		return getString(INTENT_SEARCH_TERM, "");
	}

	public void setSearchTerm(String searchTerm) {
		putString(INTENT_SEARCH_TERM, searchTerm);
	}

	/**
	 * The search term to show (word tokens turned back into their characters), or
	 * SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE ("none") when there is no term.
	 */
	public String getSearchTermDisplayValue(Context ctx) {
		// Trimmed first, so a term made only of spaces counts as none and shows the default value.
		String searchTerm = getSearchTermValue().trim();

		if (searchTerm.length() == 0) {
			return SearchHlpr.SEARCH_CONSTANT_DEFAULT_TERM_VALUE;
		}
		// Only the returned text is parsed; the stored term stays as typed, so later reads still
		// see the tokens.
		return SearchHlpr.parseTokensTerm(searchTerm);
	}

	/**
	 * An explicit API url to load instead of a search; "" when the search is built from
	 * refinement and term.
	 */
	public String getUrl() {
		return getString(INTENT_URL, "");
	}

	public void setUrl(String url) {
		putString(INTENT_URL, url);
	}

	public SortType getSort() {
		// SortType.getDefault() when the key is absent or the stored name is not a SortType
		// constant.
		return getEnum(SortType.class, INTENT_SORT, SortType.getDefault());
	}

	public void setSort(SortType sort) {
		putEnum(INTENT_SORT, sort);
	}

	/**
	 * The page to request; 1 when none.
	 */
	public int getCurrentPageNumber() {
		// Absent gives 1, the first page; stored values are not range checked, so a stored 0 comes
		// back as 0.
		return getInt(INTENT_PAGE_NUMBER, 1);
	}

	public void setCurrentPageNumber(int currentPageNumber) {
		putInt(INTENT_PAGE_NUMBER, currentPageNumber);
	}

	/**
	 * The page size to request; 0 when none (the server's page size).
	 */
	public int getNumberOfProducts() {
		return getInt(INTENT_NUMBER_OF_PRODUCTS, 0);
	}

	public void setNumberOfProducts(int numberOfProducts) {
		putInt(INTENT_NUMBER_OF_PRODUCTS, numberOfProducts);
	}

	/**
	 * ProductReturnType.all when none.
	 */
	public ProductReturnType getReturnType() {
		// An unknown stored name also gives ProductReturnType.all.
		return getEnum(ProductReturnType.class, INTENT_RETURN_TYPE, ProductReturnType.all);
	}

	public void setReturnType(ProductReturnType returnType) {
		putEnum(INTENT_RETURN_TYPE, returnType);
	}

	//#endregion

	//#region How it is shown

	/**
	 * "" when none.
	 */
	public String getTitle() {
		return getString(INTENT_TITLE, "");
	}

	public void setTitle(String title) {
		putString(INTENT_TITLE, title);
	}

	public void setTitleType(RefinementTitleType titleType) {
		putEnum(INTENT_TITLE_TYPE, titleType);
	}

	public ProductViewType getProductView() {
		// ProductViewType.getDefault() when the key is absent or the stored name is unknown.
		return getEnum(ProductViewType.class, INTENT_PRODUCT_VIEW, ProductViewType.getDefault());
	}

	public void setProductView(ProductViewType productView) {
		putEnum(INTENT_PRODUCT_VIEW, productView);
	}

	//#endregion

	//#region Where it came from

	/**
	 * Where the list was opened from, e.g. "search"; null when not given.
	 */
	public String getReferrer() {
		// null, not "", when absent, so callers must check for null before using the value.
		return getString(INTENT_REFERRER, null);
	}

	public void setReferrer(String referrer) {
		putString(INTENT_REFERRER, referrer);
	}

	/**
	 * CoreMetrics page id to record; null when not given.
	 */
	public String getCoreMetricsPi() {
		// null when absent, so callers can tell "not given" from a given empty page id and must
		// check before use.
		return getString(INTENT_CORE_METRICS_PI, null);
	}

	/**
	 * CoreMetrics category to record; null when not given.
	 */
	public String getCoreMetricsCg() {
		return getString(INTENT_CORE_METRICS_CG, null);
	}

	/**
	 * The store the list belongs to; "" when none.
	 */
	public String getStoreId() {
		// This class has no setter for it, so the value comes from whoever built the intent.
		return getString(INTENT_STORE_ID, "");
	}

	//#endregion
}
