/*
 * Negative-button handler for showAlertDialog: it reports 1 to the optional callback and does
 * nothing without one. The dialog itself closes after the press.
 */
package com.bridelor;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;
    private ResultCallback callback;

    NegativeClickListener(BaseActivity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onResult(1);
        }
    }
}
