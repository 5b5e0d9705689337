package com.bridelor;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Used after the camera permission was denied for good, when it can no longer be asked for: OK
 * opens the app's settings page, where it can be granted; CANCEL does nothing.
 */
final class PermissionDeniedCallback implements ResultCallback {
    private BaseActivity activity;

    PermissionDeniedCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onResult(int result) {
        if (result == 0) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
