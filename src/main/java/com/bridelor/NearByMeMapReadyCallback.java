/*
 * Stores the ready GoogleMap on the fragment, then calls showNotificationPoint, so that call can
 * rely on googleMap being set.
 */
package com.bridelor;

import com.google.android.gms.maps.GoogleMap;

final class NearByMeMapReadyCallback implements com.google.android.gms.maps.OnMapReadyCallback 
{
	private NearByMeFragment fragment;

	NearByMeMapReadyCallback(NearByMeFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onMapReady(GoogleMap googleMap) 
	{
		fragment.googleMap = googleMap;
		fragment.showNotificationPoint();
	}
}
