/*
 * Covers three news-related pieces under Robolectric, against the server that TestSupport starts.
 * The first is the push service, which turns a Firebase message into a notification whose tap
 * opens NoticiaActivity on the news page. The second is the Volley multipart request that posts a
 * user category, accepted when complete and answered 400 when a field is empty. The third is
 * NinaReportingDialog's close button. Network answers are awaited with esperar, which runs the
 * main looper until a result is recorded.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;

import br.com.m2m.meuonibus.activities.NoticiaActivity;
import br.com.m2m.meuonibus.dialogs.NinaReportingDialog;
import br.com.m2m.meuonibus.service.NewsNotificationService;
import br.com.m2m.meuonibus.util.MultipartRequest;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends TestSupport {

    @Test
    public void aPushMessagePostsANotificationThatOpensTheNewsPage() {
        NewsNotificationService service = Robolectric.setupService(NewsNotificationService.class);
        // Both messages are read back from notification id 1, so the second message must replace
        // the first under that same id.
        service.onMessageReceived(new RemoteMessage("Novos horários", "A linha 042 muda aos domingos."));

        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Novos horários", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A linha 042 muda aos domingos.", notification.extras.getString(Notification.EXTRA_TEXT));
        // A message with only a data payload still shows its title and body.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Nova linha", "body", "A linha 099 começa amanhã.")));
        assertEquals("Nova linha", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A linha 099 começa amanhã.", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        // The content intent comes from the first notification object, captured before the second
        // message replaced it.
        Intent aberta = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoticiaActivity.class.getName(), aberta.getComponent().getClassName());
        NoticiaActivity noticia = Robolectric.buildActivity(NoticiaActivity.class, aberta).setup().get();
        WebView pagina = noticia.findViewById(R.id.web_view_noticia);
        // The port is written out here, so it must equal servidor.porta in the config file that
        // ServidorLocal reads.
        assertEquals("http://localhost:8089/noticias", shadowOf(pagina).getLastLoadedUrl());
    }

    /**
     * Uses a one-element array because a lambda can only capture effectively final variables.
     * Whichever listener fires stores the JSONObject response or the VolleyError there, and
     * esperar returns once it is set. Each call builds its own RequestQueue.
     */
    private Object[] enviarCategoria(String token) {
        final Object[] resposta = new Object[1];
        RequestQueue fila = Volley.newRequestQueue(app());
        fila.add(new MultipartRequest("http://localhost:8089/ws/usuario/categoria", token, "3",
                response -> resposta[0] = response, error -> resposta[0] = error));
        esperar(() -> resposta[0] != null);
        return resposta;
    }

    @Test
    public void multipartRequestPostsTokenOsAndCategoryAndAFieldMissingIsAnError() throws Exception {
        Object resposta = enviarCategoria("meuonibus-token-local")[0];
        assertEquals("success", ((JSONObject) resposta).getString("200"));
        // An empty token fails the server's temCampos check, so the server answers 400. Volley
        // passes that to the error listener with networkResponse filled in.
        VolleyError erro = (VolleyError) enviarCategoria("")[0];
        assertEquals(400, erro.networkResponse.statusCode);
    }

    @Test
    public void ninaReportingDialogClosesOnItsButton() {
        // A plain Activity is enough as the dialog's context; setup() takes it through create,
        // start and resume, so show() has a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NinaReportingDialog dialog = new NinaReportingDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.button_nina_dialog).performClick();
        assertFalse(dialog.isShowing());
    }
}
