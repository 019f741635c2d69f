package br.com.m2m.meuonibus.handlers;

import android.os.Handler;

import br.com.m2m.meuonibus.models.Place;

import java.util.List;

/**
 * Callback base for place lookups; the default onSuccess does nothing, so callers override it to
 * receive the results.
 */
public class PlaceHandler extends Handler {
    public void onSuccess(List<Place> places) {}
}
