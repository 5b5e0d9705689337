/*
 * Geocodes a free-text address off the UI thread and moves the map to the first result that has
 * coordinates. It makes up to two lookups: the first with ", india" appended, the second with the
 * address as given. On a hit it posts MoveCameraRunnable to the UI thread and stops. If the second
 * lookup also fails, it posts ShowMessageRunnable instead.
 */
package com.bridelor;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class GeocodeRunnable implements Runnable 
{
	final NearByMeFragment fragment;
	final String address;
	private boolean closeZoom;

	GeocodeRunnable(NearByMeFragment fragment, String address, boolean closeZoom) 
	{
		this.fragment = fragment;
		this.address = address;
		this.closeZoom = closeZoom;
	}

	@Override
	public final void run() 
	{
		int count = 0;
		do 
		{
			// the first attempt restricts the search to India
			String addr = address;
			// count is raised before the test, so it is 1 on the first pass and 2 on the second,
			// and the value 2 both ends the loop and triggers the failure message.
			if (++count == 1) addr = addr + ", india";
			try 
			{
				Geocoder geocoder = new Geocoder(fragment.activity, Locale.ENGLISH);
				// Up to five candidates are requested, and any without both latitude and longitude
				// is skipped.
				List<Address> results = geocoder.getFromLocationName(addr, 5);

				if (results != null && results.size() > 0) 
				{
					List<LatLng> latLngs = new ArrayList<>();
					for (Address result : results) 
					{
						if (result.hasLatitude() && result.hasLongitude()) 
						{
							latLngs.add(new LatLng(result.getLatitude(), result.getLongitude()));
							LatLng latLng = new LatLng(result.getLatitude(), result.getLongitude());
							// closeZoom picks zoom 14 instead of 11, and the camera always faces
							// north with a 30-degree tilt.
							int zoom = closeZoom ? 14 : 11;
							CameraPosition position = new CameraPosition.Builder()
									.target(latLng)
									.zoom(zoom)
									.bearing(0)
									.tilt(30).build();
							fragment.activity.runOnUiThread(new MoveCameraRunnable(this, position));
							// Returning here skips the second lookup and the failure message.
							return;
						}
					}
				}
			} 
			catch (IOException e) { e.getMessage(); } 
			catch (NullPointerException e) {e.getMessage(); }
			catch (Exception e) { e.getMessage(); }

			// Posted once both attempts have failed.
			if (count == 2)
				fragment.activity.runOnUiThread(new ShowMessageRunnable(this, "Sorry, no Location found..."));
			
		} while (count < 2);
	}
}
