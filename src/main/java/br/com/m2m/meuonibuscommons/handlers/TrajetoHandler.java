/*
 * A Handler with setters for a list of routes and for an error; neither keeps its argument.
 */
package br.com.m2m.meuonibuscommons.handlers;

import android.os.Handler;

import br.com.m2m.meuonibuscommons.models.Trajeto;

import java.util.ArrayList;

public class TrajetoHandler extends Handler {

    public void setTrajetos(ArrayList<Trajeto> trajetos) { }

    public void setErro(Throwable throwable) { }

}
