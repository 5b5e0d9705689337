/*
 * Passes the help WebView's page load progress (0 to 100) to ActivityHelp.updateProgress, then
 * lets the default WebChromeClient handling run.
 */
package com.bridelor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
    private ActivityHelp activity;

    ProgressWebChromeClient(ActivityHelp activity) {
        this.activity = activity;
    }

    ProgressWebChromeClient(ActivityHelp activity, byte unused) {
        this(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.updateProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
