/*
 * View contract for line search: it takes an autocomplete adapter of bus lines and the routes of a
 * line, and opens the prevision screen for a route.
 */
package br.com.m2m.meuonibus.interfaces;

import android.widget.ArrayAdapter;

import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.List;

public interface LineSearchFragment {
    void onStart();
    void loadAutocompleteSearchView(ArrayAdapter<LinhaOnibus> adapter);
    void loadRoutes(List<Trajeto> routes);
    void showRoutesResult();
    void openPrevisionActivity(Trajeto trajeto);
}
