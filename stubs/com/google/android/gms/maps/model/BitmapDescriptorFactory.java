// Stand-in for the Google Maps Android API (Play services) BitmapDescriptorFactory, used because
// Play services is not available here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
