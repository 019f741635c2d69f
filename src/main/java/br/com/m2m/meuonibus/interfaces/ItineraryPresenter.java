/*
 * Presenter contract for the itinerary screen's start, origin and destiny choices, back button and
 * current location request.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.Place;

public interface ItineraryPresenter {
    void onActivityCreated();
    void onOriginSelected(Place place);
    void onDestinySelected(Place place);
    void onButtonBackClicked();
    void onSetCurrentUserLocation();
}
