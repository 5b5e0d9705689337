/*
 * Rationale-dialog follow-up for the splash screen's permission request. Result 0 asks the system
 * for the given permissions, and any other result reports 1 to the wrapped callback.
 */
package com.bridelor;

import androidx.core.app.ActivityCompat;

final class PermissionRequestCallback implements ResultCallback {
    private String[] permissions;
    private ActivitySplashScreen screen;
    private ResultCallback callback;

    PermissionRequestCallback(ActivitySplashScreen splashScreen, String[] permissions, ResultCallback callback) {
        this.screen = splashScreen;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public final void onResult(int result) {
        if (result == 0) {
            // Code 12 is the same request code BaseActivity.onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(screen, permissions, 12);
            return;
        }
        callback.onResult(1);
    }
}
