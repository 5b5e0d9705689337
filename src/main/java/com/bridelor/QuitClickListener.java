/*
 * Negative button of a forced update prompt: it closes the dialog and finishes the activity, so
 * the screen can't be used without updating.
 */
package com.bridelor;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;

    QuitClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
