/*
 * Handles the reply to a collage share request. A "success" status with a non-empty collageurl
 * starts ShareImageTask, which downloads the image and calls saveBitmap on this listener. Any
 * other reply shows a retry toast. saveBitmap names the file after the marker at
 * fragment.clickedPosition, so that position must still point at the shared marker when the
 * download finishes.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

final class ShareCollageListener implements ApiCallback	
{
	/**
	 * Package-visible so that ShareImageTask can reach the fragment's activity and adapter.
	 */
	final NearByMeFragment fragment;
	private ProgressDialog progressDialog;
	
	ShareCollageListener(NearByMeFragment fragment, ProgressDialog progressDialog)
	{
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onSuccess(String response) 
	{
		if (progressDialog != null && progressDialog.isShowing()) 
			progressDialog.dismiss();
		
		try 
		{
			String message, url;
			// Both start empty, so a non-success status leaves url empty and falls through to the
			// toast.
			message = url = "";
			JSONObject json = new JSONObject(response);
			String status = json.getString("status");
			if (status.equals("success")) 
			{
				message = json.getString("twitterMsgApp");
				url = json.getString("collageurl");
			}
		
			if (url.length() > 0) 
			{
				new ShareImageTask(this, url, message).execute();
				// Returning skips the failure toast, because the task reports its own outcome.
				return;
			}
		
		} 
		catch (Exception e) { e.getMessage(); }
		
		// Another status, malformed JSON or a missing key ends up here with the generic retry
		// message.
		Toast.makeText(fragment.activity, "Please try again later...", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Writes the bitmap to filesDir/images/collage_<place id>.png and returns that file, or null
	 * if the folder cannot be created or the file written.
	 */
	File saveBitmap(Bitmap bitmap) 
	{	
		File imagePath = new File(fragment.activity.getFilesDir(), "images");
		
		// mkdirs can return false when the folder already appeared, so isDirectory is checked
		// before giving up.
		if (!imagePath.exists())
			if (!imagePath.mkdirs()  && !imagePath.isDirectory()) 
				return null;

		File newFile = new File(imagePath, "collage_" + fragment.markerAdapter.getMarker(fragment.clickedPosition).getId() + ".png");
		// Any old file is removed, so each share writes a fresh image for that place. For example,
		// place id 42 always maps to collage_42.png.
		if (newFile.exists()) newFile.delete();
		
		try 
		{
			newFile.createNewFile();
		} 
		catch (IOException e) { e.printStackTrace(); }

		FileOutputStream fos = null;
		try 
		{
			fos = new FileOutputStream(newFile);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} 
		catch (Exception e) { e.printStackTrace(); IOUtils.closeQuietly(fos); return null; }

		return newFile;
	}
	
	@Override
	public final void onError(VolleyError error) 
	{
		if (progressDialog != null && progressDialog.isShowing()) 
			progressDialog.dismiss();
		
		Toast.makeText(fragment.activity, "Please try again later...", Toast.LENGTH_SHORT).show();
	}
}
