/*
 * Builds a picture notification for a collage link on a background thread, since it downloads the
 * image over the network. Tapping the notification opens the given app intent, and it carries a
 * TWEET action. With the Twitter app installed, that action shares the collage saved by
 * saveCollageImage through a FileProvider; otherwise it opens a web tweet page with the text and
 * the encoded link.
 */
package com.bridelor.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bridelor.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

final class TweetNotificationTask extends AsyncTask{
    private Context context;
    private String message;
    private String collageLink;
    private Intent intent;
    private String twitterDefaultMsg;
	TweetNotificationTask(Context context, String message,
			String collageLink, Intent intent, String twitterMsg) {
		this.context = context;
		this.message = message;
		this.collageLink = collageLink;
		this.intent = intent;
		this.twitterDefaultMsg = twitterMsg;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return buildNotification();
	}

	private Void buildNotification() {
		NotificationManager mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
		if(message != null && !message.trim().equals(""))
			style.setSummaryText(message);

		InputStream inputStream;
		URL imageUrl;
		Bitmap collageImage = null;
		// A bad URL or a failed download leaves the bitmap null, and the notification is still
		// posted without a picture.
		try {
			imageUrl = new URL(collageLink);
			inputStream = (InputStream) imageUrl.getContent();
			collageImage = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		style.bigPicture(collageImage);

		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), intent, immutableFlag());
		
		Intent tweetIntent;
		if(isPackageInstalled("com.twitter.android")){
			
			tweetIntent = new Intent(android.content.Intent.ACTION_SEND);
			tweetIntent.setType("image/png");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, twitterDefaultMsg);
			File file = MessageReceivingService.saveCollageImage(collageImage, context);
			// The authority must match a FileProvider declared for the app, or getUriForFile
			// throws IllegalArgumentException.
			Uri uri = FileProvider.getUriForFile(context, "com.bridelor", file);
			tweetIntent.putExtra(Intent.EXTRA_STREAM, uri);
			tweetIntent.setPackage("com.twitter.android");
		}else{
			// The tweet text uses Uri.encode (space as %20), while the link uses form encoding
			// (space as +).
			Uri uri = Uri.parse("https://twitter.com/intent/tweet?text="
					+ Uri.encode(twitterDefaultMsg) + "&url=" + MessageReceivingService.encodeUrl(collageLink));
			tweetIntent = new Intent(Intent.ACTION_VIEW, uri);
		}
		// Both pending intents use the current time as the request code, but their intents differ,
		// so neither replaces the other.
		PendingIntent shareIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), tweetIntent, immutableFlag());

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setVisibility(Notification.VISIBILITY_PUBLIC)
				.setSmallIcon(R.mipmap.ic_launcher)
				.addAction(R.drawable.twitter_black, "TWEET",
						shareIntent).setContentTitle("Message from Swachh Map")
				.setAutoCancel(true)
				.setStyle(style);
		if(message != null && !message.trim().equals(""))
			notificationBuilder.setContentText(message);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI); 

		// Random ids run from 1000 to 9998, as for text notifications.
		mNotifyMgr.notify(new Random().nextInt(8999) + 1000,
				notificationBuilder.build());
		return null;
	}
	/**
	 * FLAG_IMMUTABLE exists from API 23 (M); earlier versions get no flags.
	 */
	private static int immutableFlag() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
	}
	/**
	 * Looks up the package; NameNotFoundException means it is not installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
