/*
 * Callback base for line requests. Callers override setLinhasOnibus for the result and setErro for
 * a failure; a call to a method that is not overridden is ignored.
 */
package br.com.m2m.meuonibuscommons.handlers;

import android.os.Handler;

import br.com.m2m.meuonibuscommons.models.LinhaOnibus;

import java.util.ArrayList;

/**
 * Both callbacks do nothing in this class.
 */
public class LinhaOnibusHandler extends Handler {

    public void setLinhasOnibus(ArrayList<LinhaOnibus> linhasOnibus) { }

    public void setErro(Throwable throwable) { }

}
