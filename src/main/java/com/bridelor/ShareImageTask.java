/*
 * Downloads the collage image on a background thread, saves it with
 * ShareCollageListener.saveBitmap, and passes the message and the file to fragment.shareImage,
 * with a progress dialog shown during the work. Afterwards, on the UI thread, it toasts when
 * nothing was saved. Otherwise it stores the message and the saved path on the marker at
 * fragment.clickedPosition.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

final class ShareImageTask extends AsyncTask 
{
	private String imageUrl;
	private ProgressDialog progressDialog;
	private String message;
	private ShareCollageListener owner;
	
	ShareImageTask(ShareCollageListener owner, String url, String message) 
	{
		this.owner = owner;
		imageUrl = url;
		this.message = message;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return downloadSharableImage();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// The result is the saved file's path, or null when the download, decode, save or share
		// step threw, including when saveBitmap returned null.
		String path = (String) result;
		
		super.onPostExecute(path);
		try 
		{
			// Any failure while dismissing is ignored, so the result is still handled.
			progressDialog.dismiss();
		} 
		catch (Exception e) {}

		if (path == null) 
		{
			Toast.makeText(owner.fragment.activity, "Sharable image not found!", Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			owner.fragment.markerAdapter.getMarker(owner.fragment.clickedPosition).setMessage(message);
			owner.fragment.markerAdapter.getMarker(owner.fragment.clickedPosition).setPath(path);
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		
		// The dialog is indeterminate and cannot be cancelled, so it stays up until onPostExecute.
		progressDialog = ProgressDialog.show(owner.fragment.activity, "", "loading data to share...", true, false);
		progressDialog.show();
	}
	
	private String downloadSharableImage() 
	{
		try 
		{
			URL url = new URL(imageUrl);
			InputStream in = (InputStream) url.getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			File file = owner.saveBitmap(bitmap);
			// shareImage runs here on the background thread, before the path is returned.
			owner.fragment.shareImage(message, file);
			return file.getPath();
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
