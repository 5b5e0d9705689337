/*
 * Stores the map on the fragment, then runs setupMap; the order matters because setupMap and later
 * map calls read that field.
 */
package com.bridelor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

final class MapReadyCallback implements OnMapReadyCallback {
    private CaptureImageFragment fragment;

    MapReadyCallback(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        fragment.map = googleMap;
        fragment.setupMap();
    }
}
