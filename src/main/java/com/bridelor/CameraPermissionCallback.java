/*
 * Bridges the camera rationale dialog to the system prompt. Result 0 (OK) asks the activity to
 * request the permissions under code 12, and any other result reports 1 to the waiting callback.
 */
package com.bridelor;

final class CameraPermissionCallback implements ResultCallback {
    private String[] permissions;
    private BaseActivity activity;
    private ResultCallback callback;

    CameraPermissionCallback(BaseActivity activity, String[] permissions, ResultCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public final void onResult(int result) {
        if (result == 0) {
            activity.requestPermissions(permissions);
            return;
        }
        callback.onResult(1);
    }
}
