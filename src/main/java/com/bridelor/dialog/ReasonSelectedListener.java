/*
 * Reacts to reason-spinner choices in RateDialog by turning the position into one of three states:
 * placeholder, custom reason or preset reason.
 */
package com.bridelor.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.bridelor.BaseActivity;

final class ReasonSelectedListener implements AdapterView.OnItemSelectedListener{
	private RateDialog dialog;
	ReasonSelectedListener(RateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.dialog.selectedIndex = position;
		// At the placeholder, the input is cleared and hidden together with submit, so nothing can
		// be sent.
		if(this.dialog.selectedIndex == 0) {
			this.dialog.commentInput.setText("");
			this.dialog.commentInput.setVisibility(View.GONE);
			this.dialog.submitButton.setVisibility(View.GONE);
			this.dialog.isSatisfied = false;
			BaseActivity.hideKeyboard(this.dialog.activity);
		} else if(this.dialog.selectedIndex == this.dialog.reasons.size() - 1) {
			this.dialog.commentInput.setText("");
			this.dialog.commentInput.setVisibility(View.VISIBLE);
			this.dialog.submitButton.setVisibility(View.VISIBLE);
			this.dialog.isSatisfied = false;
		} else {
			this.dialog.commentInput.setVisibility(View.GONE);
			// A preset reason is copied into the hidden field, so submit sends that text as the
			// comment.
			this.dialog.commentInput.setText(dialog.reasons.get(position));
			this.dialog.submitButton.setVisibility(View.VISIBLE);
			BaseActivity.hideKeyboard(this.dialog.activity);
			this.dialog.isSatisfied = false;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
