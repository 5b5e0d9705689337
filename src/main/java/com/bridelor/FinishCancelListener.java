/*
 * Closes the host activity when its dialog is cancelled instead of being answered with a button.
 */
package com.bridelor;

import android.content.DialogInterface;

final class FinishCancelListener implements DialogInterface.OnCancelListener {

	private TabHostActivity activity;
	
	FinishCancelListener(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
