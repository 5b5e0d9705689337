/*
 * Turns a latitude and longitude from the intent into an English address line and sends it back
 * through the caller's ResultReceiver. onHandleIntent checks the receiver and location, then tries
 * the geocoder up to three times. deliverResult packs the message and city into a bundle, with
 * result code 0 for success and 1 for failure.
 */
package com.bridelor.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.bridelor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An {@link IntentService} subclass for handling asynchronous
 * task requests in a service on a separate handler thread.
 */
public class FetchAddressIntentService extends IntentService {

	private static final String TAG = "tag";
	private ResultReceiver resultReceiver;

	public FetchAddressIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		resultReceiver = intent.getParcelableExtra("com.bridelor.RECEIVER");
		if (resultReceiver == null){
			Log.wtf(TAG, "No receiver received. There is nowhere to send the results.");
			deliverResult(1, "No receiver received. There is nowhere to send the results.", "");
			return;
		}
		LatLng latLng = intent.getParcelableExtra("com.bridelor.LOCATION_DATA_EXTRA");
		// Geocoder.isPresent() is false when the device has no geocoding backend, and that is
		// reported with the same failure as a missing location.
		if (latLng == null || !Geocoder.isPresent()) {
			String msg = getString(R.string.no_location_data_provided);
			Log.wtf(TAG, msg);
			deliverResult(1, msg, "");
			return;
		}
		String errorMessage="";
		int count =0;
		// try the geocoder lookup up to three times
		do {
			count += 1;
			Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
			List<Address> addresses = null;
			try {
				addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
			} catch (IOException e) {
				errorMessage = getString(R.string.service_not_available);
			} catch (IllegalArgumentException iae) {
				errorMessage = getString(R.string.invalid_lat_long_used);
			}
			// Success ends the loop at once; for example, a result on attempt 2 means attempt 3
			// never runs.
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				ArrayList<String> addressFragments = new ArrayList<>();
				// Address lines are added only when a locality is known; otherwise the success
				// result carries empty text and a null city.
				if (address.getLocality() != null){
					if (address.getMaxAddressLineIndex() == 0)
						addressFragments.add(address.getAddressLine(0));
					else
						for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
							addressFragments.add(address.getAddressLine(i));
						}
				}
				Log.i(TAG, getString(R.string.address_found));
				deliverResult(0, TextUtils.join(", ", addressFragments), address.getLocality());
				break;
			} else {
				// An exception message from this or an earlier attempt is kept, and the generic
				// no-address text is used only when none was set.
				if (errorMessage.isEmpty()) {
					errorMessage = getString(R.string.no_address_found);
				}
				// Failure is reported only after the third attempt: counts 1 and 2 stay silent,
				// while count 3 delivers and also ends the loop.
				if (count>2)
					deliverResult(1, errorMessage, "");
			}
		} while (count < 3);
	}

	/**
	 * Does nothing when no receiver was supplied.
	 */
	private void deliverResult(int resultCode, String message, String city) {
		if (resultReceiver == null)
			return;
		Bundle bundle = new Bundle();
		bundle.putString("com.bridelor.RESULT_DATA_KEY", message);
		bundle.putString("key_city", city);
		resultReceiver.send(resultCode, bundle);
	}
}
