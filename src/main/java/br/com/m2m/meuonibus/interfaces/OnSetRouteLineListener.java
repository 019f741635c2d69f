/*
 * Callback that receives the Trajeto chosen as the route.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibuscommons.models.Trajeto;

public interface OnSetRouteLineListener {
    void onRouteSelected(Trajeto trajeto);
}
