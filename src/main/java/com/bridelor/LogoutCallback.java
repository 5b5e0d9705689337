/*
 * Handles the server logout reply. It shows a toast only when the JSON status is "success";
 * unreadable replies, other statuses and network errors show nothing.
 */
package com.bridelor;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class LogoutCallback implements ApiCallback {

	private TabHostActivity activity;
	
	LogoutCallback(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String status = jsonObject.getString("status");
			if (status.equals("success")) {
				Toast.makeText(activity.getApplicationContext(), "Logout successfully", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onError(VolleyError error) {

	}
}
