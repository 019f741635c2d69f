package br.com.m2m.meuonibuscommons.models;

import java.io.Serializable;

public class PontoOnibus implements Serializable {

    public int idPonto;
    public String nome;
    public Coordenada latLong;

    /**
     * The stop search adapter filters and shows stops by this text.
     */
    @Override
    public String toString() {
        return nome;
    }
}
