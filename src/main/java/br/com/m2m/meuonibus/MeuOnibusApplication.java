package br.com.m2m.meuonibus;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the services that are built without one.
 */
public class MeuOnibusApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
