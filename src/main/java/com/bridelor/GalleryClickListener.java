package com.bridelor;

import android.view.View;

/**
 * Each click starts a new GalleryTweetShareTask for the gallery activity.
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
		new GalleryTweetShareTask(this).execute();
	}
}
