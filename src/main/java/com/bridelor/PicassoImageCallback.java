/*
 * Reacts to Picasso finishing the info-window image. On success it shows the dots layout and calls
 * getInfoContents, so the open window is drawn again with the picture. On failure it hides the
 * dots and shows an error icon instead.
 */
package com.bridelor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;

final class PicassoImageCallback implements com.squareup.picasso.Callback 
{
	private MarkerInfoWindowAdapter adapter;
	private LinearLayout layout;
	private Marker marker;
	private ImageView imageView;
	
	PicassoImageCallback(MarkerInfoWindowAdapter adapter, LinearLayout layout, 
			Marker marker, ImageView imageView) 
	{
		this.adapter = adapter;
		this.layout = layout;
		this.marker = marker;
		this.imageView = imageView;
	}
	
	@Override
	public final void onSuccess() 
	{
		layout.setVisibility(View.VISIBLE);
		adapter.getInfoContents(marker);
	}

	@Override
	public final void onError() 
	{
		layout.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.ic_error);
	}
}
