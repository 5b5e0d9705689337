/*
 * Picasso callback for the area logo. Success shows the view. Failure clears the image, hides the
 * view and empties its content description, so a later reply with the same message retries the
 * load.
 */
package com.bridelor;

import android.view.View;

import com.squareup.picasso.Callback;

final class LogoLoadCallback implements Callback {
    private CaptureImageFragment fragment;

    LogoLoadCallback(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.logoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        fragment.logoView.setImageDrawable(null);
        fragment.logoView.setVisibility(View.GONE);
        fragment.logoView.setContentDescription("");
    }
}
