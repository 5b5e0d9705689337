// Stand-in for the Google Maps Android API (Play services) Circle, used because
// Play services is not available here.
package com.google.android.gms.maps.model;

/** A circle on a GoogleMap, keeping the values of the options it was added with. */
public final class Circle {
    private LatLng center;
    private final double radius;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;

    /** Stand-in's own: made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }
}
