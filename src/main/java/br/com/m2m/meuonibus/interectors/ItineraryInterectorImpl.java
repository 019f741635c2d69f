/*
 * Loads bus stops around a map coordinate, and itineraries between two places, passing each
 * asynchronous result on to the caller's listener. Stops come from MeuOnibusWS using the search
 * radius saved in settings, and itineraries come from ItineraryService. On both paths a failure
 * reaches the listener only as a message string.
 */
package br.com.m2m.meuonibus.interectors;

import android.content.Context;
import android.util.Log;

import br.com.m2m.meuonibus.interfaces.ItineraryInterector;
import br.com.m2m.meuonibus.interfaces.OnGetItineraryListener;
import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibus.models.ws.MeuOnibusWS;
import br.com.m2m.meuonibus.service.ItineraryService;
import br.com.m2m.meuonibuscommons.handlers.PontoOnibusHandler;
import br.com.m2m.meuonibuscommons.models.AjustesOpcaoRaioBusca;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ItineraryInterectorImpl implements ItineraryInterector {

    @Override
    public void loadBusPointsByCoordinates(Context context, final LatLng coordinate, final OnLoadBusPoints listener, final GoogleMap.OnMarkerClickListener onMarkerClickListener) {
        String savedRaio = AjustesOpcaoRaioBusca.getSavedRaio(context);

        // Latitude and longitude are sent as decimal strings built by concatenation, together with
        // the radius read from the context before the request.
        MeuOnibusWS.getPontos(coordinate.latitude + "", coordinate.longitude + "", savedRaio, new PontoOnibusHandler() {
            @Override
            public void setPontosOnibus(ArrayList<PontoOnibus> pontosOnibus) {
                // The coordinate and the marker click listener come back unchanged with the stops,
                // so the interactor holds no state of its own.
                listener.onSuccess(pontosOnibus, coordinate, onMarkerClickListener);
            }

            @Override
            public void setErro(Throwable t) {
                // The throwable's detail is only logged, and the listener gets a fixed message
                // instead.
                Log.e(getClass().getSimpleName(), t.getMessage());
                listener.onError("Não foi possível carregar os pontos para pesquisa.");
            }
        });
    }

    @Override
    public void loadItineraries(Context context, String origin, String destiny, final OnLoadItineraries listener) {
        new ItineraryService(context).get(origin, destiny, new OnGetItineraryListener() {
            @Override
            public void onGetItinerarySuccess(List<Itinerary> itineraries) {
                listener.onLoadItinerariesSuccess(itineraries);
            }

            @Override
            public void onGetItineraryError(String message) {
                listener.onLoadItinerariesError(message);
            }
        });
    }
}
