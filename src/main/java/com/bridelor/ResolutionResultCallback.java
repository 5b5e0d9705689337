package com.bridelor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.z;

final class ResolutionResultCallback implements aa {

	private TabHostActivity activity;

	ResolutionResultCallback(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(z result) {
		final Status status = (Status) result;
		// The server logout runs only when status.d() returns true. Otherwise nothing happens.
		if (status.d()) {
			activity.logoutOnServer();
		}
	}
}
