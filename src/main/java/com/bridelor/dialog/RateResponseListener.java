/*
 * Handles the feedback reply. It dismisses the progress dialog, toasts the server's "message"
 * field and closes the RateDialog. If the reply is not JSON or has no such field, it toasts a
 * thank-you text instead.
 */
package com.bridelor.dialog;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class RateResponseListener implements ApiCallback {
    private RateDialog dialog;
    
    RateResponseListener(RateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onSuccess(String response) {
        dialog.progressDialog.dismiss();
        String message = "";
        try {
            JSONObject object = new JSONObject(response);
            message = object.getString("message");
        } catch(Exception e) {
        	// Covers both unparseable replies and a missing "message" key, since getString throws
        	// in either case.
        	message = "Thanks for your feedback";
            e.getMessage();
        }
        Toast.makeText(dialog.activity, message, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
    @Override
    public void onError(VolleyError error) {
        dialog.progressDialog.dismiss();
        Toast.makeText(dialog.activity, "Got error. Please try again!", Toast.LENGTH_SHORT).show();
        // The rating dialog closes on failure too, so a retry means opening it again.
        dialog.dismiss();
    }
}
