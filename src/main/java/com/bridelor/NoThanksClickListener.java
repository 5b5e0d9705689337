/*
 * Handles declining an optional update: it closes the dialog and starts the message service, the
 * same step checkVersionUpdate takes when no update exists.
 */
package com.bridelor;

import android.content.DialogInterface;

final class NoThanksClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    NoThanksClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startMessageService();
    }
}
