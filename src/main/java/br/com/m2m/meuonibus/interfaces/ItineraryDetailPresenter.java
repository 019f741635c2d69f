/*
 * Presenter contract notified when the detail map is ready and when an itinerary line is clicked.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.ItineraryValue;

import com.google.android.gms.maps.GoogleMap;

public interface ItineraryDetailPresenter {
    void onMapReady(GoogleMap googleMap);
    void onItineraryLineClickListener(ItineraryValue itineraryValue);
}
