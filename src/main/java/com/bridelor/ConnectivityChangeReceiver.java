package com.bridelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityChangeReceiver extends BroadcastReceiver {

	private TabHostActivity activity;

	ConnectivityChangeReceiver(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each broadcast resets the 2000 ms timer, so a burst runs networkCheckRunnable once, 2 s after
		// the last broadcast.
		activity.handler.removeCallbacks(activity.networkCheckRunnable);
		activity.handler.postDelayed(activity.networkCheckRunnable, 2 * 1000);
	}
}
