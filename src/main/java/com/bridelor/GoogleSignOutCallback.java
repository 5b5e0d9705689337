package com.bridelor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class GoogleSignOutCallback implements ResultCallback<Result> {

	private TabHostActivity activity;

	GoogleSignOutCallback(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Result result) {
		final Status status = (Status) result;
		// The server logout runs only when status.isSuccess() returns true. Otherwise nothing happens.
		if (status.isSuccess()) {
			activity.logoutOnServer();
		}
	}
}
