/*
 * Dialog button handler that closes the host activity, so choosing this button leaves the screen
 * entirely.
 */
package com.bridelor;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {

	private TabHostActivity activity;
	
	FinishClickListener(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
