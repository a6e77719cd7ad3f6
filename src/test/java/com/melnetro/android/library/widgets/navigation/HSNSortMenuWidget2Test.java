/*
 * Opens the tablet product grid for jewelry and its Sort popup, then checks the listed sort names.
 * It checks that choosing a sort closes the popup, stores the sort in the activity's intent and
 * reorders the products, and that Back closes the popup without finishing the activity. openMenu
 * clicks the sort item and returns the popup's ListView, and popup returns the latest popup window
 * Robolectric recorded, so each check sees whichever popup was shown last.
 */
package com.melnetro.android.library.widgets.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.shared.products.SimpleProdsGridGalleryAct;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.intents.RefinementIntentHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HSNSortMenuWidget2Test {

	/** The product list's Sort menu (SimpleProdsBaseAct's sort item, id 2). */
	@Test
	public void theSortMenuListsTheSortsAppliesAChoiceAndClosesOnBack() {
		TestEnv.pointAppAtStandIn();
		Intent intent = new Intent();
		new RefinementIntentHelper(intent).setRefinement("jewelry");
		Activity list = Robolectric.buildActivity(SimpleProdsGridGalleryAct.class, intent).setup().visible().get();
		// The menu is opened only after a known product appears, so the list has already loaded.
		TestEnv.await("the list", () -> TestEnv.texts(list).contains("Diamond Halo Ring"));

		ListView menu = openMenu(list);
		List<Object> sorts = new ArrayList<Object>();
		// The adapter items are collected in menu order and compared with the expected names.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) sorts.add(menu.getAdapter().getItem(i));
		assertEquals(Arrays.asList("Best Match", "Price: Low to High", "Price: High to Low", "Name", "Newest"), sorts);

		// Position 2 in the list above is Price: High to Low.
		menu.performItemClick(null, 2, 2);
		assertFalse(popup().isShowing());
		assertEquals(SortType.PriceHighToLow, new RefinementIntentHelper(list.getIntent()).getSort());
		// When sorted from high price to low, the Diamond Halo Ring is shown before the 14K Gold
		// Twist Ring; the test waits until the reloaded list shows that order.
		TestEnv.await("the sorted list", () -> TestEnv.texts(list).indexOf("Diamond Halo Ring") < TestEnv.texts(list).indexOf("14K Gold Twist Ring"));
		// The chosen sort's name is shown on screen.
		assertTrue(TestEnv.texts(list).contains("Price: High to Low"));

		openMenu(list);
		// onKeyDown returns true, so the Back press was handled by the activity.
		assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(popup().isShowing());
		// Back closed only the popup, so the activity is not finishing.
		assertFalse(list.isFinishing());
	}

	private static ListView openMenu(Activity list) {
		// Clicking the sort item shows the popup, which is checked immediately.
		list.findViewById(2).performClick();
		assertTrue(popup().isShowing());
		// The ListView is searched for inside the popup's content view.
		return TestEnv.find(popup().getContentView(), ListView.class, null);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
