/*
 * Robolectric tests of line search. Typing in the line box lists matching lines, picking a line
 * lists its routes, and picking a route opens PrevisionActivity with the departures. A second test
 * repeats the search after a rotation. abrirBuscaDeLinha starts MainActivity and opens the search
 * screen. escolherPrimeira stands in for a tap on the box's dropdown, which the tests never
 * display.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.m2m.meuonibus.activities.MainActivity;
import br.com.m2m.meuonibus.activities.PrevisionActivity;
import br.com.m2m.meuonibus.fragments.HomeFragment;
import br.com.m2m.meuonibus.fragments.LineSearchFragmentImpl;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LineSearchTest extends TestSupport {

    /** Starts MainActivity, waits for Home to load the lines, and opens "Buscar linha" from the slide menu. */
    private static ActivityController<MainActivity> abrirBuscaDeLinha() {
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controle.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame);
        // Waits for Home's launch progress to hide, so the menu is opened after startup loading
        // has finished.
        esperar(() -> home.getView().findViewById(R.id.lnl_pb_launch).getVisibility() == View.GONE);
        // Menu entry 2 is the line search.
        activity.slideMenu.openItemMenu(2);
        // The fragment swap does not happen at once, so the frame is checked until it holds
        // LineSearchFragmentImpl.
        esperar(() -> activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame) instanceof LineSearchFragmentImpl);
        // Returns the controller rather than the activity, so a caller can drive lifecycle changes
        // such as a rotation.
        return controle;
    }

    /** Taps the first suggestion of the box, as its dropdown list would. */
    private static void escolherPrimeira(AutoCompleteTextView busca) {
        // A throwaway ListView backed by the box's adapter plays the dropdown's list, so a
        // listener that reads the item through its parent gets suggestion 0.
        ListView sugestoes = new ListView(busca.getContext());
        sugestoes.setAdapter(busca.getAdapter());
        busca.getOnItemClickListener().onItemClick(sugestoes, null, 0, 0);
    }

    @Test
    public void aLineFoundWithoutAccentsListsItsRoutesAndARouteShowsItsDepartures() {
        MainActivity activity = abrirBuscaDeLinha().get();
        View tela = activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame).getView();

        AutoCompleteTextView busca = tela.findViewById(R.id.autocomplete_line);
        // Upper case without accents still matches Antônio Bezerra / Centro, so the matching
        // ignores case and accents.
        busca.setText("ANTONIO");
        // Suggestions appear once filtering has run; exactly one line matches.
        esperar(() -> busca.getAdapter().getCount() == 1);
        assertEquals("Antônio Bezerra / Centro", ((LinhaOnibus) busca.getAdapter().getItem(0)).nome);
        escolherPrimeira(busca);

        ListView trajetos = tela.findViewById(R.id.ltv_routes);
        // Choosing a line shows its route list, with one row per direction.
        assertEquals(View.VISIBLE, trajetos.getVisibility());
        assertEquals(2, trajetos.getAdapter().getCount());
        // Route 0 opens PrevisionActivity with its route id, 101, as the direction extra.
        trajetos.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra(PrevisionActivity.EXTRA_PREVISAO_ID_SENTIDO, 0));

        // Replaying the intent builds the forecast screen, which is titled with the line name and
        // names Terminal Antônio Bezerra as its point.
        PrevisionActivity previsao = Robolectric.buildActivity(PrevisionActivity.class, intent).setup().get();
        assertEquals("Antônio Bezerra / Centro", ((TextView) previsao.findViewById(R.id.title_custom_actionBar)).getText().toString());
        assertEquals("Terminal Antônio Bezerra", ((TextView) previsao.findViewById(R.id.txv_point_name)).getText().toString());
        ListView partidas = previsao.findViewById(R.id.ltv_prevision);
        // The departures load after the screen starts, so the list adapter is null at first.
        esperar(() -> partidas.getAdapter() != null);
        // 05:00 to 22:00 every 30 minutes.
        assertEquals(35, partidas.getAdapter().getCount());
        // The first and last departures, 05:00 and 22:00, are shown beside the list; 35 rows is
        // (22 − 5) × 2 + 1 half-hour steps.
        assertEquals("05:00", ((TextView) previsao.findViewById(R.id.txv_first_departure)).getText().toString());
        assertEquals("22:00", ((TextView) previsao.findViewById(R.id.txv_last_departure)).getText().toString());
    }

    @Test
    public void lineSearchStillFindsALineAfterThePhoneIsTurned() {
        ActivityController<MainActivity> controle = abrirBuscaDeLinha();
        MainActivity activity = controle.get();

        Configuration deitado = new Configuration(activity.getResources().getConfiguration());
        deitado.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange returns the activity after the change, which may be a new instance,
        // so the fragment and views are looked up again through it.
        MainActivity girada = controle.configurationChange(deitado).get();
        View tela = girada.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame).getView();
        AutoCompleteTextView busca = tela.findViewById(R.id.autocomplete_line);
        // Lower case, partial text also finds a single line.
        busca.setText("papi");
        // The adapter can be null until the recreated screen has its lines, so that is checked
        // first.
        esperar(() -> busca.getAdapter() != null && busca.getAdapter().getCount() == 1);
        escolherPrimeira(busca);
        ListView trajetos = tela.findViewById(R.id.ltv_routes);
        assertEquals(View.VISIBLE, trajetos.getVisibility());
        // The same two routes are listed as before the turn.
        assertEquals(2, trajetos.getAdapter().getCount());
    }
}
