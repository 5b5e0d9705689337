/*
 * Registers with cloud messaging on a background thread. When the returned id differs from the
 * stored one, it posts the id to the server as form fields, and RegistrationCallback handles the
 * reply. A registration failure shows an error toast through the service's handler and stops the
 * service.
 */
package com.bridelor.services;

import android.util.Log;

import com.bridelor.R;
import com.bridelor.net.ApiRequester;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class RegistrationTask implements Runnable {
    final MessageReceivingService service;

    RegistrationTask(MessageReceivingService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            String regid = this.service.gcmClient
                    .register(this.service.getString(R.string.project_number));
            // nothing to do when this id is already registered
            if (regid.equalsIgnoreCase(this.service.prefs.getString("key_registration_id", ""))) {
                this.service.stopSelf();
                return;
            }

            Log.i("TAG", "registration id is : " + regid);
            Map<String, String> stringParams = new HashMap<>();
            // The same id is sent as both registrationId and UserId.
            stringParams.put("registrationId", regid);
            stringParams.put("UserId", regid);
            Log.i("TAG", "getParams called");
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("Content-Type", "application/x-www-form-urlencoded");
            Log.i("TAG", "getHeaders called");
            ApiRequester volleyHelper = this.service.volleyHelper;
            String url = "http://www.map-service.example/Webservices/index.php?tag=saveRegistrationId";
            RegistrationCallback callback = new RegistrationCallback(this.service, regid);
            volleyHelper.postFormWithHeaders(url, stringParams, headerParams, callback);
        } catch (IOException e) {
            e.printStackTrace();
            // Toasts need a looper thread, so the error is posted to the handler rather than shown
            // from this worker thread.
            this.service.handler.post(new ErrorToastRunnable(this));
            this.service.stopSelf();
        }
    }
}
