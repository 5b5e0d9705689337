/*
 * Stores and relays one-time codes from SMS. updateMessage saves a message in a private
 * preferences file under key_otp, or a blank for null or "timeout", and then sends a local
 * broadcast with ACTION_RECEIVED_OTP. start registers a local receiver for that action, asks the
 * SMS Retriever client to begin listening, and replays any non-empty cached code to the listener.
 * The receiver sends null or "timeout" to onError and any other text to onSuccess. stop clears the
 * listener and unregisters the receiver, and clear blanks the cached code without broadcasting.
 */
package com.branenia.sms_retriever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSClient {
	private static final String PREF_NAME = "SMSClient";
	/**
	 * The same name is used as the preferences key and as the Intent extra, so the cached value
	 * and the broadcast payload are both found under key_otp.
	 */
	public static final String PREF_KEY_OTP = "key_otp";
	public static final String ACTION_RECEIVED_OTP = "action.received.otp";
	String TAG =PREF_NAME;

	private SharedPreferences pref;
	private final Context context;
	private final SmsRetrieverClient retrieverClient;

	private BroadcastReceiver otpReceiver;

	public SMSClient(Context context) {
		this.context = context;
		retrieverClient = SmsRetriever.getClient(context);
	}


	/**
	 * Called with the text to relay. commit() writes synchronously, so the cache is up to date
	 * before any receiver runs.
	 */
	public static void updateMessage(Context context, String message) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		// The match ignores case, so "TIMEOUT" is also stored as "" and is never replayed by
		// start.
		if (message == null || message.equalsIgnoreCase("timeout")) {
			pref.edit().putString(PREF_KEY_OTP, "").commit();
		} else {
			pref.edit().putString(PREF_KEY_OTP, message).commit();
		}

		// The broadcast carries the original message, not the blanked value: updateMessage(ctx,
		// "timeout") stores "" but broadcasts "timeout", which the receiver passes to
		// onError("timeout").
		LocalBroadcastManager.getInstance(context)
				.sendBroadcast(
						new Intent(ACTION_RECEIVED_OTP)
								.putExtra(PREF_KEY_OTP, message)
				);
	}

	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		pref.edit().putString(PREF_KEY_OTP, "").commit();
	}

	/**
	 * Only the text before the first newline is searched, and an empty string is returned when
	 * nothing matches. For "Code 1234 or 5678\nthanks" with pattern "\\d+", the matches are 1234
	 * and then 5678, so the result is "5678". The message must not be null.
	 */
	public static String parseOtp(String message, String patternString) {
		String[] split = message.split("\n");
		Pattern pattern = Pattern.compile(patternString);
		Matcher matcher = pattern.matcher(split[0]);
		String otp = "";

		// the last match in the first line wins
		while (matcher.find()) {
			otp = matcher.group();
		}
		return otp;
	}

	/**
	 * Read through SMSClient.this by both the receiver and the retriever failure callback, so
	 * setting it to null in stop silences both.
	 */
	SmsListener smsListener;

	public void start(SmsListener smsListener) {

		this.smsListener=smsListener;

		// This must be set before the cache read at the end of this method.
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		IntentFilter intentFilter = new IntentFilter(ACTION_RECEIVED_OTP);

		// A receiver of an earlier start goes, so each OTP is delivered once.
		if (otpReceiver != null)
			LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
		otpReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String otp = intent.getStringExtra(SMSClient.PREF_KEY_OTP);
				if(SMSClient.this.smsListener!=null) {
					if (otp == null || otp.equalsIgnoreCase("timeout")) {
						SMSClient.this.smsListener.onError(otp);
					} else {
						SMSClient.this.smsListener.onSuccess(otp);
					}
				}
			}
		};

		LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, intentFilter);

		// The success callback does nothing. On failure onError receives "", which is distinct
		// from the null or "timeout" values that come from a broadcast.
		Task<Void> task =  retrieverClient.startSmsRetriever();
		task.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {

			}
		});
		task.addOnFailureListener(new OnFailureListener(){

			@Override
			public void onFailure(@NonNull Exception e) {
				if(SMSClient.this.smsListener!=null)
					SMSClient.this.smsListener.onError("");
				Log.e(TAG, "addOnFailureListener-" + e.getMessage());
			}
		});

		// This replay runs after the receiver is registered. A code stored by updateMessage before
		// start is therefore still delivered once, here.
		String cacheOTP = pref.getString(PREF_KEY_OTP, "");
		if (cacheOTP.length() > 0) {
			if(smsListener!=null)
				smsListener.onSuccess(cacheOTP);
		}

	}

	/**
	 * otpReceiver keeps its reference after unregistering, and the next start unregisters it again
	 * before replacing it.
	 */
	public void stop() {

		smsListener=null;

		if (otpReceiver != null)
			LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
	}

	/**
	 * onError is given null, "timeout" in any case, or "" when the retriever fails to start.
	 */
	public interface SmsListener {
		void onSuccess(String otp);

		void onError(String otp);
	}
}
