/*
 * Callback for a click on one line of an itinerary.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.ItineraryValue;

public interface OnItineraryLineClickListener {
    void onClick(ItineraryValue line);
}
