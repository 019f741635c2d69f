/*
 * View-side contract for itinerary details: it receives the journey time, the detail items,
 * polylines to draw on a given map, and messages to show.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.ItineraryDetailItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public interface ItineraryDetailFragment {
    void loadJourneyTime(String journeyTime);
    void loadItineraryDetails(List<ItineraryDetailItem> detailItemList);
    void loadPolylines(GoogleMap map, PolylineOptions polylineOptions);
    void showMessage(String message);
}
