/*
 * The unsatisfied button of RateDialog. When reasons exist, it shows the spinner and leaves
 * isSatisfied to ReasonSelectedListener. Otherwise it shows the free-text field and submit button
 * and marks the rating unsatisfied.
 */
package com.bridelor.dialog;

import android.view.View;

final class SadClickListener implements View.OnClickListener{
	private RateDialog dialog;
	SadClickListener(RateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.happyButton.setSelected(false);
		this.dialog.sadButton.setSelected(true);
		if(dialog.reasons.size() > 0) {
			this.dialog.reasonSpinner.setVisibility(View.VISIBLE);
		} else {
			this.dialog.reasonSpinner.setVisibility(View.GONE);
			this.dialog.commentInput.setVisibility(View.VISIBLE);
			this.dialog.submitButton.setVisibility(View.VISIBLE);
			this.dialog.isSatisfied = false;
		}
	}
}
