package br.com.m2m.meuonibus.handlers;

import android.os.Handler;

import br.com.m2m.meuonibus.models.Place;

import java.util.List;

/**
 * Callback base for place lookups; the default onSuccess and onError do nothing, so callers
 * override them to receive the results or the failure.
 */
public class PlaceHandler extends Handler {
    public void onSuccess(List<Place> places) {}

    public void onError(String message) {}
}
