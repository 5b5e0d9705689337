package com.bridelor;

import android.util.Log;

import com.squareup.picasso.m;

final class PicassoImageCallback2 implements m {
    private ActivityMarkPoints activity;

    PicassoImageCallback2(ActivityMarkPoints activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Gives the image view the ic_shadow2 background.
        activity.imageView.setBackgroundResource(R.drawable.ic_shadow2);
    }

    @Override
    public void b() {
        // This path only logs, and the image view is left unchanged.
        Log.e("onError", "picasso-onError");
    }
}
