/*
 * The submit button of RateDialog: it checks that a side was chosen and, for the unsatisfied side,
 * that a reason exists. It then hides the keyboard and sends unsatisfied feedback with the
 * trimmed, encoded comment.
 */
package com.bridelor.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bridelor.BaseActivity;

final class RateSubmitClickListener implements View.OnClickListener {
	private RateDialog dialog;
	private Context context;

	RateSubmitClickListener(RateDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// No side chosen yet, so the tap is ignored without a message.
		if (dialog.isSatisfied == null)
			return;
		// The reason is either typed in for the custom entry or copied into the hidden field by
		// ReasonSelectedListener for a preset entry. The placeholder clears it, so it fails this
		// check.
		if (dialog.isSatisfied == false && dialog.commentInput.getText().toString().trim().equals("")) {
			Toast.makeText(context, "Enter a reason to proceed", Toast.LENGTH_SHORT).show();
			return;
		}
		BaseActivity.hideKeyboard(this.dialog.activity);
		// The type is always "unsatisfied", because the submit button is only made visible by the
		// sad-side listeners, which set isSatisfied to false.
		String apiUrl = "http://www.api-host.example/Webservices/feedback.php?call=feedback&place_id="
				+ this.dialog.placeId + "&user_id=" + this.dialog.userId + "&ftype=unsatisfied&comment="
				+ Uri.encode(this.dialog.commentInput.getText().toString().trim());
		this.dialog.sendFeedback(apiUrl);

	}
}
