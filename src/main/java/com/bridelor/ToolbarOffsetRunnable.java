/*
 * Sets the help WebView's top margin to 70 minus the toolbar height; a 56-pixel toolbar gives 14.
 * If this runs before the toolbar is laid out, the height reads 0 and the margin becomes 70.
 */
package com.bridelor;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

final class ToolbarOffsetRunnable implements Runnable {
    private ActivityHelp activity;
    private Toolbar toolbar;

    ToolbarOffsetRunnable(ActivityHelp activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.webView.getLayoutParams();
        layoutParams.setMargins(0, 70 - toolbar.getHeight(), 0, 0);
    }
}
