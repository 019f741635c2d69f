/* Stand-in for the Google Maps Android API (the real renderer needs Google Play services): only the members the app calls. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> shown;

    /** Made by the map, which hands the list of what it shows. */
    public Marker(MarkerOptions options, List<Marker> shown) {
        this.options = options;
        this.shown = shown;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void remove() {
        shown.remove(this);
    }
}
