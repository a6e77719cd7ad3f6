/*
 * Opens the tablet store-department screen for the jewelry refinement and checks that the first
 * grid tile shows department names and loads its image as a bitmap 165 pixels wide. The department
 * names and the tile image both appear asynchronously, so the test waits for each in turn before
 * it reads the grid or the drawable.
 */
package com.melnetro.android.library.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import com.melnetro.android.library.TestEnv;
import com.melnetro.android.library.activities.tablet.TabletStoreDepartmentAct;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.widgets.images.HSNImage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StoreDepartmentGridAdptTest {

	@Test
	public void aDepartmentTileShowsItsNameAndItsImageFromTheImageServer() {
		TestEnv.pointAppAtStandIn();
		Intent intent = new Intent();
		new RefinementIntentHelper(intent).setRefinement("jewelry");
		// setup() drives the activity through creation and resume, and visible() attaches its
		// window so the grid can lay out child views.
		Activity store = Robolectric.buildActivity(TabletStoreDepartmentAct.class, intent).setup().visible().get();
		TestEnv.await("the departments", () -> TestEnv.texts(store).containsAll(Arrays.asList("Rings", "Necklaces")));

		GridView grid = TestEnv.find(store, GridView.class);
		// The image is looked up inside the grid's first child, so this relies on the grid having
		// at least one tile once the names above are shown.
		HSNImage image = TestEnv.find(grid.getChildAt(0), HSNImage.class, null);
		// The drawable is replaced only once loading completes, so the test polls until it becomes
		// a BitmapDrawable before reading its width.
		TestEnv.await("the image", () -> image.getDrawable() instanceof BitmapDrawable);
		// the stand-in's image of the tile's recipe (icn165: 165 px wide)
		assertEquals(165, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
