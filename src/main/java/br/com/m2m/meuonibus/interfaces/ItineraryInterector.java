/*
 * Contract for loading bus stops near a coordinate and itineraries between an origin and a
 * destiny. Each reports asynchronously through its own nested listener, with either a success call
 * or an error message.
 */
package br.com.m2m.meuonibus.interfaces;

import android.content.Context;

import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface ItineraryInterector {
    interface OnLoadBusPoints {
        /**
         * The searched coordinate and the marker click listener come back with the stops, as given
         * to loadBusPointsByCoordinates.
         */
        void onSuccess(List<PontoOnibus> listPoints, LatLng marker, GoogleMap.OnMarkerClickListener listener);
        void onError(String message);
    }
    void loadBusPointsByCoordinates(Context context, final LatLng coordinate, final OnLoadBusPoints listener, GoogleMap.OnMarkerClickListener onMarkerClickListener);
    void loadItineraries(Context context, String origin, String destiny, final OnLoadItineraries listener);
    interface OnLoadItineraries {
        void onLoadItinerariesSuccess(List<Itinerary> itineraries);
        void onLoadItinerariesError(String message);
    }
}
