/*
 * Dialog button handler with an empty body, so a tap does nothing beyond the dialog's own closing.
 */
package com.bridelor;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private TabHostActivity activity;

	DismissClickListener(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
