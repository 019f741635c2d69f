/*
 * Shared base for the Robolectric tests. It starts the local HTTP server once per test class and
 * offers helpers that wait on asynchronous work by running the main looper. Other helpers get a
 * GoogleMap from its async callback, grant location permission with GPS on, and build location
 * fixes. esperar is the core: mapa and mapaDoFragment both rely on it to wait for their callback.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import servidor.ServidorLocal;

/** Starts the stand-in server once and waits for answers on the main looper. */
public abstract class TestSupport {

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        // iniciar returns at once if the server is already running or its port is already bound,
        // so each subclass can call it without starting a second server.
        ServidorLocal.iniciar();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void esperar(BooleanSupplier condicao) {
        // The deadline is wall-clock time, ten seconds from the call.
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper runs callbacks already posted there, such as Volley and map
            // callbacks, which are what change the condition. Without this step the loop would
            // only sleep until the timeout.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that already holds
            // returns without sleeping. A timeout shows up as a failed assertion with the message
            // "timed out".
            assertTrue("timed out", System.currentTimeMillis() < limite);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of going on
                // with the loop.
                throw new AssertionError(e);
            }
        }
    }

    public static GoogleMap mapa(MapView mapView) {
        // A one-element array is used as a holder the callback can write to. mapa either returns a
        // non-null map or fails on the esperar timeout.
        final GoogleMap[] mapa = new GoogleMap[1];
        mapView.getMapAsync(map -> mapa[0] = map);
        esperar(() -> mapa[0] != null);
        return mapa[0];
    }

    public static GoogleMap mapaDoFragment(MapFragment fragment) {
        final GoogleMap[] mapa = new GoogleMap[1];
        fragment.getMapAsync(map -> mapa[0] = map);
        esperar(() -> mapa[0] != null);
        return mapa[0];
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Location permission granted and GPS on, as on a phone set up for the app. */
    public static LocationManager gpsLigado() {
        // This grants the permissions on the shadow application and enables GPS on the shadow
        // LocationManager. Fixes still have to be pushed with simulateLocation, as Inicio does.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    public static Location local(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current clock, so it carries a real time instead of zero.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
