/* Stand-in for the Google Maps Android API (the real renderer needs Google Play services): only the members the app calls. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A framework fragment holding a MapView, as the detail screen finds it with getFragmentManager(). */
public class MapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        getMapView().getMapAsync(callback);
    }

    private MapView getMapView() {
        if (mapView == null) {
            mapView = new MapView(getActivity());
        }
        return mapView;
    }
}
