package com.branenia.sms_retriever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS retriever's broadcast and hands the message, or "timeout", to
 * SMSClient.updateMessage, which stores it and passes it on to the started client.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

			switch (status.getStatusCode()) {
				case CommonStatusCodes.SUCCESS:
					String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
					SMSClient.updateMessage(context, message);
					break;
				case CommonStatusCodes.TIMEOUT:
					// The retriever waits about five minutes for the SMS.
					SMSClient.updateMessage(context, "timeout");
					break;
			}
		}
	}
}
