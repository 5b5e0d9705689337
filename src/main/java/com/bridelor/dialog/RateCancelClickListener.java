/*
 * Cancel listener for RateDialog; a click only dismisses the dialog it was built with.
 */
package com.bridelor.dialog;

import android.view.View;

final class RateCancelClickListener implements View.OnClickListener{
	private RateDialog dialog;
	
	RateCancelClickListener(RateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
