/*
 * Editor action listener for the OTP field. On the keyboard's Done action it verifies the OTP and
 * hides the keyboard.
 */
package com.bridelor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SmsEditorActionListener implements TextView.OnEditorActionListener {
    private ActivitySMS activity;

    SmsEditorActionListener(ActivitySMS activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
                                       KeyEvent event) {
        boolean handled = false;
        // Only Done is consumed; returning false for any other action lets the default editor
        // handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.verifyOtp();
            ActivitySMS.hideKeyboard(activity);
            handled = true;
        }
        return handled;
    }
}
