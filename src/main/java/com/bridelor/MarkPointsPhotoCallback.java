/*
 * A Picasso load callback for the mark-points photo. A loaded image gets a shadow background
 * drawable, and a failed load is only logged.
 */
package com.bridelor;

import android.util.Log;

import com.squareup.picasso.Callback;

final class MarkPointsPhotoCallback implements Callback {
    private ActivityMarkPoints activity;

    MarkPointsPhotoCallback(ActivityMarkPoints activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.imageView.setBackgroundResource(R.drawable.ic_shadow2);
    }

    @Override
    public void onError() {
        Log.e("onError", "picasso-onError");
    }
}
