/*
 * Callback base for stop requests. Callers override setPontosOnibus for the result and setErro for
 * a failure; a call to a method that is not overridden is ignored.
 */
package br.com.m2m.meuonibuscommons.handlers;

import android.os.Handler;

import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import java.util.ArrayList;

/**
 * Both callbacks do nothing in this class.
 */
public class PontoOnibusHandler extends Handler {

    public void setPontosOnibus(ArrayList<PontoOnibus> pontosOnibus) { }

    public void setErro(Throwable throwable) { }

}
