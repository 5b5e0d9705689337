package com.bridelor;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
    private CaptureImageFragment fragment;

    CameraIdleListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraIdle() {
        Log.e("FragCapturImg", "onCameraIdle");
        if (fragment.cameraMoving && fragment.markerMode) {
            LatLng latLng = fragment.map.getCameraPosition().target;
            fragment.markerLatLng = latLng;
            fragment.updateMarkerPosition(fragment.markerLatLng);
        }
        fragment.cameraMoving = false;
    }
}
