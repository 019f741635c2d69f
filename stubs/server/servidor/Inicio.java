/*
 * The start command's launcher (stubs/start): starts the stand-in server and opens MainActivity
 * under Robolectric with the location permission granted, GPS on and the device at the location
 * given by the system property inicio.local ("latitude,longitude"). It prints what the screen shows
 * and, where Robolectric's native graphics load, writes target/inicio.png.
 */
package servidor;

import static br.com.m2m.meuonibus.TestSupport.esperar;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.TestSupport;
import br.com.m2m.meuonibus.activities.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Inicio {

    public static void main(String[] args) {
        Result resultado = JUnitCore.runClasses(Inicio.class);
        for (Failure falha : resultado.getFailures()) {
            System.out.println(falha.getTrace());
        }
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void abrir() throws IOException {
        ServidorLocal.iniciar();
        String[] local = System.getProperty("inicio.local", "-3.7360,-38.5010").split(",");
        LocationManager manager = TestSupport.gpsLigado();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.hhw_menu_content_frame).getView();
        esperar(() -> home.findViewById(R.id.lnl_pb_launch).getVisibility() == View.GONE);
        GoogleMap map = TestSupport.mapa((MapView) home.findViewById(R.id.mapView_home));
        shadowOf(manager).simulateLocation(TestSupport.local(Double.parseDouble(local[0]), Double.parseDouble(local[1])));
        esperar(() -> map.getMarkers().size() > 1);

        System.out.println("Barra: " + ((TextView) activity.findViewById(R.id.title_custom_actionBar)).getText());
        ListView lista = activity.findViewById(R.id.hhw_menu_left_drawer);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View item = lista.getAdapter().getView(i, null, lista);
            System.out.println("Menu " + i + ": " + ((TextView) item.findViewById(R.id.item_list_hhwslidemenu_name)).getText());
        }
        for (int id : new int[]{R.id.txv_place_search, R.id.txv_line_search, R.id.txv_bus_stop_search}) {
            System.out.println("Busca: " + ((TextView) home.findViewById(id)).getText());
        }
        for (int id : new int[]{R.id.reporting_nina_button, R.id.credit_recharge_button, R.id.trip_management_button}) {
            System.out.println("Botão: " + ((TextView) ((ViewGroup) home.findViewById(id)).getChildAt(0)).getText());
        }
        System.out.println("Mapa: centro " + map.getCameraPosition().target + ", zoom " + map.getCameraPosition().zoom
                + ", raio " + map.getCircles().get(0).getRadius() + " m");
        for (Marker marker : map.getMarkers()) {
            System.out.println("Pino: " + (marker.getTitle() == null ? "você" : marker.getTitle()) + " " + marker.getPosition());
        }

        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View tela = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
            tela.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/inicio.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Tela: target/inicio.png");
        }
    }
}
