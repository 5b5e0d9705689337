/*
 * A dialog button listener that opens the device location settings through
 * ActivityLogin.openLocationSettings, passing along the request code given at construction.
 */
package com.bridelor;

import android.content.DialogInterface;

final class LoginRetryClickListener implements DialogInterface.OnClickListener {

    private ActivityLogin activity;
    private int requestCode;

    LoginRetryClickListener(ActivityLogin activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLogin.openLocationSettings(activity, requestCode);
    }
}
