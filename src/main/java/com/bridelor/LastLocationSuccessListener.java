/*
 * Takes the last known location and, if it is usable, saves latitude and longitude as preferences
 * and passes the location to updateLocation.
 */
package com.bridelor;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;

final class LastLocationSuccessListener implements OnSuccessListener<Location> {

	private TabHostActivity activity;
	
	LastLocationSuccessListener(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Location location) {
		// Only use a fresh and accurate fix
		if (location != null && location.getTime() > Calendar.getInstance().getTimeInMillis() - 5 * 1000
				&& location.getAccuracy() < 20) {
			// Usable means under 5 seconds old with accuracy below 20 metres. A fix 30 seconds
			// old, a null result, or a 25 m accuracy is ignored.
			activity.setDoublePref("key_latitude", location.getLatitude());
			activity.setDoublePref("key_longitude", location.getLongitude());
			activity.updateLocation(location);
		}
	}
}
