/*
 * Adapts a Volley error response to the app's ApiCallback by passing the error straight to
 * onError.
 */
package com.bridelor;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

final class ErrorListener implements Response.ErrorListener {

	private SwachhApplication application;
	private ApiCallback callback;

	ErrorListener(final SwachhApplication application, final ApiCallback callback) {
		this.application = application;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(error);
	}
}
