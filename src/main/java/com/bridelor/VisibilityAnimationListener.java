/*
 * Keeps the recycler view visible while the animation runs and sets it to GONE when it ends, so an
 * exit animation can play before the list leaves the layout.
 */
package com.bridelor;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
	private NearByMeFragment fragment;
	
	VisibilityAnimationListener(NearByMeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		fragment.recyclerView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		fragment.recyclerView.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
}
