package com.bridelor;

import android.view.View;

/**
 * An onClickListener that navigates back from the activity.
 */
final class HelpBackClickListener implements View.OnClickListener {

    private ActivityHelp activity;

    HelpBackClickListener(ActivityHelp activity) {
        this.activity = activity;
    }

    /**
     * Runs the activity's own back handling, the same as the system back key.
     */
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
