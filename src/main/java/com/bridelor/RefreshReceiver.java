/*
 * Broadcast receiver that logs each broadcast it receives at error level and makes the activity
 * reload its markers.
 */
package com.bridelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class RefreshReceiver extends BroadcastReceiver {

	private TabHostActivity activity;

	RefreshReceiver(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TabHostActivity", "refreshReceiver-->onReceive()");
		activity.loadMarkers();
	}
}
