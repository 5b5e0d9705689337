/*
 * Dialog button listener that opens the store page for the package name it was built with, through
 * a VIEW intent on a market URI.
 */
package com.bridelor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private BaseActivity activity;
    private String pkgName;

    UpdateClickListener(BaseActivity baseActivity, String pkgName) {
        this.activity = baseActivity;
        this.pkgName = pkgName;
    }

    /**
     * Opens the app's store page, as the rate dialog's "Rate now" does.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The package name fills the id parameter unchanged; a null pkgName is formatted as the
        // text "null".
        final Uri uri = Uri.parse(String.format("market://details?id=%s", pkgName));
        final Intent intent = new Intent("android.intent.action.VIEW").setData(uri);
        activity.startActivity(intent);
    }
}
