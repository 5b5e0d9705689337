/*
 * The "yes" button of the ReopenDialog confirmation. It closes the alert and sends a GET request.
 * When reopening, that is a review request carrying the trimmed, URL-encoded comment; otherwise it
 * is a close request. ReopenResponseListener handles the reply.
 */
package com.bridelor.dialog;

import android.content.DialogInterface;
import android.net.Uri;

final class ConfirmClickListener implements DialogInterface.OnClickListener{
	private ReopenDialog dialog;
	
	ConfirmClickListener(ReopenDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Here dialog is the alert, while this.dialog is the ReopenDialog whose fields build the
		// request.
		dialog.dismiss();
		String apiUrl = "";
		// Not null here, since showConfirmDialog already unboxed the same flag before this button
		// existed.
		if(this.dialog.reopening.booleanValue()) {
			apiUrl = "http://www.api-host.example/Webservices/case.php?call=review&place_id=" + this.dialog.placeId + "&user_id=" + this.dialog.userId + "&type=review&comment=" + Uri.encode(this.dialog.commentInput.getText().toString().trim());
		} else {
			apiUrl = "http://www.api-host.example/Webservices/case.php?call=close&place_id=" + this.dialog.placeId + "&user_id=" + this.dialog.userId + "&type=close";
		}
		this.dialog.activity.apiClient.get(apiUrl, new ReopenResponseListener(this.dialog));
	}
}
