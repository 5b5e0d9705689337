/*
 * The button index is ignored, so any dialog button using this listener closes the login screen
 * directly instead of going through onBackPressed.
 */
package com.bridelor;

import android.content.DialogInterface;

/**
 * A click listener that finishes the Login Activity.
 */
final class LoginFinishClickListener implements DialogInterface.OnClickListener {

    private ActivityLogin activity;

    LoginFinishClickListener(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
