/*
 * Runs on the UI thread after a geocode hit. It animates the camera to the found position unless
 * the fragment came from a notification, then loads places for the address text in either case.
 */
package com.bridelor;

import com.google.android.gms.maps.model.CameraPosition;

final class MoveCameraRunnable implements Runnable 
{
	private GeocodeRunnable parent;
	private CameraPosition position;
	
	MoveCameraRunnable(GeocodeRunnable parent, CameraPosition position) 
	{
		this.parent = parent;
		this.position = position;
	}
	
	@Override
	public final void run() 
	{
		if (!parent.fragment.fromNotification)
			parent.fragment.googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position));
		
		parent.fragment.loadPlaces("address", parent.address);
	}
}
