/*
 * Callback base for recharge point lookups; each of its three methods does nothing by default, so
 * a caller overrides the ones it needs.
 */
package br.com.m2m.meuonibus.handlers;

import android.os.Handler;

import br.com.m2m.meuonibus.models.PontoRecarga;

import java.util.ArrayList;

public class PontoRecargaHandler extends Handler {
    public void setPontoRecarga(PontoRecarga pontoRecarga) {}
    public void setPontosRecarga(ArrayList<PontoRecarga> pontosRecarga) {}
    public void setErro(Throwable t) {}
}
