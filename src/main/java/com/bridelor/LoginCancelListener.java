/*
 * Finishes the login activity when the dialog it is attached to is cancelled rather than answered
 * with a button.
 */
package com.bridelor;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {

    private ActivityLogin activity;

    LoginCancelListener(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
