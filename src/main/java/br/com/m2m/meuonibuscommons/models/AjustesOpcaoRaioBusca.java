package br.com.m2m.meuonibuscommons.models;

import android.content.Context;

/**
 * The search radius chosen in the settings, in metres, as text.
 */
public class AjustesOpcaoRaioBusca {

    public static final String PREFERENCIAS = "ajustes";
    public static final String CHAVE_RAIO = "raio_busca";
    private static final String RAIO_PADRAO = "500";

    public static String getSavedRaio(Context context) {
        return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(CHAVE_RAIO, RAIO_PADRAO);
    }
}
