/*
 * Checks whether the GPS provider is on. When it is off, it asks the activity to show its location
 * settings dialog with argument 1.
 */
package com.bridelor;

import android.content.Context;
import android.location.LocationManager;

final class GpsCheckRunnable implements Runnable {

	private TabHostActivity activity;

	GpsCheckRunnable(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (enabled == false) {
			activity.showLocationSettingsDialog(1);
		}
	}
}
