/*
 * Handles taps in the menu dialog by matching the start of the tapped row's text. Depending on the
 * match it opens a help page, the contact screen, the share chooser, the version dialog or the
 * demo video, or it starts the logout flow, and then it closes the dialog.
 */
package com.bridelor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

final class MenuItemClickListener implements View.OnClickListener {

	final TabHostActivity activity;
	private AlertDialog dialog;

	MenuItemClickListener(final TabHostActivity activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String optionText = ((TextView) v).getText().toString();
		// Matching uses startsWith, so a row labelled, for example, "Help & FAQ" still opens help.
		// A row that matches no prefix only closes the dialog.
		if (optionText.startsWith("Partners")) {
			// Partners and Help both open ActivityHelp and differ only in the title and url
			// extras.
			Intent intent = new Intent(activity, ActivityHelp.class);
			intent.putExtra("title", "Partners");
			intent.putExtra("url", "http://www.appsite.example/partners");
			activity.startActivity(intent);
		} else if (optionText.startsWith("Help")) {
			Intent intent = new Intent(activity, ActivityHelp.class);
			intent.putExtra("title", "Help");
			intent.putExtra("url", "http://www.appsite.example/help.html");

			activity.startActivity(intent);

		} else if (optionText.startsWith("Contact")) {
			Intent intent = new Intent(activity, ActivityContact.class);
			activity.startActivity(intent);
		} else if (optionText.startsWith("Logout")) {
			// Logout asks first. The actual logout happens in LogoutConfirmCallback once the user
			// answers.
			activity.showAlertDialog("Logout", "Do you want to Logout?", "YES", "CANCEL",
					new LogoutConfirmCallback(this));
		} else if (optionText.startsWith("Version")) {
			try {
				// Reads this app's own versionName. The NameNotFoundException branch only logs, so
				// no dialog appears in that case.
				PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				String version = pInfo.versionName;
				activity.showAlertDialog("Swachh Map", "App version is " + version, "OK", null, null);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (optionText.startsWith("Share")) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");

			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Swachh Map App");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Checkout Swachh Map for a Swachh Bharat. Download it from Play Store - http://www.appsite.example/app");
			activity.startActivity(Intent.createChooser(intent, "Share via"));
		} else if (optionText.startsWith("Play")) {
			Intent intent = new Intent(activity, DemoVideoActivity.class);
			intent.putExtra(Intent.EXTRA_TEXT, "FromHome");
			activity.startActivity(intent);
		}
		// Runs after every branch, including when no prefix matches.
		dialog.dismiss();
	}
}
