/*
 * The cancel button of ReopenDialog: it closes the dialog without sending any request.
 */
package com.bridelor.dialog;

import android.view.View;

final class ReopenCancelClickListener implements View.OnClickListener{
	private ReopenDialog dialog;
	
	ReopenCancelClickListener(ReopenDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
