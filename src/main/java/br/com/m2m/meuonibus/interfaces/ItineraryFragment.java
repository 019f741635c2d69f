/*
 * View contract for the itinerary search screen. It has show and hide pairs for the progress
 * indicators, the place list, the web view and the search container, setters for the origin,
 * destiny and location text, and a hook that installs the web view client.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.adapters.ItineraryWebViewClientAdapter;
import br.com.m2m.meuonibus.models.Place;

import java.util.List;

public interface ItineraryFragment {
    void showProgress();
    void hideProgress();
    void showPlacesProgress();
    void hidePlacesProgress();
    void showPlacesListView();
    void hidePlacesListView();
    void showWebView();
    void hideWebView();
    void hideKeyboard();
    void initializeWebView(ItineraryWebViewClientAdapter itineraryWebViewClientAdapter);
    void setOrigin(String text);
    void setDestiny(String text);
    void updatePlacesFilter(List<Place> placeList);
    void showPlacesSearchContainer();
    void hidePlacesSearchContainer();
    void setCurrentUserLocation(String address);
}
