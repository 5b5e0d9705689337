/*
 * Click listener that forwards a tap on the play control to DemoVideoActivity.onPlayClicked.
 */
package com.bridelor;

import android.view.View;

final class VideoPlayClickListener implements View.OnClickListener {
    private DemoVideoActivity activity;

    VideoPlayClickListener(DemoVideoActivity demoVideoActivity) {
        this.activity = demoVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.onPlayClicked();
    }
}
