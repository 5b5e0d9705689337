/*
 * Hides the owning ActivitySMS's keyboard on any touch and returns false, so the touch still
 * reaches the view's own handling.
 */
package com.bridelor;

import android.view.MotionEvent;
import android.view.View;

final class SmsTouchListener implements View.OnTouchListener {

    private ActivitySMS activity;

    SmsTouchListener(ActivitySMS activitySMS) {
        this.activity = activitySMS;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ActivitySMS.hideKeyboard(this.activity);
        return false;
    }
}
