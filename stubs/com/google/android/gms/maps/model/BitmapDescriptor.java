// Stand-in for the Google Maps Android API (Play services) BitmapDescriptor, used because
// Play services is not available here.
package com.google.android.gms.maps.model;

/** Names a marker image; here the drawable resource id it was made from. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
