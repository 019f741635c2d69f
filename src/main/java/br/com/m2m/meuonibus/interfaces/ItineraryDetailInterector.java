/*
 * Contract for building itinerary detail items and for fetching the coordinates of one line.
 * Coordinate results arrive later through OnGetCoordinatesListener, not as a return value.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.ItineraryDetailItem;
import br.com.m2m.meuonibus.models.ItineraryValue;
import br.com.m2m.meuonibuscommons.models.Coordenada;

import java.util.List;

public interface ItineraryDetailInterector {

    interface OnGetCoordinatesListener {
        void onGetCoordinatesSuccess(List<Coordenada> coordenadaList);
        void onGetCoordinatesError(String error);
    }

    List<ItineraryDetailItem> getItineraryDetails(List<ItineraryValue> values);

    void getCoordinates(ItineraryValue line, OnGetCoordinatesListener listener);
}
