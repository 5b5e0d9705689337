/*
 * Handles the server reply to a complaint upload. The progress indicator is hidden first in both
 * outcomes. A reply containing "success" completes the upload on the activity, and any other reply
 * is shown to the user as a short toast.
 */
package com.bridelor;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ComplaintSubmitResponseCallback implements ApiCallback {
    private ActivityMarkPoints activity;

    ComplaintSubmitResponseCallback(ActivityMarkPoints activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.hideProgress();
        if (response != null && response.contains("success")) {
            activity.uploadPointSucessful();
        } else {
            // This default text is shown when the reply cannot be parsed as JSON or has no
            // error_msg string, because the swallowed JSON exception leaves it in place.
            String msg = "We are exceeded the maximum complaints for this ward for today";
            try {
                JSONObject jsonObject = new JSONObject(response);
                msg = jsonObject.getString("error_msg");
            } catch (JSONException je) {
            }

            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.hideProgress();
        Toast.makeText(activity, "Got error. Please try again later.", Toast.LENGTH_SHORT).show();
    }
}
