/*
 * Handles taps on the centre pin. For statuses 0, 10, 11 and 400 it forces marker mode off and
 * shows the server message as the reason. Otherwise it toggles marker mode, anchoring a newly
 * enabled marker at the camera centre. Either way refreshData then redraws the pin, the marker
 * view and the circle.
 */
package com.bridelor;

import android.view.View;
import android.widget.Toast;

final class MarkerToggleClickListener implements View.OnClickListener {
    private CaptureImageFragment fragment;

    MarkerToggleClickListener(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        /**
         * Marker work
         */
        String msg = "Marker options not available.\n" + fragment.statusMessage;

        if (fragment.serverStatus == 10 || fragment.serverStatus == 0) {
            fragment.markerMode = false;
            fragment.refreshData();
            Toast.makeText(fragment.activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return;
        } else if (fragment.serverStatus == 11) {
            fragment.markerMode = false;
            fragment.refreshData();
            Toast.makeText(fragment.activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return;
        } else if (fragment.serverStatus == 400) {
            fragment.markerMode = false;
            fragment.refreshData();
            Toast.makeText(fragment.activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return;
        } else {
            if (fragment.markerMode) {
                fragment.markerMode = false;
            } else {
                // Set
                fragment.markerMode = true;
                // The marker starts at the current camera target so it matches the centred marker
                // image. refreshData may still turn the mode back off when the key_centerMarker
                // preference is false.
                fragment.markerLatLng = fragment.map.getCameraPosition().target;
            }
            fragment.refreshData();
            return;
        }
    }
}
