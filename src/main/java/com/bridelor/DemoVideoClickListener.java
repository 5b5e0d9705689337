/*
 * Opens the demo video screen from a dialog button, tagging the intent with the text extra
 * "FromHome", then dismisses the dialog that holds the button.
 */
package com.bridelor;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DemoVideoClickListener implements View.OnClickListener {

	private TabHostActivity activity;
	private AlertDialog dialog;
	
	DemoVideoClickListener(final TabHostActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, DemoVideoActivity.class);
		intent.putExtra(Intent.EXTRA_TEXT, "FromHome");
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
