/*
 * Background task that downloads the image at the activity's tweetUrl, stores it through
 * saveCollage and passes the file to shareImage with a fixed package name. A progress dialog stays
 * up from the start of the task until it ends.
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

final class GalleryTweetShareTask extends AsyncTask<Void, Void, String> {

	private ProgressDialog progressDialog;
	private GalleryClickListener host;

	GalleryTweetShareTask(final GalleryClickListener host) {
		this.host = host;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		// null comes only from the catch in downloadAndShare, so a download, decode, save or share
		// failure ends in this toast.
		if (result == null) {
			Toast.makeText(host.activity, "Sharable image not found!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is indeterminate and not cancelable, so the user waits until onPostExecute
		// closes it.
		progressDialog = ProgressDialog.show(host.activity, "", "Please wait...", true, false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return downloadAndShare();
	}

	/**
	 * Downloads the image, stores it and shares it to the Twitter app
	 */
	private String downloadAndShare() {
		try {
			URL url = new URL(host.activity.tweetUrl);
			InputStream in = (InputStream) url.getContent();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			File imageFile = host.activity.saveCollage(bitmap);
			host.activity.shareImage("com.twitter.android", imageFile);
			// Any non-null value counts as success, because onPostExecute checks only for null.
			return "";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
