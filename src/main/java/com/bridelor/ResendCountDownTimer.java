/*
 * Countdown for the SMS screen that writes the seconds left into the resend view on each tick.
 * When it finishes, it shows the resend view and calls sendOtpRequest with null.
 */
package com.bridelor;

import android.os.CountDownTimer;

final class ResendCountDownTimer extends CountDownTimer {
    private ActivitySMS activity;

    ResendCountDownTimer(ActivitySMS activity, long millisInFuture, long countDownInterval) {
        super(30 * 1000, 1000);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 29,600 ms left shows "Resend in 29 sec".
        activity.resendCodeView.setText("Resend in " + millisUntilFinished / 1000 + " sec");
    }

    @Override
    public final void onFinish() {
        activity.resendCodeView.setText("Resend");
        activity.setResendVisible(true);
        activity.sendOtpRequest(null);
    }
}
