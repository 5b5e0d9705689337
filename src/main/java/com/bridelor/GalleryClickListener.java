package com.bridelor;

import android.view.View;

/**
 * Each click starts a new ShareImageTask2 for the gallery activity.
 */
final class GalleryClickListener implements View.OnClickListener 
{
	final ActivityGallery activity;
	
	GalleryClickListener(ActivityGallery activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) 
	{
		new ShareImageTask2(this).execute();
	}
}
