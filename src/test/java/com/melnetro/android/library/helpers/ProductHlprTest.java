/*
 * Checks that ProductHlpr.redirectOnProductCountBackground calls exactly one of its three
 * callbacks, chosen by how many products a search term finds: none, one with that product, or
 * several with the count and the response. Each callback appends to a StringBuilder, so the
 * returned text both names the branch taken and carries its data.
 */
package com.melnetro.android.library.helpers;

import android.content.Intent;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.models.refinements.SearchResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProductHlprTest {

	@Test
	public void noOneOrSeveralProductsEachCallTheirCallback() throws Exception {
		TestEnv.pointAppAtStandIn();
		assertEquals("none", redirect("zebra"));
		// One match calls the single-product callback with that product, whose web id is 1002.
		assertEquals("one 1002", redirect("sapphire"));
		// Four products match gold, and the response's search intent keeps the term, which gives
		// "more 4 gold".
		assertEquals("more 4 gold", redirect("gold"));
	}

	private static String redirect(String term) throws Exception {
		Intent intent = new Intent();
		new RefinementIntentHelper(intent).setSearchTerm(term);
		StringBuilder called = new StringBuilder();
		ProductHlpr.redirectOnProductCountBackground(intent, new ProductHlpr.CheckProductCountCallback() {
			public void actionForZeroCount(Intent refinementIntent) {
				called.append("none");
			}

			public void actionForOneCount(Intent refinementIntent, SimpleProduct simpleProduct) {
				called.append("one " + simpleProduct.getWebPID());
			}

			public void actionForMoreThanOneCount(int count, Intent refinementIntent, SearchResponse searchResponse) {
				called.append("more " + count + " " + new RefinementIntentHelper(searchResponse.getSearchIntent()).getSearchTermValue());
			}
		});
		// The builder is read right after the call with no waiting, so the callback must already
		// have run; an empty string would mean no callback fired.
		return called.toString();
	}
}
