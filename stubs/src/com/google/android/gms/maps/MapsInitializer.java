/* Stand-in for the Google Maps Android API (the real renderer needs Google Play services): only the members the app calls. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /** Nothing to load for the stand-in; 0 is success. */
    public static int initialize(Context context) {
        return 0;
    }
}
