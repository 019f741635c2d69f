/*
 * Robolectric tests of MainActivity's Home screen. They cover startup state and a map that starts
 * from the saved place. They check pins for stops near the rider, a long press and a searched
 * place. They follow line and stop search into ListaLinhasActivity and PrevisionActivity, and they
 * press the report, recharge and trip buttons. iniciar fills the shared fields controller,
 * activity, home and map, so each test calls it first, after any setup that must exist at startup,
 * such as a saved place or a location manager.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.m2m.meuonibus.activities.ListaLinhasActivity;
import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.activities.PrevisionActivity;
import br.com.m2m.meuonibus.activities.RecargaOnlineActivity;
import br.com.m2m.meuonibus.fragments.HomeFragment;
import br.com.m2m.meuonibus.fragments.ItineraryFragmentImpl;
import br.com.m2m.meuonibus.service.PontosRecargaService;
import br.com.m2m.meuonibuscommons.models.Coordenada;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;
import br.com.m2m.meuonibuscommons.models.Trajeto;
import br.com.m2m.meuonibuscommons.models.db.LocalizacaoDAO;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    /**
     * Set by iniciar; it also drives later lifecycle steps such as destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View home;
    /**
     * Home's map, taken from its MapView once launch loading is done.
     */
    private GoogleMap map;

    /** Starts the app and waits until Home has loaded the lines and stops for search. */
    private void iniciar() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame);
        home = fragment.getView();
        esperar(() -> home.findViewById(R.id.lnl_pb_launch).getVisibility() == View.GONE);
        map = mapa((MapView) home.findViewById(R.id.mapView_home));
    }

    private List<String> titulosNoMapa() {
        List<String> titulos = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titulos.add(marker.getTitle());
        }
        return titulos;
    }

    private Intent proximaTela() {
        // Null when nothing was started, which the report test uses to show that no page opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startSubscribesToNewsAndShowsBrazilWithTheSearchLists() {
        iniciar();
        // Startup subscribes to the noticias messaging topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("noticias"));
        // Three lines and nine stops fill the search lists.
        assertEquals(3, activity.getLineAdapter().getCount());
        assertEquals(9, activity.getBusStopAdapter().getCount());
        // With no saved place, the map starts at zoom 4, centred at latitude -14.2392976.
        assertEquals(4f, map.getCameraPosition().zoom, 0f);
        assertEquals(-14.2392976, map.getCameraPosition().target.latitude, 1e-9);
        // Line search is enabled once loading finishes.
        assertTrue(home.findViewById(R.id.txv_line_search).isEnabled());
    }

    @Test
    public void homeStartsAtTheSavedPlacePinsStopsNearTheRiderAndSavesItOnDestroy() {
        LocalizacaoDAO dao = new LocalizacaoDAO(app());
        dao.open();
        // A saved place with only coordinates, inserted before startup so that Home reads it as
        // its start point.
        Coordenada salva = new Coordenada();
        salva.latitude = -3.7275;
        salva.longitude = -38.5275;
        dao.insertLocalizacao(salva);
        // gpsLigado returns the LocationManager whose positions are simulated below; it is set up
        // before startup so Home can take rider fixes.
        LocationManager manager = gpsLigado();
        iniciar();
        // Zoom 15 at the saved latitude -3.7275.
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
        assertEquals(-3.7275, map.getCameraPosition().target.latitude, 1e-9);

        // A rider fix near Praça Portugal pins the stops within the search radius.
        shadowOf(manager).simulateLocation(local(-3.7360, -38.5010));
        esperar(() -> titulosNoMapa().contains("Praça Portugal"));
        // 500 m, the default search radius that CommonsTest reads.
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
        // Av. Santos Dumont, 3000 stands 907 m away, outside the 500 m radius.
        assertEquals(2, map.getMarkers().size());

        // Destroying the activity saves the rider's last fix, so the newest row becomes -3.7360
        // instead of the -3.7275 inserted above.
        controller.pause().stop().destroy();
        assertEquals(-3.7360, dao.selectUltimoPonto().latitude, 1e-9);
    }

    @Test
    public void longPressPinsTheStopsThere() {
        iniciar();
        // A long press pins the stops around the pressed point rather than around the rider.
        map.longPress(new LatLng(-3.7365, -38.5900));
        esperar(() -> titulosNoMapa().contains("Terminal Antônio Bezerra"));
        // Only Terminal Antônio Bezerra lies within 500 m of it.
        assertEquals(1, map.getMarkers().size());
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
    }

    @Test
    public void placeSearchListsPlacesAndATapMovesTheMapThereAndSavesIt() {
        iniciar();
        ((AutoCompleteTextView) home.findViewById(R.id.autocomplete_places)).setText("mercado");
        ListView lugares = home.findViewById(R.id.ltv_places_filter);
        // Typing mercado lists two places; while the list is up, the map is hidden.
        esperar(() -> lugares.getVisibility() == View.VISIBLE);
        assertEquals(2, lugares.getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.rl_map).getVisibility());

        // Tapping the first place moves the camera to -3.7250, -38.5290, shows the map again and
        // saves the place as the newest row.
        lugares.performItemClick(null, 0, 0);
        assertEquals(-3.7250, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-38.5290, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_map).getVisibility());
        // A fresh DAO on the same database sees the saved longitude -38.5290.
        LocalizacaoDAO dao = new LocalizacaoDAO(app());
        dao.open();
        assertEquals(-38.5290, dao.selectUltimoPonto().longitude, 1e-9);
        // Stops near the chosen place are pinned as well.
        esperar(() -> titulosNoMapa().contains("Praça do Ferreira"));
    }

    @Test
    public void lineSearchPinsTheChosenRouteAndAPinOpensItsLinesWithThatRoute() {
        iniciar();
        // Switches the shared autocomplete box to line search.
        home.findViewById(R.id.txv_line_search).performClick();
        AutoCompleteTextView busca = home.findViewById(R.id.autocomplete_places);
        // Calls the box's click listener for suggestion 1 directly, with a null parent and view;
        // the extras below show it picks Parangaba / Papicu.
        busca.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // The chosen line's routes come up in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView trajetos = dialog.findViewById(R.id.ltv_routes);
        assertEquals(2, trajetos.getAdapter().getCount());
        // Picking route 0 closes the dialog and pins its six stops in order from Terminal
        // Parangaba to Terminal Papicu, with the camera at zoom 10.
        trajetos.performItemClick(null, 0, 0);
        assertTrue(!dialog.isShowing());
        esperar(() -> map.getMarkers().size() == 6);
        assertEquals("Terminal Parangaba", map.getMarkers().get(0).getTitle());
        assertEquals("Terminal Papicu", map.getMarkers().get(5).getTitle());
        assertEquals(10f, map.getCameraPosition().zoom, 0f);

        // clickMarker returns true when the click was consumed; marker 2, Benfica, opens
        // ListaLinhasActivity with the stop, the line and route 201 as extras.
        assertTrue(map.clickMarker(map.getMarkers().get(2)));
        Intent lista = proximaTela();
        assertEquals(ListaLinhasActivity.class.getName(), lista.getComponent().getClassName());
        assertEquals("Benfica", ((PontoOnibus) lista.getSerializableExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_PONTO)).nome);
        assertEquals("Parangaba / Papicu", ((LinhaOnibus) lista.getSerializableExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_LINHA)).nome);
        assertEquals(201, ((Trajeto) lista.getSerializableExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_TRAJETO)).idPonto);

        // Given a route, the list shows its single line at once, with no wait, under the stop name
        // as title.
        ListaLinhasActivity linhas = Robolectric.buildActivity(ListaLinhasActivity.class, lista).setup().get();
        ListView rows = linhas.findViewById(R.id.ltv_linhas);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Benfica", ((TextView) linhas.findViewById(R.id.title_custom_actionBar)).getText().toString());
        // The row passes route 201, the line, the stop and the route's destination on to
        // PrevisionActivity.
        rows.performItemClick(null, 0, 0);
        Intent previsao = shadowOf(linhas).getNextStartedActivity();
        assertEquals(PrevisionActivity.class.getName(), previsao.getComponent().getClassName());
        assertEquals(201, previsao.getIntExtra(PrevisionActivity.EXTRA_PREVISAO_ID_SENTIDO, 0));
        assertEquals("Parangaba / Papicu", previsao.getStringExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_LINHA));
        assertEquals("Benfica", previsao.getStringExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_PONTO));
        assertEquals("Terminal Papicu", previsao.getStringExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_DESTINO));
    }

    @Test
    public void stopSearchOpensTheLinesServingThatStop() {
        iniciar();
        // Switches the box to stop search; suggestion 2 is Praça Portugal.
        home.findViewById(R.id.txv_bus_stop_search).performClick();
        AutoCompleteTextView busca = home.findViewById(R.id.autocomplete_places);
        busca.getOnItemClickListener().onItemClick(null, null, 2, 2);
        Intent lista = proximaTela();
        PontoOnibus ponto = (PontoOnibus) lista.getSerializableExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_PONTO);
        assertEquals("Praça Portugal", ponto.nome);
        // Stop search sends no route, so the list must fetch the lines serving the stop, which is
        // why it is awaited below.
        assertNull(lista.getSerializableExtra(ListaLinhasActivity.EXTRA_LISTA_LINHAS_TRAJETO));

        ListaLinhasActivity linhas = Robolectric.buildActivity(ListaLinhasActivity.class, lista).setup().get();
        ListView rows = linhas.findViewById(R.id.ltv_linhas);
        // Parangaba / Papicu both ways and Grande Circular stop at Praça Portugal.
        esperar(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        // Row 2 is Grande Circular, route 301, ending at Terminal Parangaba.
        rows.performItemClick(null, 2, 2);
        Intent previsao = shadowOf(linhas).getNextStartedActivity();
        assertEquals(301, previsao.getIntExtra(PrevisionActivity.EXTRA_PREVISAO_ID_SENTIDO, 0));
        assertEquals("Grande Circular", previsao.getStringExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_LINHA));
        assertEquals("Terminal Parangaba", previsao.getStringExtra(PrevisionActivity.EXTRA_PREVISAO_NOME_DESTINO));
    }

    @Test
    public void reportButtonAsksForGpsThenForALocationThenOpensTheReportPage() {
        LocationManager manager = gpsLigado();
        // With the GPS provider off, the report button asks for GPS and opens no page.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        iniciar();
        home.findViewById(R.id.reporting_nina_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.mensagem_ligue_gps), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(proximaTela());

        // With GPS on but no fix yet, the button asks for a location instead.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.findViewById(R.id.reporting_nina_button).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_text_nina_location_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(proximaTela());

        // The device id goes into the report address, so a fixed ANDROID_ID gives a known value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aparelho-7");
        // Once a fix arrives, the button opens the report page in a view intent whose query
        // carries a token, the device id aparelho-7 and the fix, where -3.7360 prints as -3.736.
        shadowOf(manager).simulateLocation(local(-3.7360, -38.5010));
        esperar(() -> activity.getUserLocation() != null);
        home.findViewById(R.id.reporting_nina_button).performClick();
        Intent navegador = proximaTela();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("http://localhost:8089/denuncia?token=meuonibus-token-local&device=aparelho-7&latitude=-3.736&longitude=-38.501",
                navegador.getDataString());
    }

    @Test
    public void rechargeButtonListsOnlyTheTwoKnownKindsOfPoint() {
        iniciar();
        // Opens RecargaOnlineActivity, which fills its list with recharge points.
        home.findViewById(R.id.credit_recharge_button).performClick();
        Intent intent = proximaTela();
        assertEquals(RecargaOnlineActivity.class.getName(), intent.getComponent().getClassName());
        RecargaOnlineActivity recarga = Robolectric.buildActivity(RecargaOnlineActivity.class, intent).setup().get();
        ListView pontos = recarga.findViewById(R.id.ltv_pontos_recarga);
        esperar(() -> pontos.getAdapter() != null);
        // Three points are listed, each shown as kind, name and address on separate lines.
        assertEquals(3, pontos.getAdapter().getCount());
        assertEquals("Venda de crédito\nBanca do Centro\nRua Major Facundo, 500", pontos.getAdapter().getItem(0));
        // A point with no number is listed, and so are the points after it.
        assertEquals("Venda de crédito\nBanca da Praça\nPraça do Ferreira", pontos.getAdapter().getItem(1));
        // The third point is of the recharge kind.
        assertTrue(((String) pontos.getAdapter().getItem(2)).startsWith("Recarga de cartão\nPosto de Recarga Papicu"));

        // A page that is not JSON is an error, not an empty success.
        new PontosRecargaService(recarga).get("http://localhost:8089/noticias", recarga);
        // The failed parse reaches the activity as the error toast.
        esperar(() -> "Não foi possível buscar os Pontos de recarga".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tripButtonShowsTheTripScreen() {
        iniciar();
        // The trip button swaps Home for the trip screen in the content frame.
        home.findViewById(R.id.trip_management_button).performClick();
        esperar(() -> activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame) instanceof ItineraryFragmentImpl);
    }
}
