/*
 * Gives the help WebView a top margin equal to the toolbar's height so the page starts below the
 * toolbar. The height reads 0 until the toolbar has been laid out, so this must run after layout.
 */
package com.bridelor;

import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

final class ToolbarTopMarginRunnable implements Runnable {
    private ActivityHelp activity;
    private Toolbar toolbar;

    ToolbarTopMarginRunnable(ActivityHelp activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.webView.getLayoutParams();
        layoutParams.setMargins(0, toolbar.getHeight(), 0, 0);
    }
}
