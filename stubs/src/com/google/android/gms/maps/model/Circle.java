/* Stand-in for the Google Maps Android API (the real renderer needs Google Play services): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final CircleOptions options;
    private final List<Circle> shown;

    /** Made by the map, which hands the list of what it shows. */
    public Circle(CircleOptions options, List<Circle> shown) {
        this.options = options;
        this.shown = shown;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public void remove() {
        shown.remove(this);
    }
}
