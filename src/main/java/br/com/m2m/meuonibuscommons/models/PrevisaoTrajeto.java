/*
 * Departure times are kept as strings in list order; the first and last getters read the two ends
 * and return an empty string for an empty list.
 */
package br.com.m2m.meuonibuscommons.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The departures of a route, in their order.
 */
public class PrevisaoTrajeto {

    private List<String> partidas = new ArrayList<>();

    public List<String> getPartidas() {
        return partidas;
    }

    public String getPrimeiraPartida() {
        return partidas.isEmpty() ? "" : partidas.get(0);
    }

    public String getUltimaPartida() {
        return partidas.isEmpty() ? "" : partidas.get(partidas.size() - 1);
    }
}
