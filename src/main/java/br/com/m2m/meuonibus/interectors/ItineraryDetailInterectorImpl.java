/*
 * Builds display items from a flat itinerary sequence, and fetches the route coordinates of one
 * line from MeuOnibusWS. getItineraryDetails pairs each point entry with the entry right after it,
 * which becomes that point's line. getCoordinates answers asynchronously through the handler
 * callbacks, never by return value.
 */
package br.com.m2m.meuonibus.interectors;

import android.util.Log;

import br.com.m2m.meuonibus.interfaces.ItineraryDetailInterector;
import br.com.m2m.meuonibus.models.ItineraryDetailItem;
import br.com.m2m.meuonibus.models.ItineraryValue;
import br.com.m2m.meuonibus.models.ws.MeuOnibusWS;
import br.com.m2m.meuonibuscommons.handlers.TrajetoHandler;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.ArrayList;
import java.util.List;

public class ItineraryDetailInterectorImpl implements ItineraryDetailInterector{
    @Override
    public List<ItineraryDetailItem> getItineraryDetails(List<ItineraryValue> values) {
        List<ItineraryDetailItem> returnedDetails = new ArrayList<>();

        // Only point entries produce items; a non-point entry is used only as the line of the
        // point before it. For [pointA, line1, pointB] the result is two items: pointA with line1,
        // and pointB with no line.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).isAPoint()) {
                ItineraryDetailItem detailItem = new ItineraryDetailItem();
                detailItem.setPointName(values.get(i).getName());
                detailItem.setIntermediatesCount(values.get(i).getIntermediatesCount());

                // The last entry has no successor, so its item keeps no line name or line, and
                // this guard keeps the lookup inside the list.
                if (i < values.size() - 1) {
                    detailItem.setLineName(values.get(i + 1).getName());
                    detailItem.setLine(values.get(i + 1));
                }

                returnedDetails.add(detailItem);
            }
        }

        return returnedDetails;
    }

    @Override
    public void getCoordinates(final ItineraryValue line, final OnGetCoordinatesListener onGetCoordinatesListener) {
        // The request is chosen by the line's id, but the routes are then matched on idPonto
        // against the line's way value.
        MeuOnibusWS.getTrajetos(line.getId(), new TrajetoHandler() {
            @Override
            public void setTrajetos(ArrayList<Trajeto> trajetos) {
                try {
                    boolean found = false;
                    if (trajetos.size() > 0) {
                        for (Trajeto trajeto : trajetos) {
                            // The listener is called once per match, so several matches mean
                            // several success calls, and no match means an error.
                            if(trajeto.idPonto == line.getWay()) {
                                found = true;
                                onGetCoordinatesListener.onGetCoordinatesSuccess(trajeto.coordenadas);
                            }
                        }
                    }
                    // Also reached when the list is empty, so an empty response gives the same
                    // error as a list with no match.
                    if (!found) {
                        onGetCoordinatesListener.onGetCoordinatesError("Não foi possível carregar as coordenadas");
                    }
                }catch (Exception e) {
                    // Any exception thrown while matching, including one from the listener's
                    // success call, is logged and turned into the same fixed error message.
                    Log.e(getClass().getSimpleName(), e.getMessage());
                    onGetCoordinatesListener.onGetCoordinatesError("Não foi possível carregar as coordenadas");
                }
            }

            @Override
            public void setErro(Throwable t) {
                Log.e(getClass().getSimpleName(), t.getMessage());
                onGetCoordinatesListener.onGetCoordinatesError("Não foi possível carregar as coordenadas");
            }
        });
    }


}
