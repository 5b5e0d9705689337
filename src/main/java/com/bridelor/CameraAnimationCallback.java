package com.bridelor;

import com.google.android.gms.maps.GoogleMap;

final class CameraAnimationCallback implements GoogleMap.CancelableCallback {
    private CaptureImageFragment fragment;

    CameraAnimationCallback(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.refreshData();
    }

    @Override
    public void b() {
        fragment.refreshData();
    }
}
