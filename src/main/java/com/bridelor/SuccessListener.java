/*
 * Adapts a Volley string response to ApiCallback by passing the body straight to onSuccess, as
 * ErrorListener does for failures.
 */
package com.bridelor;

import com.android.volley.Response;
import com.bridelor.net.ApiCallback;

final class SuccessListener implements Response.Listener<String> {

	private SwachhApplication application;
	private ApiCallback callback;

	SuccessListener(final SwachhApplication application, final ApiCallback callback) {
		this.application = application;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		callback.onSuccess(response);
	}
}
