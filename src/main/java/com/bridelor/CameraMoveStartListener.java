package com.bridelor;

import com.google.android.gms.maps.f;

final class CameraMoveStartListener implements f {
    private CaptureImageFragment fragment;

    CameraMoveStartListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.cameraMoving = true;
    }
}
