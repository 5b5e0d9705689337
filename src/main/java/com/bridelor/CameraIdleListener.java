/*
 * When the camera settles after a move while marker mode is on, takes the camera centre as the
 * marker and revalidates it through updateMarkerPosition. The moving flag is cleared on every
 * idle.
 */
package com.bridelor;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
    private CaptureImageFragment fragment;

    CameraIdleListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraIdle() {
        Log.e("FragCapturImg", "onCameraIdle");
        if (fragment.cameraMoving && fragment.markerMode) {
            fragment.markerLatLng = fragment.map.getCameraPosition().target;
            fragment.updateMarkerPosition(fragment.markerLatLng);
        }
        fragment.cameraMoving = false;
    }
}
