/*
 * Forwards location updates from the fused location provider to the tab host activity.
 */
package com.bridelor;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class LocationUpdateCallback extends LocationCallback {
    private TabHostActivity activity;

    LocationUpdateCallback(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // The loop keeps only the last location in the batch. An empty batch leaves it null, and
        // nothing is forwarded.
        Location location = null;
        for (Location l : locationResult.getLocations()) {
            location = l;
        }
        if (location != null) {
            activity.updateLocation(location);
        }
    }
}
