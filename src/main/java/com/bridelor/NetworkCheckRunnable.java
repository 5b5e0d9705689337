/*
 * Checks the active network. When there is none, or it is neither connected nor connecting, it
 * shows a non-cancelable alert with a single OK button.
 */
package com.bridelor;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkCheckRunnable implements Runnable {

	private TabHostActivity activity;

	NetworkCheckRunnable(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);

			builder.setTitle(R.string.err_network_failure_title)
					.setMessage("It seems like you are not connected to the Internet. Please check and try again.")
					.setCancelable(false).setPositiveButton("OK", new DismissClickListener(activity));

			// Skips the dialog once the activity is finishing, because a delayed run from the
			// handler can arrive after the user has left the screen.
			if (!activity.isFinishing()) {
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
}
