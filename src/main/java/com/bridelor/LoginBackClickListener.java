/*
 * A dialog button listener that sends the login activity a back press, whichever button index it
 * is attached to.
 */
package com.bridelor;

import android.content.DialogInterface;

final class LoginBackClickListener implements DialogInterface.OnClickListener {

    private ActivityLogin activity;

    LoginBackClickListener(ActivityLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onBackPressed();
    }
}
