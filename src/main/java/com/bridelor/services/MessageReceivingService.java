/*
 * Shows push notifications and registers the device for cloud messaging. showMessageNotification
 * uses a text notification when the point has no collage link; otherwise it hands off to
 * TweetNotificationTask, which downloads the image and uses saveCollageImage and encodeUrl for its
 * share action. On creation the service prepares the request helper and the "SMSOTP" preferences,
 * then runs RegistrationTask on a new thread. That task and RegistrationCallback read these
 * package-visible fields and stop the service when done.
 */
package com.bridelor.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bridelor.R;
import com.bridelor.TabHostActivity;
import com.bridelor.helper.AppRater;
import com.bridelor.net.ApiRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceivingService extends Service {

	com.google.android.gms.gcm.GoogleCloudMessaging gcmClient;
	SharedPreferences prefs;
	ApiRequester volleyHelper;
	Handler handler = new Handler();
	private static NotificationCompat.Builder notificationBuilder;

	public static void showMessageNotification(Bundle bundle, Context context,
			JSONObject point) {
		String message = bundle.getString("message");
		Log.e("MessageReceivingService", "message-" + message);
		String collageLink = null;
		String twitterMsg = null;
		try {
			// If "collage_image" is missing, the link stays null and the text path is taken. If
			// only "twitterMsgApp" is missing, the tweet path still runs with null tweet text.
			if (point != null) {
				collageLink = point.getString("collage_image");
				twitterMsg = point.getString("twitterMsgApp");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(context, TabHostActivity.class);
		JSONObject jsonObject = new JSONObject();
		for (String key : bundle.keySet()) {
			try {
				// JSONObject.wrap exists only from KitKat, so older versions leave this object
				// empty; it is only logged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("received json", jsonObject.toString());

		if (point != null) {
			intent.putExtra("showPoint", true);
			intent.putExtra("data", point.toString());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// A blank or missing collage link gives a text-only notification, and it is shown only
		// when the message is non-empty.
		if(collageLink == null || collageLink.trim().equals("")){
			if(message != null && !message.equals("")){
				NotificationManager mNotifyMgr = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
				style.bigText(message);

				// Using the current time as the request code keeps each pending intent distinct,
				// so extras from an older notification are not reused.
				PendingIntent pendingIntent = PendingIntent.getActivity(context,
						(int) System.currentTimeMillis(), intent,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
				Notification notification = null;
				notificationBuilder = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.logo)
						.setContentTitle("New Message on Swachh Map")
						.setContentText(message).setContentIntent(pendingIntent)
						.setAutoCancel(true).setStyle(style);
				notification = notificationBuilder.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_SOUND;
				// nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998; a repeated id
				// replaces the earlier notification.
				mNotifyMgr.notify(new Random().nextInt(8999) + 1000, notification);
			}
		}else{
			new TweetNotificationTask(context, message, collageLink, intent, twitterMsg).execute();
			new AppRater(context).onSignificantEvent(true);
		}
	}


	/**
	 * Writes the bitmap as PNG to a fixed images/collage.png under app-private files, replacing
	 * any earlier file, so only the latest collage is kept. It returns null only when the folder
	 * cannot be made.
	 */
	static File saveCollageImage(Bitmap bitmap, Context context) {
		File folder = new File(context.getFilesDir(), "images");
		if(!folder.exists()){
			if(!folder.mkdirs() && !folder.isDirectory()){
				return null;
			}
		}
		File imageFile = new File(folder, "collage.png");
		if(imageFile.exists())
			imageFile.delete();
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			IOUtils.closeQuietly(fileOutputStream);
		}
		return imageFile;
	}


	/**
	 * Form-encodes a string as UTF-8 (for example, spaces become '+') and turns the checked
	 * exception into a RuntimeException.
	 */
	public static String encodeUrl(String url) {
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.wtf("TAG", "UTF-8 should always be supported", e);
			throw new RuntimeException("URLEncoder.encode() failed for " + url);
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
		volleyHelper = new ApiRequester(getApplication());
		Log.i("TAG", "Service started");
		prefs = getSharedPreferences("SMSOTP", Context.MODE_PRIVATE);
		gcmClient = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(getBaseContext());
		Log.i("TAG", "isFirstLauch:"
				+ prefs.getBoolean(getString(R.string.first_launch), true));
		Log.i("TAG", "Register calling");
		// The blocking GCM register call runs off the main thread. prefs and volleyHelper are set
		// above because the task reads them.
		if (gcmClient != null)
			new Thread(new RegistrationTask(this)).start();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

}
