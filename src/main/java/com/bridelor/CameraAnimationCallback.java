/*
 * Refreshes the fragment's marker display once setupMap's first camera animation ends, whether it
 * finished or was cancelled by another move.
 */
package com.bridelor;

import com.google.android.gms.maps.GoogleMap;

final class CameraAnimationCallback implements GoogleMap.CancelableCallback {
    private CaptureImageFragment fragment;

    CameraAnimationCallback(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.refreshData();
    }

    @Override
    public void onCancel() {
        fragment.refreshData();
    }
}
