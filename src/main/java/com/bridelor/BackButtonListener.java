/*
 * Click listener that turns a click on its view into ActivityContact's onBackPressed.
 */
package com.bridelor;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    private ActivityContact activity;

    BackButtonListener(ActivityContact activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
