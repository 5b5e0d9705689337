/*
 * The submit button of ReopenDialog: it shows the confirmation only once a mode is chosen and,
 * when reopening, only once the comment is not blank.
 */
package com.bridelor.dialog;

import android.content.Context;
import android.view.View;

final class ReopenSubmitClickListener implements View.OnClickListener {
	private ReopenDialog dialog;
	private Context context;
	ReopenSubmitClickListener(ReopenDialog dialog,Context context) {
		this.dialog = dialog;
		this.context=context;
	}
	@Override
	public void onClick(View v) {
		if(dialog.reopening == null) return;
		// Both checks return silently, with no message to the user.
		if(dialog.reopening && dialog.commentInput.getText().toString().trim().equals("")) return;
		dialog.showConfirmDialog(context);
	}
}
