package com.bridelor.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the open option: every touch event, not just a tap, switches the dialog to
 * reopen mode and shows the comment field and submit button.
 */
final class ReopenOptionTouchListener implements View.OnTouchListener{
	private ReopenDialog dialog;
	ReopenOptionTouchListener(ReopenDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.dialog.openOption.setPressed(true);
		this.dialog.closeOption.setPressed(false);
		this.dialog.commentInput.setVisibility(View.VISIBLE);
		this.dialog.submitButton.setVisibility(View.VISIBLE);
		this.dialog.reopening = true;
		// Returning true consumes the event, so no click handling on this view runs.
		return true;
	}
}
