package com.bridelor;

import com.google.android.gms.maps.b;

/**
 * Keeps the map object on the fragment, where other listeners read googleMap.
 */
final class MapReadyCallback2 implements com.google.android.gms.maps.l 
{
	private NearByMeFragment fragment;

	MapReadyCallback2(NearByMeFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void a(b googleMap) 
	{
		// The field is set before showNotificationPoint is called.
		fragment.googleMap = googleMap;
		fragment.showNotificationPoint();
	}
}
