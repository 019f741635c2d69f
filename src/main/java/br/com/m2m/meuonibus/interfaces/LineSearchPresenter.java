/*
 * Presenter contract for line search: it receives the adapter on attach, then the positions of the
 * selected line and route.
 */
package br.com.m2m.meuonibus.interfaces;

import android.widget.ArrayAdapter;

import br.com.m2m.meuonibuscommons.models.LinhaOnibus;

public interface LineSearchPresenter {
    void onAttach(ArrayAdapter<LinhaOnibus> adapter);
    void onStart();
    void onLineSelected(int position);
    void onRouteSelected(final int position);
}
