/*
 * Flags any camera move, whether a gesture or a programmatic one, so CameraIdleListener knows a
 * move happened before the next idle.
 */
package com.bridelor;

import com.google.android.gms.maps.GoogleMap;

final class CameraMoveStartListener implements GoogleMap.OnCameraMoveStartedListener {
    private CaptureImageFragment fragment;

    CameraMoveStartListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        fragment.cameraMoving = true;
    }
}
