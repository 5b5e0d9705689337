/*
 * Handles a tap on the close option of a ReopenDialog: it hides the comment controls, switches the
 * dialog to closing mode and asks for confirmation straight away.
 */
package com.bridelor.dialog;

import android.content.Context;
import android.view.View;

final class CloseOptionClickListener implements View.OnClickListener{
	private ReopenDialog dialog;
	private Context context;
	
	CloseOptionClickListener(ReopenDialog dialog,Context context) {
		this.dialog = dialog;
		this.context=context;
	}
	@Override
	public void onClick(View v) {
		this.dialog.openOption.setPressed(false);
		this.dialog.commentInput.setVisibility(View.GONE);
		this.dialog.submitButton.setVisibility(View.GONE);
		// This must be set before showConfirmDialog, which reads the flag to pick its message;
		// ConfirmClickListener later reads it to pick the close request.
		this.dialog.reopening=false;
		this.dialog.showConfirmDialog(context);
	}
}
