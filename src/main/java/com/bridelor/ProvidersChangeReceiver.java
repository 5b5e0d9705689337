package com.bridelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProvidersChangeReceiver extends BroadcastReceiver {

	private TabHostActivity activity;

	ProvidersChangeReceiver(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the same reset-and-repost timer for gpsCheckRunnable, so only the last broadcast within
		// 2 s fires it.
		activity.handler.removeCallbacks(activity.gpsCheckRunnable);
		activity.handler.postDelayed(activity.gpsCheckRunnable, 2 * 1000);
	}
}
