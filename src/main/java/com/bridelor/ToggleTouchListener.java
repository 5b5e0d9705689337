/*
 * While the switch is pressed, both labels are hidden. On release or cancel, allText shows when
 * markedByMeSwitch is off and byMeText when it is on. Every event is then passed to the switch,
 * and the switch's own handling decides the return value.
 */
package com.bridelor;

import android.view.MotionEvent;
import android.view.View;

final class ToggleTouchListener implements View.OnTouchListener {
	private NearByMeFragment fragment;
	
	ToggleTouchListener(NearByMeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			fragment.allText.setVisibility(fragment.markedByMeSwitch.isChecked() ? View.GONE : View.VISIBLE);
			fragment.byMeText.setVisibility(fragment.markedByMeSwitch.isChecked() ? View.VISIBLE : View.GONE);
		} else {
			fragment.allText.setVisibility(View.GONE);
			fragment.byMeText.setVisibility(View.GONE);
		}
		return fragment.markedByMeSwitch.onTouchEvent(event);
	}
}
