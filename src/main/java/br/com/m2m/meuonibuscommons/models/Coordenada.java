/*
 * Serializable place record with a saved row id, name, address, latitude and longitude, carried
 * inside intent extras.
 */
package br.com.m2m.meuonibuscommons.models;

import java.io.Serializable;

public class Coordenada implements Serializable {

    public int idBD;
    public String nome;
    public String endereco;
    public double latitude;
    public double longitude;
}
