/*
 * Volley callback for the OTP request. It closes the progress dialog, then reads the JSON reply.
 * On "success" it moves the SMS pager to the code-entry page and marks that an SMS is awaited;
 * otherwise it shows the server message. Every path re-enables the request button and hides the
 * progress bar, so the user can retry.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsRequestListener implements ApiCallback {
    private ActivitySMS activity;
    private ProgressDialog progressDialog;


    SmsRequestListener(ActivitySMS activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onSuccess(String response) {

        Log.d(ActivitySMS.TAG, response.toString());
        try {
            // A failure while dismissing is caught, so response handling still runs.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONObject jObj = new JSONObject(response);
            // getString throws JSONException when the key is absent. A reply missing "status" or
            // "message" therefore ends in the error toast, even if the request succeeded.
            String status = jObj.getString("status");
            String message = jObj.getString("message");
            Log.i("TAG", "SMS json: " + jObj.toString());

            // Case-insensitive match: "SUCCESS" and "Success" both take this branch.
            if (status.toLowerCase().equals("success")) {
                activity.setBooleanPref("key_IsWaitingForSms", true);
                // Page 1 is the code-entry page; the message names the number stored under
                // key_temp_mobile_number.
                activity.viewPager.setCurrentItem(1);
                activity.messageView.setText("We've sent an SMS with an activation code\n" +
                        "to: "
                        + activity.getStringPref("key_temp_mobile_number"));

                activity.onOtpSent();
                // The resend view stays hidden until ResendCountDownTimer finishes.
                activity.setResendVisible(false);
            } else {
                Toast.makeText(activity.getApplicationContext(), message,
                        Toast.LENGTH_LONG).show();
            }

            // These two steps run after both branches, so a rejected request can be retried.
            activity.requestButton.setEnabled(true);
            activity.progressBar.setVisibility(View.GONE);
        } catch (JSONException e) {
            Toast.makeText(activity.getApplicationContext(),
                    "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            activity.requestButton.setEnabled(true);
            activity.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onError(VolleyError error) {
        String err = error.getMessage();

        // The toast shows the Volley error message.
        Toast.makeText(activity.getApplicationContext(),
                error.getMessage(), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
        activity.requestButton.setEnabled(true);
        progressDialog.dismiss();
    }
}
