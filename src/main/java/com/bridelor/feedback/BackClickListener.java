/*
 * Forwards a click on the notification page's back image to
 * NotificationFragment.onLocationDisabled, which hides the feedback UI.
 */
package com.bridelor.feedback;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private NotificationFragment fragment;

    BackClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onLocationDisabled();
    }
}
