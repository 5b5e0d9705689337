/*
 * The back arrow listener for the mark-points screen; a click behaves like the system back key
 * through onBackPressed.
 */
package com.bridelor;

import android.view.View;

final class MarkPointsBackClickListener implements View.OnClickListener {

    private ActivityMarkPoints activity;

    MarkPointsBackClickListener(ActivityMarkPoints activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
