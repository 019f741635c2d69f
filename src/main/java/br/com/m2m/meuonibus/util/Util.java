package br.com.m2m.meuonibus.util;

import android.content.Context;

import br.com.m2m.meuonibuscommons.models.ConfiguracaoWS;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

    private static final String ARQUIVO_CONFIGURACAO = "config.properties";

    /**
     * The app's settings, read from the assets.
     */
    public static Properties getConfig(Context context) {
        Properties config = new Properties();
        try (InputStream in = context.getAssets().open(ARQUIVO_CONFIGURACAO)) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Não foi possível ler " + ARQUIVO_CONFIGURACAO, e);
        }
        return config;
    }

    public static ConfiguracaoWS carregarConfiguracaoWS(Context context) {
        Properties config = getConfig(context);
        return new ConfiguracaoWS(config.getProperty("itinerary.url"), config.getProperty("places.url"));
    }
}
