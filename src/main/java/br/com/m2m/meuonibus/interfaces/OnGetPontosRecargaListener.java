/*
 * Result callback for a recharge point request, carrying the points on success or an error string.
 */
package br.com.m2m.meuonibus.interfaces;

import br.com.m2m.meuonibus.models.PontoRecarga;

import java.util.ArrayList;

public interface OnGetPontosRecargaListener {
    void onGetPontosRecargaSuccess(ArrayList<PontoRecarga> pontosRecarga);
    void onGetPontosRecargaError(String erro);
}
