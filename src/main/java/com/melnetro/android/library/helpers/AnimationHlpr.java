/*
 * Builds the short alpha "blink" animation used as click feedback: a fade-out followed by a
 * fade-in back to the starting alpha, packed into one AnimationSet.
 */
package com.melnetro.android.library.helpers;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationHlpr {
	private static final float	CLICK_FROM_ALPHA_VALUE	= 1.0f;
	private static final float	CLICK_TO_ALPHA_VALUE	= 0.3f;

	public static AnimationSet getBlinkAnimation() {
		// With these defaults the fade-out runs from 0 to 50 ms (alpha 1.0 to 0.3) and the fade-in
		// runs from 50 to 100 ms (back to 1.0), because its offset equals the fade-out duration.
		return getBlinkAnimation2(CLICK_FROM_ALPHA_VALUE, CLICK_TO_ALPHA_VALUE, 0, 50, 50, 50);
	}

	public static AnimationSet getBlinkAnimation2(float fromAlphaValue, float toAlphaValue, int fadeOutStartOffSet, int fadeOutDuration,
			int fadeInStartOffset, int fadeInDuration) {
		Animation aa1 = new AlphaAnimation(fromAlphaValue, toAlphaValue);
		aa1.setDuration(fadeOutDuration);
		aa1.setInterpolator(new AccelerateInterpolator());
		aa1.setStartOffset(fadeOutStartOffSet);
		Animation aa2 = new AlphaAnimation(toAlphaValue, fromAlphaValue);
		aa2.setDuration(fadeInDuration);
		aa2.setInterpolator(new AccelerateInterpolator());
		aa2.setStartOffset(fadeInStartOffset);
		// Passing false lets each child keep its own AccelerateInterpolator instead of sharing one
		// from the set.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(aa1);
		as.addAnimation(aa2);
		as.setRepeatCount(1);

		return as;
	}
}
