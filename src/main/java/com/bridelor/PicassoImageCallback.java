package com.bridelor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.e;

/**
 * Keeps the views and marker of one info-window build, so later updates go to those same views.
 */
final class PicassoImageCallback implements com.squareup.picasso.m 
{
	private MarkerInfoWindowAdapter adapter;
	private LinearLayout layout;
	private e marker;
	private ImageView imageView;
	
	PicassoImageCallback(MarkerInfoWindowAdapter adapter, LinearLayout layout, 
			e marker, ImageView imageView) 
	{
		this.adapter = adapter;
		this.layout = layout;
		this.marker = marker;
		this.imageView = imageView;
	}
	
	@Override
	public final void a() 
	{
		layout.setVisibility(View.VISIBLE);
		adapter.a();
	}

	@Override
	public final void b() 
	{
		layout.setVisibility(View.GONE);
		// ic_error takes the place of the picture that was cleared before the load.
		imageView.setImageResource(R.drawable.ic_error);
	}
}
