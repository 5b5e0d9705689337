/*
 * Receives the city-list download result for SearchFragment. On success it stops the refresh
 * spinner, caches the raw response in the application and passes it to parseCities. On error it
 * closes the progress dialog and shows a toast.
 */
package com.bridelor;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

final class CityListCallback implements ApiCallback {

	private SearchFragment fragment;

	CityListCallback(final SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String response) {
		fragment.swipeRefresh.setRefreshing(false);
		((SwachhApplication) fragment.activity.getApplication()).saveCity(response);
		fragment.parseCities(response);
	}

	@Override
	public void onError(VolleyError error) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
			fragment.progressDialog = null;
		}
		fragment.swipeRefresh.setRefreshing(false);
		Toast.makeText(fragment.activity, "Please check your internet connection to sync the city list",
				Toast.LENGTH_SHORT).show();
	}
}
