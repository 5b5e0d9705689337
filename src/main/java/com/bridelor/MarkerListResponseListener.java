/*
 * Turns a marker-list reply into map markers, list rows and the coloured counters on the fragment.
 * If parsing fails or the status is not success, it shows a message, zeroes the counters and
 * clears the list. On success it sorts the entries, adds one map marker per entry with its index
 * as the title, and fills the counters and the message according to the filter. The filter is
 * "around_me", "address", or any other value, which is treated as the user's own reports. It then
 * hands the sorted list to the adapter.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridelor.helper.TimestampComparator;
import com.bridelor.models.MarkerList;
import com.bridelor.models.MarkerList.MarkerData;
import com.bridelor.net.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;

final class MarkerListResponseListener implements ApiCallback 
{
	private NearByMeFragment fragment;
	private ProgressDialog progressDialog;
	/**
	 * filter records which query produced this reply. It must be non-null, because equals is
	 * called on it.
	 */
	private String filter;
	
	MarkerListResponseListener(NearByMeFragment fragment, ProgressDialog progressDialog, String filter) 
	{
		this.fragment = fragment;
		this.progressDialog = progressDialog;
		this.filter = filter;
	}

	@Override
	public final void onSuccess(String response) 
	{
		// Counts dirty reports that have feedback. This total is shown as REOPEN and subtracted
		// from DIRTY in the own-reports view.
		int reopen = 0;
		fragment.markerList = MarkerList.parse(response);
		
		// Backgrounds are reset on every reply, on both the success and the failure path.
		fragment.dirtyText.setBackgroundResource(R.drawable.round_red);
		fragment.cleanText.setBackgroundResource(R.drawable.round_green);
		fragment.invalidText.setBackgroundResource(R.drawable.round_yellow);
		fragment.reopenText.setBackgroundResource(R.drawable.round_blue);

		// Anything other than a non-null list whose status is "success" (ignoring case) takes the
		// empty-state path.
		if (!(fragment.markerList != null && fragment.markerList.getStatus() != null && fragment.markerList.getStatus().equalsIgnoreCase("success"))) 
		{
			Log.e("FragNearByMe", "(markerList == null");
			
			try
			{
				// When parse returned null this line throws, and the catch keeps the logging from
				// cutting the path short.
				Log.e("FragNearByMe", "Status-" + fragment.markerList.getStatus());
			} 
			catch (Exception e) { e.printStackTrace(); }
			
			// Falls back to "No Data Present" when the list is null or its message is null or
			// empty.
			String message = (fragment.markerList == null) ? "No Data Present" : fragment.markerList.getMessage();
			
			if (message == null || message.length() == 0) message = "No Data Present";
			
			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
			
			fragment.showToast(message);
			
			fragment.cleanText.setText("CLEAN : 0");
			fragment.dirtyText.setText("DIRTY : 0");
			
			fragment.invalidText.setVisibility(View.GONE);
			fragment.reopenText.setVisibility(View.GONE);
			
			// Replaced with an empty list, so later reads of markerList or the adapter find no
			// markers from an earlier reply.
			fragment.markerList = new MarkerList();
			fragment.markerAdapter.setMarkers(new ArrayList<MarkerData>());
		}
		else
		{
			Log.e("FragNearByMe", "(markerList != null");
			// Sorting comes before markers are added, so a map title index and an adapter position
			// point at the same entry.
			Collections.sort(fragment.markerList.getMarkerData(), new TimestampComparator());
			for (int i = 0; i < fragment.markerList.getMarkerData().size(); i++) 
			{
				// An entry whose type is not clean, dirty or deleted keeps -1. Any failure while
				// building its marker is caught below, and the loop goes on.
				int resId = -1;
				MarkerData markerData = fragment.markerList.getMarkerData().get(i);

				if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("clean")) 
				{
					resId = R.drawable.ic_green;
				} 
				else if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("dirty")) 
				{
					// A dirty entry with a feedback count above 0 gets the brown icon and is
					// counted as reopened. For example, three such entries make reopen 3.
					if (markerData.getFeedback_count() != null && markerData.getFeedback_count() > 0) 
					{
						resId = R.drawable.ic_brown_2;
						reopen++;
					} 
					else
					{
						resId = R.drawable.ic_red;
					}
				} 
				else if (markerData.getPlaceType() != null && markerData.getPlaceType().equalsIgnoreCase("deleted")) 
				{
					resId = R.drawable.ic_pink;
				}

				try 
				{
					// If the latitude or longitude text fails to parse, that entry gets no map
					// marker but stays in the list and the adapter.
					fragment.googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(markerData.getLatitude()), Double.parseDouble(markerData.getLongitude())))
						.title(i + "").icon(BitmapDescriptorFactory.fromResource(resId)));
				} 
				catch (Exception e) { e.printStackTrace(); }
				
				// Null icon and description are replaced with empty text, so readers of these
				// fields get a string rather than null.
				if (markerData.getIcon() == null) markerData.setIcon("");
				if (markerData.getDescription() == null) markerData.setDescription("");
				// Only the "byMe" filter turns on the clean-site tweet prompt in the info window.
				markerData.setShowDescription(filter.equals("byMe"));
			}
			
			// A new adapter is set on each successful reply. It reads markers by title index from
			// the fragment's adapter.
			fragment.googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(fragment));

			if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
			
			// The counters change only when both counts are present. Otherwise the previous text
			// stays.
			if (fragment.markerList.getGreenCount() != null && fragment.markerList.getRedCount() != null) 
			{
				fragment.cleanText.setText("CLEAN : " + fragment.markerList.getGreenCount());
				fragment.dirtyText.setText("DIRTY : " + fragment.markerList.getRedCount());
			}
			
			String message = "";
			if (filter.equals("around_me"))
			{
				message = "Displaying sites reported around you";
				fragment.invalidText.setVisibility(View.GONE);
				fragment.reopenText.setVisibility(View.GONE);
			} 
			else if (filter.equals("address"))
			{
				String days = "Today";
				// A daysFilter of "7" or "30" picks the matching label, and any other value reads
				// as Today.
				if (fragment.daysFilter.equals("7")) days = "Last 7 days";
				else if (fragment.daysFilter.equals("30")) days = "Last 30 days";
				message = "Displaying sites reported in " + fragment.searchText + " for " + days;
				fragment.invalidText.setVisibility(View.GONE);
				fragment.reopenText.setVisibility(View.GONE);
			} 
			else 
			{
				message = "Displaying sites marked by you";
				
				fragment.invalidText.setVisibility(View.VISIBLE);
				// The own-reports view alone shows the INVALID and REOPEN counters. The other two
				// filters hide them.
				fragment.invalidText.setText("INVALID : " + fragment.markerList.getDeleted());
				
				// For example, a red count of 10 with 3 reopened shows "DIRTY : 7" and "REOPEN :
				// 3".
				if (fragment.markerList.getRedCount() != null)
					fragment.dirtyText.setText("DIRTY : " + (fragment.markerList.getRedCount() - reopen));
				
				fragment.reopenText.setVisibility(View.VISIBLE);
				fragment.reopenText.setText("REOPEN : " + reopen);
				
				((SwachhApplication) fragment.activity.getApplication()).setLocationGranted(false);
				((SwachhApplication) fragment.activity.getApplication()).setMarkerList(fragment.markerList);
			}
			
			fragment.showToast(message);
			// Scrolling to the first row before the new list is set makes the list open at the
			// top.
			fragment.recyclerView.scrollToPosition(0);
			
			fragment.markerAdapter.setMarkers(fragment.markerList.getMarkerData());
		} 
	}

	@Override
	public final void onError(VolleyError error) 
	{
		// A network failure leaves the current markers and counters as they are and only shows the
		// retry message.
		if (progressDialog != null && progressDialog.isShowing()) 
			progressDialog.dismiss();
		
		fragment.showToast("Got error\nPlease try again!");
	}
}
