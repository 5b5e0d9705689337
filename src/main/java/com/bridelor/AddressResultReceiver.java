/*
 * Receives FetchAddressIntentService's geocoding result on the handler's thread. On success it
 * stores the address and city, then updates the screen text. It then asks the server whether the
 * area is served, handing the reply to AddressResponseListener.
 */
package com.bridelor;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

final class AddressResultReceiver extends ResultReceiver {

    final CaptureImageFragment fragment;

    public AddressResultReceiver(CaptureImageFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    /**
     * Receives data sent from FetchAddressIntentService, stores the address
     * and checks whether the service is available in the area.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Display the address string
        // or an error message sent from the intent service.

        if (resultCode == 0) {
            // Result code 0 is the only success case; both the address and the city come from the
            // result bundle.
            fragment.activity.setStringPref("key_myAddress", resultData.getString("com.bridelor.RESULT_DATA_KEY"));
            fragment.activity.setStringPref("key_city", resultData.getString("key_city"));
            Log.i("TAG", "Swachh Map Address: " + fragment.activity.getStringPref("key_myAddress"));
            fragment.activity.runOnUiThread(new CityTextUpdater(this, resultData));
        } else {
            // On failure the stored city is left as it is, so the server check below uses whatever
            // city an earlier lookup saved.
            fragment.activity.runOnUiThread(new AddressTextUpdater(this, resultData));
        }
        // Lower-cased with spaces replaced, e.g. "Port Town" becomes "port%20town"; no other
        // character is escaped.
        String city = fragment.activity.getStringPref("key_city").toLowerCase().replace(" ", "%20");
        String link = "http://www.civicreport.example/Webservices/initial_check.php/?tag=initial_check&user_id="
                + fragment.activity.getStringPref("user_id") + "&city=" + city
                + "&latitude=" + fragment.activity.getDoublePref("key_latitude")
                + "&longitude=" + fragment.activity.getDoublePref("key_longitude");
        fragment.activity.apiClient.get(link, new AddressResponseListener(fragment, city));
        // Cleared once the server request is queued, not when it answers, so the fragment may
        // start another lookup while the check is still in flight.
        fragment.addressRequestPending = false;
    }
}
