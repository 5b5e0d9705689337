// Stand-in for the Google Maps Android API (Play services) OnMapReadyCallback, used because
// Play services is not available here.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
