/*
 * Result callback for an itinerary request: a list of itineraries on success, otherwise a message.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.Itinerary;

import java.util.List;

public interface OnGetItineraryListener {
    void onGetItinerarySuccess(List<Itinerary> response);
    void onGetItineraryError(String message);
}
