/*
 * Receives SMS text from SMSClient, pulls the OTP out of it, fills the input and submits it.
 * Errors are only logged.
 */
package com.bridelor;

import android.util.Log;

import com.branenia.sms_retriever.SMSClient;

final class SmsReceiverListener implements SMSClient.SmsListener {
    private ActivitySMS activity;

    SmsReceiverListener(ActivitySMS activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String sms) {
        // The pattern accepts a run of 4 to 6 digits as the code.
        String otp = SMSClient.parseOtp(sms, "[0-9]{4,6}");
        activity.otpInput.setText(otp);
        activity.submitOtp(otp);
    }

    @Override
    public final void onError(String error) {
        Log.e(ActivitySMS.TAG, "onError-" + error);
    }
}
