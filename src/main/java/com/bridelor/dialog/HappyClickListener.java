/*
 * The satisfied button of RateDialog: it selects itself, hides the reason picker, comment field
 * and submit button, and sends satisfied feedback at once, with no submit step.
 */
package com.bridelor.dialog;

import android.net.Uri;
import android.view.View;

final class HappyClickListener implements View.OnClickListener{
	private RateDialog dialog;
	HappyClickListener(RateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.reasonSpinner.setVisibility(View.GONE);
		this.dialog.happyButton.setSelected(true);
		this.dialog.sadButton.setSelected(false);
		this.dialog.commentInput.setVisibility(View.GONE);
		this.dialog.submitButton.setVisibility(View.GONE);
		this.dialog.isSatisfied = true;
		// The comment field is hidden, but its current text is still trimmed, encoded and sent; a
		// reason picked earlier on the sad side therefore goes along.
		String apiUrl = "http://www.api-host.example/Webservices/feedback.php?call=feedback&place_id=" + this.dialog.placeId + "&user_id=" + this.dialog.userId + "&ftype=satisfied&comment=" + Uri.encode(this.dialog.commentInput.getText().toString().trim());
		this.dialog.sendFeedback(apiUrl);
	}
}
