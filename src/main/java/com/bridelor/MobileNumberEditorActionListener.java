/*
 * Handles the keyboard action key on the mobile-number field of ActivitySMS. On "done" it asks the
 * activity to request an OTP, then hides the keyboard.
 */
package com.bridelor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class MobileNumberEditorActionListener implements TextView.OnEditorActionListener {

    private ActivitySMS activity;

    MobileNumberEditorActionListener(ActivitySMS activitySMS) {
        this.activity = activitySMS;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the "done" editor action is handled.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false leaves any other action to the field's default handling.
            return false;
        }
        this.activity.requestOtp();
        ActivitySMS.hideKeyboard(this.activity);
        // True marks the action as consumed.
        return true;
    }
}
