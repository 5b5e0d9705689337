package com.bridelor;

import android.util.Log;

import com.google.android.gms.maps.e;
import com.google.android.gms.maps.model.LatLng;

final class CameraIdleListener implements e {
    private CaptureImageFragment fragment;

    CameraIdleListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        Log.e("FragCapturImg", "onCameraIdle");
        if (fragment.cameraMoving && fragment.markerMode) {
            LatLng latLng = fragment.map.a().target;
            fragment.markerLatLng = latLng;
            fragment.updateMarkerPosition(fragment.markerLatLng);
        }
        fragment.cameraMoving = false;
    }
}
