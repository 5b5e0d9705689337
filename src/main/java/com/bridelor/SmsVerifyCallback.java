/*
 * Handles the server reply to an SMS verification request for ActivitySMS. On a success status it
 * stores the verified number, marks the user logged in and opens DemoVideoActivity; otherwise it
 * shows the server's message or the error's message.
 */
package com.bridelor;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.branenia.sms_retriever.SMSClient;
import com.bridelor.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsVerifyCallback implements ApiCallback {
    private ActivitySMS activity;

    SmsVerifyCallback(ActivitySMS activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final String response) {
        activity.dismissProgressDialog();
        SMSClient.clear(activity);

        try {
            final JSONObject data = new JSONObject(response);
            final String message = data.getString("message");
            final String status = data.getString("status");
            // The status match ignores case, so "Success" and "SUCCESS" both pass; any other
            // status shows the server message.
            if(!status.toLowerCase().equals("success")) {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                // A rejection resets the stored number to "0".
                activity.setStringPref("key_mobile_number", "0");
                return;
            }
            // The number entered earlier waits under key_temp_mobile_number and only becomes
            // key_mobile_number once the server confirms it.
            activity.setStringPref("key_mobile_number", activity.getStringPref("key_temp_mobile_number"));
            activity.setBooleanPref("key_IsWaitingForSms", false);
            activity.setBooleanPref("key_isLoggedIn", true);
            SMSClient.clear(activity);
            final Intent intent = new Intent(activity, DemoVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            Toast.makeText(activity.getApplicationContext(), "Your phone number is verified.", Toast.LENGTH_LONG).show();
            activity.finish();
        } catch (JSONException ex) {
            // The progress dialog is already dismissed before parsing, so a malformed reply leaves
            // only this toast.
            Toast.makeText(activity.getApplicationContext(), "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        activity.dismissProgressDialog();
        error.getMessage();
        SMSClient.clear(activity);
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
