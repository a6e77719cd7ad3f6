package com.melnetro.android.library.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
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
		Activity store = Robolectric.buildActivity(TabletStoreDepartmentAct.class, intent).setup().visible().get();
		TestEnv.await("the departments", () -> TestEnv.texts(store).containsAll(Arrays.asList("Rings", "Necklaces")));

		GridView grid = find(store.getWindow().getDecorView(), GridView.class);
		HSNImage image = find(grid.getChildAt(0), HSNImage.class);
		TestEnv.await("the image", () -> image.getDrawable() instanceof BitmapDrawable);
		// the stand-in's image of the tile's recipe (icn165: 165 px wide)
		assertEquals(165, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}
}
