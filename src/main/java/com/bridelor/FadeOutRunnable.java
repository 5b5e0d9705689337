/*
 * Fades the fragment's toast text from opaque to transparent, then hides it through
 * HideAfterFadeListener once the animation ends.
 */
package com.bridelor;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

final class FadeOutRunnable implements Runnable
{
	final NearByMeFragment fragment;
	
	FadeOutRunnable(NearByMeFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void run() 
	{
		Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		// The text stays fully visible for 500 ms before the 500 ms fade begins, so it is gone
		// about one second after run is called.
		fadeOutAnimation.setStartOffset(500);
		fadeOutAnimation.setDuration(500);

		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeOutAnimation);
		animation.setAnimationListener(new HideAfterFadeListener(this));
		fragment.toastText.startAnimation(animation);
	}
}
