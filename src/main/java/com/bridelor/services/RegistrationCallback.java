/*
 * Handles the server reply to a registration request. Success saves the id and clears the
 * first-launch flag, an error sets the flag again, and both stop the service.
 */
package com.bridelor.services;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

final class RegistrationCallback implements ApiCallback {
    private MessageReceivingService service;
    private String registrationId;

    RegistrationCallback(MessageReceivingService service, String registrationId) {
        this.service = service;
        this.registrationId = registrationId;
    }

    @Override
    public final void onSuccess(String response) {
        SharedPreferences.Editor editor = this.service.prefs.edit();
        editor.putBoolean("key_FirstLaunch", false);
        editor.putString("key_registration_id", this.registrationId);
        // commit writes synchronously, and the stored id lets RegistrationTask skip the server
        // call on the next start.
        editor.commit();
		Log.e("MessageReceivingService", "deliverResultToReceiver-" + 0);
        this.service.stopSelf();
    }

    @Override
    public final void onError(VolleyError error) {
        Log.d("TAG", "errorror roro : " + error.getLocalizedMessage());
        if (error != null) {
            SharedPreferences.Editor editor = this.service.prefs.edit();
            // The id is not stored here, so the next start sends it to the server again.
            editor.putBoolean("key_FirstLaunch", true);
            editor.commit();
    		Log.e("MessageReceivingService", "deliverResultToReceiver-" + 1);
            this.service.stopSelf();
        }
    }
}
