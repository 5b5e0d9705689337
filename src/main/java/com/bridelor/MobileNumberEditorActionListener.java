package com.bridelor;

import android.view.KeyEvent;
import android.widget.TextView;

final class MobileNumberEditorActionListener implements TextView.OnEditorActionListener {

    private ActivitySMS activity;

    MobileNumberEditorActionListener(ActivitySMS activitySMS) {
        this.activity = activitySMS;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is the "done" editor action.
        if (i != 6) {
            return false;
        }
        this.activity.requestOtp();
        ActivitySMS.hideKeyboard(this.activity);
        return true;
    }
}
