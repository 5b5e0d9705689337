/*
 * As the animation starts, shows the fragment's recycler view scrolled to its first row, and keeps
 * it visible when the animation ends, so the list slides in from the top.
 */
package com.bridelor;

import android.view.View;
import android.view.animation.Animation;

final class ScrollToTopAnimationListener implements Animation.AnimationListener {
	private NearByMeFragment fragment;
	
	ScrollToTopAnimationListener(NearByMeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		fragment.recyclerView.scrollToPosition(0);
		fragment.recyclerView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.recyclerView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
}
