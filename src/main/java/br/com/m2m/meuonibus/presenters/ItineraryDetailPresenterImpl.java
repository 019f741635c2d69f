/*
 * Draws a chosen itinerary on a map and lists its steps. The view calls onMapReady once the map
 * exists. That call stores the map, shows the journey time, places origin and destination markers,
 * centres the camera on the origin and fills the detail list from the interactor. When the user
 * taps a line in that list, the interactor is asked for its coordinates. It answers through this
 * presenter's OnGetCoordinatesListener callbacks, which either draw the route as a polyline on the
 * stored map or pass the error text to the view.
 */
package br.com.m2m.meuonibus.presenters;

import android.content.Context;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.interfaces.ItineraryDetailFragment;
import br.com.m2m.meuonibus.interfaces.ItineraryDetailInterector;
import br.com.m2m.meuonibus.interfaces.ItineraryDetailPresenter;
import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibus.models.ItineraryDetailItem;
import br.com.m2m.meuonibus.models.ItineraryValue;
import br.com.m2m.meuonibuscommons.models.Coordenada;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class ItineraryDetailPresenterImpl implements ItineraryDetailPresenter, ItineraryDetailInterector.OnGetCoordinatesListener {

    private ItineraryDetailFragment mView;
    private Context mContext;
    private ItineraryDetailInterector mInterector;

    private Itinerary mItinerary;
    private PontoOnibus mBusPointOrigin;
    private PontoOnibus mBusPointDestiny;
    /**
     * Null until onMapReady runs. The marker, camera and polyline code all draw on this map, so
     * they rely on that call having happened first.
     */
    private GoogleMap mGoogleMap;

    public ItineraryDetailPresenterImpl(Context context, ItineraryDetailFragment view, ItineraryDetailInterector interector, Itinerary itinerary, PontoOnibus busPointOrigin, PontoOnibus busPointDestiny) {
        this.mContext = context;
        this.mItinerary = itinerary;
        this.mBusPointOrigin = busPointOrigin;
        this.mBusPointDestiny = busPointDestiny;
        mView = view;
        mInterector = interector;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the helper calls below, because both of them read mGoogleMap.
        mGoogleMap = googleMap;
        mView.loadJourneyTime(mItinerary.getJourneyTimeText());
        loadPointsOnMap();
        moveCameraPosition();
        List<ItineraryDetailItem> itineraryDetailItems = mInterector.getItineraryDetails(mItinerary.getItineraryValues());
        mView.loadItineraryDetails(itineraryDetailItems);
    }

    private void loadPointsOnMap() {
        // Origin and destination get the same stop icon and differ only by their title, which is
        // the stop's nome.
        MarkerOptions originMarkerOptions = new MarkerOptions().position(new LatLng(mBusPointOrigin.latLong.latitude, mBusPointOrigin.latLong.longitude));
        originMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ponto));
        MarkerOptions destinyMarkerOptions = new MarkerOptions().position(new LatLng(mBusPointDestiny.latLong.latitude, mBusPointDestiny.latLong.longitude));
        destinyMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_ponto));
        originMarkerOptions.title(mBusPointOrigin.nome);
        destinyMarkerOptions.title(mBusPointDestiny.nome);
        mGoogleMap.addMarker(originMarkerOptions);
        mGoogleMap.addMarker(destinyMarkerOptions);
    }

    private void moveCameraPosition() {
        // Zoom 12.2 is fixed and the camera is centred on the origin alone, so the destination
        // marker can fall outside the first view.
        CameraPosition cp = new CameraPosition.Builder().target(new LatLng(mBusPointOrigin.latLong.latitude, mBusPointOrigin.latLong.longitude)).zoom(12.2f).build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    @Override
    public void onItineraryLineClickListener(ItineraryValue itineraryValue) {
        mInterector.getCoordinates(itineraryValue, this);
    }

    @Override
    public void onGetCoordinatesSuccess(List<Coordenada> listCoordinates) {
        PolylineOptions options = new PolylineOptions();
        options.width(5);
        options.color(mContext.getResources().getColor(R.color.lineColor));
        // Geodesic segments follow the earth's curvature rather than straight screen lines, and
        // width 5 is in pixels.
        options.geodesic(true);

        // Points are joined in list order, and an empty list yields a polyline with no points.
        // Each success adds another polyline and none are removed here, so routes from earlier
        // taps stay on the map.
        for (Coordenada coordinate : listCoordinates) {
            options.add(new LatLng(coordinate.latitude, coordinate.longitude));
        }
        mGoogleMap.addPolyline(options);
    }

    @Override
    public void onGetCoordinatesError(String message) {
        mView.showMessage(message);
    }
}
