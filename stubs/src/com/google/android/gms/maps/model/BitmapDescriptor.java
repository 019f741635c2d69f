/* Stand-in for the Google Maps Android API (the real renderer needs Google Play services): only the members the app calls. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
