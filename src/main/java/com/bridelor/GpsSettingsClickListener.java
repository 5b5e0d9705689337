/*
 * Dialog button handler that opens the system location settings screen for a result, so the
 * activity gets requestCode back when the user returns.
 */
package com.bridelor;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class GpsSettingsClickListener implements DialogInterface.OnClickListener {

	private TabHostActivity activity;
	private int requestCode;
	
	GpsSettingsClickListener(final TabHostActivity activity, final int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, requestCode);
	}
}
