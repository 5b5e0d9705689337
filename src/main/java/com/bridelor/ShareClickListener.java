/*
 * Dialog button that opens the system share chooser with a fixed subject and promotional text that
 * includes the download link, then dismisses its dialog. It sends the same text as the Share menu
 * option.
 */
package com.bridelor;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class ShareClickListener implements View.OnClickListener {

	private TabHostActivity activity;
	private AlertDialog dialog;
	
	ShareClickListener(final TabHostActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Swachh Map App");
		intent.putExtra(android.content.Intent.EXTRA_TEXT,
				"Checkout Swachh Map for a Swachh Bharat. Download it from Play Store - http://www.appsite.example/app");
		activity.startActivity(Intent.createChooser(intent, "Share via"));
		dialog.dismiss();
	}
}
