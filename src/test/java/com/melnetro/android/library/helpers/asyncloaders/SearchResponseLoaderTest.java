/*
 * Drives SearchResponseLoader against the server that TestEnv.pointAppAtStandIn sets up and checks
 * the parsed SearchResponse: its products and paging totals, its first nav group, its breadcrumbs
 * and the search intent it echoes back. The search helper builds a refinement intent, load waits
 * for a non-null delivery, and describe, navGroup and crumbs flatten parts of the response into
 * strings so one assertion covers several fields. A third test points the browse URL at a closed
 * port to see how the loader reports the failure with and without a network.
 */
package com.melnetro.android.library.helpers.asyncloaders;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.prefs.HSNPrefsUrl;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.models.refinements.Breadcrumb;
import com.melnetro.android.library.models.refinements.NavItem;
import com.melnetro.android.library.models.refinements.SearchResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchResponseLoaderTest {

	@Test
	public void aTermAndARefinementGiveTheirProductsNavGroupsCrumbsAndTotals() {
		TestEnv.pointAppAtStandIn();
		// A zero page and page size leave those extras out of the intent, so the loader uses its
		// own first page and size.
		SearchResponse gold = load(search("gold", "", 0, 0, null));
		// describe's format is the ids, then count of total, then the number of pages; all four
		// gold products fit on one page.
		assertEquals("[1001, 1004, 1015, 1021] 4 of 4 in 1", describe(gold));
		// Each nav item gives name, count, refinement and term; under a search, every department
		// item keeps the term gold next to its refinement.
		assertEquals("DEPARTMENT [Jewelry 2 jewelry gold, Beauty 1 beauty gold, Fashion 1 fashion gold]", navGroup(gold));
		// A search term gives one crumb whose parent name is Search, followed by an empty
		// refinement (hence two spaces) and the term.
		assertEquals("[gold Search  gold]", crumbs(gold));
		assertEquals("gold", new RefinementIntentHelper(gold.getSearchIntent()).getSearchTermValue());

		SearchResponse jewelry = load(search("", "jewelry", 0, 4, null));
		// With a page size of 4, the six jewelry products span two pages, and the first page holds
		// four of them.
		assertEquals("[1001, 1002, 1003, 1004] 4 of 6 in 2", describe(jewelry));
		// Under a refinement alone, the nav items carry an empty term, which leaves the trailing
		// space.
		assertEquals("DEPARTMENT [Rings 3 rings , Necklaces 3 necklaces ]", navGroup(jewelry));
		assertEquals("[Jewelry DEPARTMENT jewelry ]", crumbs(jewelry));
	}

	@Test
	public void aLaterPageGivesTheNextProductsAndASortTheirOrder() {
		TestEnv.pointAppAtStandIn();
		// Page 2 at size 4 holds the last two of six products, 1005 and 1006, and count reports
		// only those two.
		assertEquals("[1005, 1006] 2 of 6 in 2", describe(load(search("", "jewelry", 2, 4, null))));
		// Sorting by price from high to low reorders the first page while the count, total and
		// page figures stay the same.
		assertEquals("[1003, 1001, 1004, 1005] 4 of 6 in 2", describe(load(search("", "jewelry", 1, 4, SortType.PriceHighToLow))));
	}

	@Test
	public void anUnreachableServerIsADataErrorOnlineAndNotOffline() {
		// The browse URL is pointed at loopback port 1, so the search is expected to fail to
		// connect.
		HSNPrefsUrl.setBrowseApiUrl("http://127.0.0.1:1");
		SearchResponseLoader loader = new SearchResponseLoader(RuntimeEnvironment.getApplication(), search("gold", "", 0, 0, null));
		boolean[] delivered = { false };
		// A failed load still calls the listener, with null data, so the flag records a delivery
		// that carried nothing.
		loader.registerListener(1, (l, data) -> delivered[0] = data == null);
		TestEnv.await("the failed search", () -> delivered[0]);
		// The loader keeps the failure: getHasException is set, and while a network is present
		// showDataError is true.
		assertTrue(loader.getHasException() && loader.showDataError());
		// With the active network removed, the same failed loader's showDataError turns false, so
		// the answer depends on connectivity at the time of the call and not only on the stored
		// exception.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(loader.showDataError());
	}

	/**
	 * The term and refinement are always set, even when blank, while page, size and sort are set
	 * only when given, so zero and null leave those extras out.
	 */
	private static Intent search(String term, String refinement, int page, int pageSize, SortType sort) {
		Intent intent = new Intent();
		RefinementIntentHelper hlp = new RefinementIntentHelper(intent);
		hlp.setSearchTerm(term);
		hlp.setRefinement(refinement);
		if (page > 0) hlp.setCurrentPageNumber(page);
		if (pageSize > 0) hlp.setNumberOfProducts(pageSize);
		if (sort != null) hlp.setSort(sort);
		return intent;
	}

	/** Through the loader as the lists run it: started by its listener, delivered on the UI thread. */
	private static SearchResponse load(Intent intent) {
		// A one-element array lets the listener lambda store the result, since a lambda may
		// capture only effectively final locals.
		SearchResponse[] answer = { null };
		new SearchResponseLoader(RuntimeEnvironment.getApplication(), intent).registerListener(1, (loader, data) -> answer[0] = data);
		// A failed load delivers null, so it would never satisfy this wait.
		TestEnv.await("the search", () -> answer[0] != null);
		return answer[0];
	}

	private static String describe(SearchResponse response) {
		List<Integer> ids = new ArrayList<Integer>();
		// The ids are kept in the order returned, so a change of sort shows up in the first
		// bracket.
		for (SimpleProduct product : response.getProducts().getSimpleProducts()) ids.add(product.getWebPID());
		return ids + " " + response.getProducts().getCount() + " of " + response.getProducts().getTotalCount() + " in "
				+ response.getProducts().getTotalPages();
	}

	private static String navGroup(SearchResponse response) {
		List<String> items = new ArrayList<String>();
		// Only the first nav group is read; the assertions expect it to be DEPARTMENT.
		for (NavItem item : response.getNavGroups().get(0).getItems().getNavItems())
			items.add(item.getName() + " " + item.getCount() + " " + item.getRestInfo().getRefinement() + " " + item.getRestInfo().getTerm());
		return response.getNavGroups().get(0).getName() + " " + items;
	}

	private static String crumbs(SearchResponse response) {
		List<String> crumbs = new ArrayList<String>();
		for (Breadcrumb crumb : response.getBreadcrumbs())
			crumbs.add(crumb.getName() + " " + crumb.getParentName() + " " + crumb.getRestInfo().getRefinement() + " " + crumb.getRestInfo().getTerm());
		return crumbs.toString();
	}
}
