/*
 * Serializable recharge point whose public fields Gson fills from the JSON keys given in each
 * SerializedName, e.g. "name" into nome and "latLng" into latLong.
 */
package br.com.m2m.meuonibus.models;

import br.com.m2m.meuonibuscommons.models.Coordenada;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PontoRecarga implements Serializable {


    /**
     * Fixed so that serialized instances still match this class when it changes.
     */
    private static final long serialVersionUID = -1403523499899114582L;

    @SerializedName("id")
    public String idPonto;

    @SerializedName("endereco")
    public String endereco;

    @SerializedName("name")
    public String nome;

    @SerializedName("latLng")
    public Coordenada latLong;

    @SerializedName("loja")
    public String loja;

}
