/*
 * Handles the login server's JSON reply. It stores the returned user id. When success equals 1 and
 * a Google user id is known, it opens ActivitySMS tagged "JustLoggedIn" and finishes the login
 * screen. Other outcomes show an error toast. The progress dialog is dismissed first on both the
 * success and error paths.
 */
package com.bridelor;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.bridelor.net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseCallback implements ApiCallback {
    private ActivityLogin activity;

    LoginResponseCallback(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.loginProgressDialog.dismiss();
        try {
            // Getting JSONObject from JSON String
            activity.jsonResponse = new JSONObject(response);
            if (activity.jsonResponse.getString("success") != null) {
                JSONObject user = activity.jsonResponse.getJSONObject("user");
                String res = activity.jsonResponse.getString("success");
                // The user id is saved before googleUserId and the success code are checked, so
                // even a rejected login overwrites the stored id.
                activity.setStringPref("user_id", user.getString("id"));
                if (activity.googleUserId == null) {
                    Toast.makeText(activity.getApplicationContext(), "Error occurred while Logging in ...", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(res) == 1) {
                    if (activity.googleUserId != null) {
                        // Only Google sign-ins set the key_isGplusLogIn flag and send the
                        // Login/Successful/Google analytics event; other sign-ins go straight to
                        // the SMS screen.
                        if(activity.signingInWithGoogle) {
                            activity.setBooleanPref("key_isGplusLogIn", true);
                            activity.analyticsTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Login").setAction("Successful").setLabel("Google").build());
                        }
                        Intent intent = new Intent(activity, ActivitySMS.class);
                        activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, "JustLoggedIn"));
                        // Finishing removes the login screen from the back stack, so pressing back
                        // in ActivitySMS does not return here.
                        activity.finish();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Error occured while Logging in ...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Error occured while Logging in ...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), "Error occured while Logging in ...", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A reply without the success or user key, or not JSON, is an error too.
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Error occured while Logging in ...", Toast.LENGTH_SHORT).show();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * A network error only dismisses the progress dialog and shows no message.
     */
    @Override
    public void onError(VolleyError error) {
        activity.loginProgressDialog.dismiss();
    }
}
