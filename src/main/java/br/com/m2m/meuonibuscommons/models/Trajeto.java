package br.com.m2m.meuonibuscommons.models;

import java.io.Serializable;
import java.util.List;

/**
 * One direction of a line. idPonto is the route id, the direction id of its departures.
 */
public class Trajeto implements Serializable {

    public int idPonto;
    public String origem;
    public String destino;
    public List<Coordenada> coordenadas;
}
