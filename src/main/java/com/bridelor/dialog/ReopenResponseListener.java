/*
 * Handles the reply to the review or close request. An exact, case-sensitive "success" status
 * gives a confirmation toast. Any other status or an unparseable reply gives an error toast. The
 * dialog closes either way.
 */
package com.bridelor.dialog;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class ReopenResponseListener implements ApiCallback {
    private ReopenDialog dialog;
    
    ReopenResponseListener(ReopenDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onSuccess(String response) {
        String status = "";
        try {
            JSONObject object = new JSONObject(response);
            status = object.getString("status");
        } catch(Exception e) {
            status = "";
            e.getMessage();
        }
        if(status.equals("success")) {
            Toast.makeText(dialog.activity, "We have successfully taken your inputs", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(dialog.activity, "Got error. Please try again!", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
    @Override
    public void onError(VolleyError error) {
        // A network failure closes the dialog with no toast.
        dialog.dismiss();
    }
}
