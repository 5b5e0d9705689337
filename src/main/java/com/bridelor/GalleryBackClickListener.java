/*
 * Click listener that makes a view in ActivityGallery run the activity's onBackPressed, the same
 * path the system back key takes.
 */
package com.bridelor;

import android.view.View;

final class GalleryBackClickListener implements View.OnClickListener {
    private ActivityGallery activity;

    GalleryBackClickListener(ActivityGallery activityGallery) {
        this.activity = activityGallery;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
