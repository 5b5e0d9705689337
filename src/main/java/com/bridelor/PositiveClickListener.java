/*
 * Positive-button handler for showAlertDialog: it reports 0 to the optional callback, and a null
 * callback makes the press just close the dialog.
 */
package com.bridelor;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;
    private ResultCallback callback;

    PositiveClickListener(BaseActivity baseActivity, ResultCallback callback) {
        this.activity = baseActivity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(0);
        }
    }
}
