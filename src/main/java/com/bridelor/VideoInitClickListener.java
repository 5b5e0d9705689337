/*
 * Hides the video thumbnail, then initializes the player fragment with the activity's apiKey,
 * passing the activity itself as the second argument.
 */
package com.bridelor;

import android.view.View;

final class VideoInitClickListener implements View.OnClickListener {
    private DemoVideoActivity activity;

    VideoInitClickListener(DemoVideoActivity demoVideoActivity) {
        this.activity = demoVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.thumbImage.setVisibility(View.GONE);
        activity.playerFragment.initialize(activity.apiKey, activity);
    }
}
