/*
 * Sets the toast text to GONE when FadeOutRunnable's fade ends, so the transparent view stops
 * taking layout space. Start and repeat events are ignored.
 */
package com.bridelor;

import android.view.View;
import android.view.animation.Animation;

final class HideAfterFadeListener implements Animation.AnimationListener 
{
	private FadeOutRunnable parent;
	
	HideAfterFadeListener(FadeOutRunnable parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		parent.fragment.toastText.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) 
	{
		
	}
	
	@Override
	public final void onAnimationStart(Animation animation) 
	{
		
	}
}
