/*
 * Robolectric tests of trip planning. The place picker must return the chosen place or report a
 * failed fetch, and the place adapter must label its places. The trip screen fills its origin from
 * a geocoded rider position and loads directions once both ends are picked.
 * ItineraryInterectorImpl must find itineraries between stops and the stops near a point.
 * escolherLugar drives a picker built from a request intent and returns the picker's result
 * intent; the trip test feeds that intent back to MainActivity as the activity result.
 * GeocoderDeTeste stands in for Geocoder only in the test that names it in @Config.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.m2m.meuonibus.activities.ItineraryDetailActivity;
import br.com.m2m.meuonibus.activities.ItineraryPlaceFilterActivity;
import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.adapters.ItineraryAdapter;
import br.com.m2m.meuonibus.adapters.PlaceAutocompleteAdapter;
import br.com.m2m.meuonibus.interectors.ItineraryInterectorImpl;
import br.com.m2m.meuonibus.interfaces.ItineraryInterector;
import br.com.m2m.meuonibus.models.Itinerary;
import br.com.m2m.meuonibus.models.Place;
import br.com.m2m.meuonibus.util.Util;
import br.com.m2m.meuonibuscommons.models.Coordenada;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItineraryTest extends TestSupport {

    /** Runs the place picker for that type: types the text, taps the first place, gives the result. */
    private static Intent escolherLugar(Intent pedido, String texto) {
        // setup() runs create, start and resume, so the picker's views exist before the text is
        // typed; the typed text drives the place fetch that the wait below depends on.
        ItineraryPlaceFilterActivity picker = Robolectric.buildActivity(ItineraryPlaceFilterActivity.class, pedido).setup().get();
        ((EditText) picker.findViewById(R.id.edt_place_filter)).setText(texto);
        ListView lugares = picker.findViewById(R.id.ltv_places_filter);
        esperar(() -> lugares.getAdapter() != null && lugares.getAdapter().getCount() > 0);
        // Checked after places arrive: the spinner is expected hidden on success, not only on
        // failure.
        assertEquals(View.GONE, picker.findViewById(R.id.places_filter_progress).getVisibility());
        lugares.performItemClick(null, 0, 0);
        // The picker finishes itself with RESULT_OK, and its result intent is what a caller's
        // onActivityResult would receive.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void placePickerGivesBackTheTappedPlaceAndItsType() {
        Intent pedido = new Intent(app(), ItineraryPlaceFilterActivity.class).putExtra("type", "destiny");
        Intent resultado = escolherLugar(pedido, "Estação João");
        // The type extra of the request comes back unchanged, so the caller knows whether origin
        // or destination was picked.
        assertEquals("destiny", resultado.getStringExtra("type"));
        Place place = (Place) resultado.getSerializableExtra("place");
        // A place prints as name, then " - ", then city and state, as the adapter test below also
        // shows.
        assertEquals("Estação João Felipe - Fortaleza CE", place.getProperties().toString());
        // Coordinates list longitude first: index 0 holds -38.5350, the east-west value.
        assertEquals(-38.5350, place.getGeometry().getCoordinates().get(0), 1e-9);
    }

    @Test
    public void placePickerHidesItsSpinnerAndSaysSoWhenThePlacesCannotBeFetched() {
        // The test expects getConfig to hand back the Properties the picker reads, so changing
        // places.url here redirects the picker's next fetch.
        Properties config = Util.getConfig(app());
        String endereco = config.getProperty("places.url");
        // The address keeps one %s for the search text, as the format needs, but points the fetch
        // at a path it cannot read places from.
        config.setProperty("places.url", "http://localhost:8089/sem-lugares?q=%s");
        try {
            Intent pedido = new Intent(app(), ItineraryPlaceFilterActivity.class).putExtra("type", "origin");
            ItineraryPlaceFilterActivity picker = Robolectric.buildActivity(ItineraryPlaceFilterActivity.class, pedido).setup().get();
            ((EditText) picker.findViewById(R.id.edt_place_filter)).setText("Praia de Iracema");
            // The hidden spinner marks the end of the failed fetch; after that, the failure toast
            // is checked.
            esperar(() -> picker.findViewById(R.id.places_filter_progress).getVisibility() == View.GONE);
            assertEquals("Não foi possível buscar os lugares", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored even when an assertion fails, so later tests read the usual address.
            config.setProperty("places.url", endereco);
        }
    }

    @Test
    public void placeAutocompleteAdapterListsThePlacesItIsGiven() {
        // The TypeToken carries the full List<Place> type, which Gson needs because the element
        // type is erased at run time; with only properties given, geometry stays null.
        List<Place> lugares = new Gson().fromJson("[{\"properties\": {\"name\": \"Mercado Central\", \"city\": \"Fortaleza\", \"state\": \"CE\"}}]",
                new TypeToken<List<Place>>() { }.getType());
        PlaceAutocompleteAdapter adapter = new PlaceAutocompleteAdapter(app(), R.layout.autocomplete_item);
        adapter.updateData(lugares);
        // One place handed to updateData gives a count of 1.
        assertEquals(1, adapter.getCount());
        // Name, city and state Mercado Central, Fortaleza and CE become the label Mercado Central
        // - Fortaleza CE.
        assertEquals("Mercado Central - Fortaleza CE", adapter.getItem(0).toString());
    }

    /** A geocoder that knows one street, for the coordinates asked, and notes whether the main thread asked. */
    @Implements(Geocoder.class)
    public static class GeocoderDeTeste {
        /**
         * Volatile because the lookup thread writes it and the test thread reads it.
         */
        static volatile boolean naThreadPrincipal;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // True only when the caller runs on the main looper's thread; the trip test asserts
            // false, so the geocoding must happen in the background.
            naThreadPrincipal = Looper.getMainLooper().isCurrentThread();
            Address endereco = new Address(Locale.getDefault());
            // Double.toString of the arguments goes into the line, so a lookup for -3.7300 and
            // -38.5200 shows as (-3.73, -38.52).
            endereco.setAddressLine(0, "Rua Pereira Filgueiras, 100 (" + latitude + ", " + longitude + ")");
            return Collections.singletonList(endereco);
        }
    }

    @Test
    @Config(shadows = GeocoderDeTeste.class)
    public void tripScreenStartsFromTheRiderAddressAndLoadsTheDirectionsForBothPlaces() {
        // Granted beforehand, so that Home asks for no permission while the pickers run.
        gpsLigado();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Hands MainActivity a rider position directly; the trip screen geocodes it into its
        // origin field.
        activity.setUserLocation(local(-3.7300, -38.5200));
        // Menu entry 1 puts the trip screen in the content frame.
        activity.slideMenu.openItemMenu(1);
        // Runs pending main-thread work, such as the fragment transaction, before the frame's view
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tela = activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame).getView();
        TextView origem = tela.findViewById(R.id.edt_origin_autocomplete);
        // The origin text appears only once the background geocoding has delivered.
        esperar(() -> origem.getText().length() > 0);
        assertEquals("Rua Pereira Filgueiras, 100 (-3.73, -38.52)", origem.getText().toString());
        assertFalse(GeocoderDeTeste.naThreadPrincipal);

        origem.performClick();
        // The click started the picker for a result. Its request intent, holding the type the
        // screen chose, is run through escolherLugar, and the picker's answer is delivered back
        // through receiveResult.
        Intent pedido = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK, escolherLugar(pedido, "Praia de Iracema"));
        // Same round trip for the destination field.
        tela.findViewById(R.id.edt_destiny_autocomplete).performClick();
        pedido = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pedido, Activity.RESULT_OK, escolherLugar(pedido, "Mercado Central"));

        // The picked origin replaces the geocoded street text.
        assertEquals("Praia de Iracema - Fortaleza CE", origem.getText().toString());
        WebView webView = tela.findViewById(R.id.web_view);
        String direcoes = "https://www.google.com/maps/dir/Praia%20de%20Iracema%20-%20Fortaleza%20CE/Mercado%20Central%20-%20Fortaleza%20CE/@-3.72,-38.515/data=!4m5!4m4!2m2!4e2!5e0!3e3";
        // With both ends chosen, the web view loads a directions address built from the two place
        // labels, with spaces escaped as %20.
        assertEquals(direcoes, shadowOf(webView).getLastLoadedUrl());

        // After navigating away, the screen's back-view button must reload the same directions
        // address.
        webView.loadUrl("about:blank");
        tela.findViewById(R.id.button_webview_backview).performClick();
        assertEquals(direcoes, shadowOf(webView).getLastLoadedUrl());
    }

    private static PontoOnibus ponto(int id, String nome, double latitude, double longitude) {
        PontoOnibus ponto = new PontoOnibus();
        ponto.idPonto = id;
        ponto.nome = nome;
        ponto.latLong = new Coordenada();
        ponto.latLong.latitude = latitude;
        ponto.latLong.longitude = longitude;
        return ponto;
    }

    @Test
    public void itinerariesBetweenTwoStopsOpenTheDetailWhichDrawsATappedLine() {
        // A one-element array lets the anonymous listener store the result, since a captured local
        // must be effectively final; null means nothing has arrived yet.
        final List<?>[] achados = new List<?>[1];
        ItineraryInterector.OnLoadItineraries ouvinte = new ItineraryInterector.OnLoadItineraries() {
            @Override
            public void onLoadItinerariesSuccess(List<Itinerary> itineraries) {
                achados[0] = itineraries;
            }

            @Override
            public void onLoadItinerariesError(String message) {
                // Any error delivery fails the test with the service's message.
                throw new AssertionError(message);
            }
        };
        // Searches from stop id 1 to stop id 5, the same ids given to the stops built below.
        new ItineraryInterectorImpl().loadItineraries(app(), "1", "5", ouvinte);
        esperar(() -> achados[0] != null);
        // Papicu to Benfica: route 202 of Parangaba / Papicu and route 301 of Grande Circular.
        assertEquals(2, achados[0].size());
        // A second search runs on the first one's request queue, and starts no new threads.
        long despachantes = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        // Cleared so that the next wait ends only when the second search delivers.
        achados[0] = null;
        new ItineraryInterectorImpl().loadItineraries(app(), "1", "5", ouvinte);
        esperar(() -> achados[0] != null);
        assertEquals(despachantes, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());

        // Origin and destination stops with the searched ids; their names become the detail map's
        // marker titles.
        PontoOnibus origem = ponto(1, "Terminal Papicu", -3.7389, -38.4844);
        PontoOnibus destino = ponto(5, "Benfica", -3.7413, -38.5387);
        // A plain host activity gives the adapter a context and records the activity it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        @SuppressWarnings("unchecked")
        ItineraryAdapter adapter = new ItineraryAdapter(host, (List<Itinerary>) achados[0], origem, destino);
        // Row 0 is the first itinerary; child 1 of its container shows the line name, and
        // txv_journey_time shows its duration.
        View linha = adapter.getView(0, null, null);
        assertEquals("Parangaba / Papicu", ((TextView) ((android.view.ViewGroup) linha.findViewById(R.id.lnl_container)).getChildAt(1)).getText().toString());
        assertEquals("12 min", ((TextView) linha.findViewById(R.id.txv_journey_time)).getText().toString());
        // The go button starts the detail screen; that intent is replayed below into a real
        // ItineraryDetailActivity.
        linha.findViewById(R.id.btn_go).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();

        ItineraryDetailActivity detalhe = Robolectric.buildActivity(ItineraryDetailActivity.class, intent).setup().get();
        // Markers appear only once the detail's map is ready, so the test waits for two of them:
        // origin first, destination second.
        GoogleMap map = TestSupport.mapaDoFragment((MapFragment) detalhe.getFragmentManager().findFragmentById(R.id.map));
        esperar(() -> map.getMarkers().size() == 2);
        Marker primeiro = map.getMarkers().get(0);
        assertEquals("Terminal Papicu", primeiro.getTitle());
        assertEquals("Benfica", map.getMarkers().get(1).getTitle());
        assertEquals("12 min", ((TextView) detalhe.findViewById(R.id.txv_journey_time)).getText().toString());
        RecyclerView passos = detalhe.findViewById(R.id.rv_itinerary_detail);
        // Lets the RecyclerView lay out its rows so that getChildAt(0) returns a view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, passos.getAdapter().getItemCount());
        TextView nomeLinha = passos.getChildAt(0).findViewById(R.id.txv_line_name);
        assertEquals("Parangaba / Papicu", nomeLinha.getText().toString());
        // The first step rides 2 stops.
        assertEquals("2 pontos", ((TextView) passos.getChildAt(0).findViewById(R.id.txv_bus_point_numbers)).getText().toString());

        // Tapping a step's line name draws that line's shape as a single polyline.
        nomeLinha.performClick();
        esperar(() -> map.getPolylines().size() == 1);
        List<LatLng> forma = map.getPolylines().get(0).getPoints();
        // Six points, the first at latitude -3.7389, the position of the origin stop Terminal
        // Papicu.
        assertEquals(6, forma.size());
        assertEquals(-3.7389, forma.get(0).latitude, 1e-9);
        assertEquals(-38.5626, forma.get(5).longitude, 1e-9);
    }

    @Test
    public void busPointsByCoordinatesGivesTheStopsNearThePoint() {
        final List<?>[] achados = new List<?>[1];
        LatLng ponto = new LatLng(-3.7767, -38.5626);
        // The final argument, a marker click listener, is null here; onSuccess gets the stops near
        // the point together with the queried point as the marker position.
        new ItineraryInterectorImpl().loadBusPointsByCoordinates(app(), ponto, new ItineraryInterector.OnLoadBusPoints() {
            @Override
            public void onSuccess(List<PontoOnibus> listPoints, LatLng marker, GoogleMap.OnMarkerClickListener listener) {
                assertEquals(ponto, marker);
                achados[0] = listPoints;
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        }, null);
        esperar(() -> achados[0] != null);
        // Exactly one stop lies near this point.
        assertEquals(1, achados[0].size());
        assertEquals("Terminal Parangaba", ((PontoOnibus) achados[0].get(0)).nome);
    }
}
