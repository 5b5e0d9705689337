/*
 * Handles the answer to the location popup. Result 0 records the popup as shown and starts
 * tracking, and any other result closes the activity.
 */
package com.bridelor;

final class LocationPopupCallback implements ResultCallback {

	private TabHostActivity activity;

	LocationPopupCallback(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final int result) {
		if (result == 0) {
			activity.setBooleanPref("key_isLocationPopupShown", true);
			activity.startLocationTracking();
		} else {
			activity.finish();
		}
	}
}
