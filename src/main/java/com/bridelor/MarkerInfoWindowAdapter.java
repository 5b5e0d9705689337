/*
 * Builds the map info window for a tapped marker from the matching MarkerData in the fragment's
 * adapter. The marker title holds the row index that MarkerListResponseListener set, so the window
 * and the list share one index. A single inflated view is refilled on each call. Images load
 * asynchronously, and PicassoImageCallback then calls getInfoContents, which re-shows the open
 * window so it is drawn again with the picture.
 */
package com.bridelor;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bridelor.helper.AppRater;
import com.bridelor.models.MarkerList.MarkerData;

final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter 
{
	private NearByMeFragment fragment;
	/**
	 * This one view is used for every marker, so each call must set every part again. That is why
	 * hidden parts are set to GONE explicitly rather than left alone.
	 */
	private View infoView;

	public MarkerInfoWindowAdapter(NearByMeFragment fragment) 
	{
		this.fragment = fragment;
		infoView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_info_window_new, null);
	}

	@Override
	public final View getInfoWindow(Marker marker) 
	{
		Log.e("getInfoWindow", "getInfoWindow");
		
		try 
		{
			// Remembered so that getInfoContents can re-show this marker after its image arrives.
			fragment.selectedMarker = marker;

			String id = marker.getTitle();
			// The title is the index as text, so "4" reads row 4. A non-numeric title throws, is
			// caught below, and the view is returned without being refilled.
			MarkerData mdata = fragment.markerAdapter.getMarker(Integer.parseInt(id));
			
			fragment.activity.setStringPref("key_pointId", mdata.getId());

			ImageView image = (ImageView) infoView.findViewById(R.id.image);
			TextView date = (TextView) infoView.findViewById(R.id.date);
			TextView ticketId = (TextView) infoView.findViewById(R.id.ticket);
			TextView wardNumber = (TextView) infoView.findViewById(R.id.ward);
			TextView redCount = (TextView) infoView.findViewById(R.id.redCount);
			TextView greenCount = (TextView) infoView.findViewById(R.id.greenCount);
			TextView address = (TextView) infoView.findViewById(R.id.address);
			TextView markerDesc = (TextView) infoView.findViewById(R.id.description);
			LinearLayout dotsLayout = (LinearLayout) infoView.findViewById(R.id.layout_dots);
			
			address.setText(mdata.getAddress());
			
			String ago = AppRater.formatRelativeDate(AppRater.parseTimestamp(mdata.getUpdatedDate()));
			date.setText(ago);

			String ticket = mdata.getTicketId();
			// "-" is treated like null: it means no ticket and hides the line. The ward line below
			// follows the same rule.
			if (ticket != null && !ticket.equals("-")) 
			{
				ticketId.setVisibility(View.VISIBLE);
				ticketId.setText("Ticket Id: "+ ticket);
			} 
			else 
			{
				ticketId.setVisibility(View.GONE);
			}

			String ward = mdata.getWardNumber();
			if (ward != null && !ward.equals("-")) 
			{
				wardNumber.setVisibility(View.VISIBLE);
				wardNumber.setText("Ward No: "+ ward);
			} 
			else 
			{
				wardNumber.setVisibility(View.GONE);
			}
			
			LinearLayout voteLayout = (LinearLayout) infoView.findViewById(R.id.votesLayout);
			
			int red;
			// A missing or non-numeric rate counts as 0. When both rates are 0, the vote row is
			// hidden.
			try { red = Integer.parseInt(mdata.getRedRate()); } 
			catch (Exception e) { red = 0; }
			
			int green;
			try { green = Integer.parseInt(mdata.getGreenRate()); } 
			catch (Exception e) { green = 0; }

			if (green == 0 && red == 0) 
			{
				voteLayout.setVisibility(View.GONE);
			} 
			else 
			{
				voteLayout.setVisibility(View.VISIBLE);
				redCount.setText(red+"");
				greenCount.setText(green+"");
			}

			// A deleted report shows the invalid text and no votes. A clean report shows the tweet
			// prompt only when isShowDescription is set, which happens for the "byMe" filter.
			if (mdata.getPlaceType().equalsIgnoreCase("deleted")) 
			{
				markerDesc.setVisibility(View.VISIBLE);
				markerDesc.setText("Invalid Report: "+ mdata.getDescription() +". Click if unsatisfied");
				infoView.findViewById(R.id.votesLayout).setVisibility(View.GONE);
			} 
			else if (mdata.getPlaceType().equalsIgnoreCase("clean") && mdata.isShowDescription()) 
			{
				markerDesc.setVisibility(View.VISIBLE);
				markerDesc.setText("Your site is clean. Click here to tweet to thank");
				infoView.findViewById(R.id.votesLayout).setVisibility(View.VISIBLE);
			} 
			else
			{
				markerDesc.setVisibility(View.GONE);
				infoView.findViewById(R.id.votesLayout).setVisibility(View.VISIBLE);
			}

			// The branches above can make the vote row visible again, so a marker with no votes is
			// hidden once more here.
			if (green == 0 && red == 0)
				voteLayout.setVisibility(View.GONE);
			fragment.activity.setStringPref("key_pointId", mdata.getId().trim());
			String url = mdata.getImage().trim();
			// A non-empty after image takes precedence over the original image.
			if (!(mdata.getAfter_image() == null || mdata.getAfter_image().length() <= 0)) 
			{
				url = mdata.getAfter_image().trim();
			}
			
			// The dots and the image are cleared first, so the refilled view does not show the
			// previous marker's picture while the new one loads.
			dotsLayout.setVisibility(View.GONE);
			image.setImageDrawable(null);
			
			Log.e("getInfoWindow", "url = " + url);
			// A literal "null" or an empty url skips the load, leaving the image blank and the
			// dots hidden.
			if (!(url.equalsIgnoreCase("null") || url.equalsIgnoreCase("")))	
				com.squareup.picasso.Picasso.with(fragment.activity).load("http://www.reports.example/" + url).into(image, new PicassoImageCallback(this, dotsLayout, marker, image));
		
		} 
		catch (NullPointerException e) { e.printStackTrace(); } 
		catch (Exception e) { e.printStackTrace(); }
		
		return infoView;
	}

	@Override
	public final View getInfoContents(Marker marker) 
	{
		Log.e("getInfoContents", "getInfoContents");
		
		// The map draws an info window as a static snapshot, so hiding and re-showing the open one
		// makes it call getInfoWindow again and pick up the loaded image.
		if (fragment.selectedMarker != null && fragment.selectedMarker.isInfoWindowShown()) 
		{
			fragment.selectedMarker.hideInfoWindow();
			fragment.selectedMarker.showInfoWindow();
		}
		
		// Null is returned because the window's content comes from getInfoWindow.
		return null;
	}
}
