/*
 * Holds two lazily built singletons shared across the app: the settings from the config.properties
 * asset and one Volley request queue. Both are created with the first caller's context.
 */
package br.com.m2m.meuonibus.util;

import android.content.Context;

import br.com.m2m.meuonibuscommons.models.ConfiguracaoWS;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {

    private static final String ARQUIVO_CONFIGURACAO = "config.properties";
    private static Properties sConfig;
    private static RequestQueue sRequestQueue;

    /**
     * The app's settings, read once from the assets.
     */
    public static synchronized Properties getConfig(Context context) {
        // Synchronized, so concurrent first calls load the file only once. Later calls ignore the
        // context they are given.
        if (sConfig == null) {
            Properties config = new Properties();
            try (InputStream in = context.getAssets().open(ARQUIVO_CONFIGURACAO)) {
                config.load(in);
            } catch (IOException e) {
                // A missing or unreadable file fails at first use. sConfig stays null, so the next
                // call tries to read the file again.
                throw new IllegalStateException("Não foi possível ler " + ARQUIVO_CONFIGURACAO, e);
            }
            sConfig = config;
        }
        return sConfig;
    }

    /**
     * The one request queue that the app's services share, started on first use.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context);
        }
        return sRequestQueue;
    }

    public static ConfiguracaoWS carregarConfiguracaoWS(Context context) {
        Properties config = getConfig(context);
        // A missing key gives a null field.
        return new ConfiguracaoWS(config.getProperty("itinerary.url"), config.getProperty("places.url"));
    }
}
