package com.bridelor;

import android.view.View;

/**
 * Every click opens the notifications list through showNotificationUI.
 */
final class NotificationClickListener implements View.OnClickListener {

    private TabHostActivity activity;

    NotificationClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNotificationUI();
    }
}
