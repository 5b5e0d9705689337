/*
 * Draws or moves a 200 m circle around the current location in marker mode; the radius matches the
 * 200 m limit on the marker's distance. Does nothing until both the map and a fix exist.
 */
package com.bridelor;

import com.google.android.gms.maps.model.CircleOptions;

final class CircleUpdateRunnable implements Runnable {
    private CaptureImageFragment fragment;

    CircleUpdateRunnable(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.map != null && fragment.currentLatLng != null) {
            // A null circle means refreshData cleared the map, so a new one is added; otherwise
            // the existing circle is recentred.
            if (fragment.markerCircle == null) {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(fragment.currentLatLng);
                circleOptions.radius(200.);
                circleOptions.strokeColor(0x4CAF50);
                circleOptions.fillColor(0x604CAF50);
                circleOptions.strokeWidth(4.0f);
                fragment.markerCircle = fragment.map.addCircle(circleOptions);
            } else {
                fragment.markerCircle.setCenter(fragment.currentLatLng);
            }
        }
    }
}
