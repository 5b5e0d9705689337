/*
 * Handles an incoming push broadcast. It marks location as granted on the application object, asks
 * listeners to refresh, then shows a notification built from the extras. When a JSON
 * "point_details" extra is present, that point is also saved, with a title and the message added,
 * as a new "feedback" row with isSkipped set to 0.
 */
package com.bridelor.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.bridelor.SwachhApplication;
import com.bridelor.database.DatabaseHelper;
import com.bridelor.services.MessageReceivingService;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			try {
				SwachhApplication swachhApplication = (SwachhApplication) context
						.getApplicationContext();
				swachhApplication.setLocationGranted(true);
				// This is sent before any parsing, so the location flag and the refresh request
				// happen even when the payload later fails to parse.
				context.sendBroadcast(new Intent("action_refresh_byme_data"));
				String data = bundle.getString("point_details");
				if (data == null) {
					MessageReceivingService.showMessageNotification(bundle,
							context, null);
					Log.e("Notification", "data - null");
					return;
				}
				// Malformed JSON throws here and is caught below, so neither the notification nor
				// the row is produced.
				JSONObject point = new JSONObject(data);
				Log.e("Notification", "data - " + point);
				MessageReceivingService.showMessageNotification(bundle,
						context, point);
				// store the received notification details in database in table
				// "feedback"
				point.put("title", "BrideLor notification");
				// These keys are added after the notification was built, so only the stored row
				// carries them, not the data passed to the activity intent.
				point.put("message", bundle.getString("message"));
				String extras = point.toString();
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("data", extras);
				values.put("isSkipped", 0);
				db.insert("feedback", null, values);
				db.close();
				dbHelper.close();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
