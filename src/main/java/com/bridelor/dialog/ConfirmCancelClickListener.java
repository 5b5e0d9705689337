/*
 * The "no" button of the ReopenDialog confirmation: it closes only the alert and leaves the
 * ReopenDialog open.
 */
package com.bridelor.dialog;

import android.content.DialogInterface;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener{
	private ReopenDialog dialog;
	
	ConfirmCancelClickListener(ReopenDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The parameter shadows the field, so this cancels the alert, not the ReopenDialog.
		dialog.cancel();
	}
}
