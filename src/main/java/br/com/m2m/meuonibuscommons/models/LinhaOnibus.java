/*
 * Serializable bus line holding its name and its routes, each route one direction as a Trajeto.
 */
package br.com.m2m.meuonibuscommons.models;

import java.io.Serializable;
import java.util.List;

public class LinhaOnibus implements Serializable {

    public String nome;
    private List<Trajeto> trajetos;

    public List<Trajeto> getTrajetos() {
        return trajetos;
    }
}
