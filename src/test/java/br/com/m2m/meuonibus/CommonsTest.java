/*
 * Robolectric checks of the commons code. LocalizacaoDAO must return its newest row, or null on an
 * empty table. AjustesOpcaoRaioBusca must give a default search radius until shared preferences
 * hold another. The coordenada helper sets only the name and position, leaving endereco null.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import br.com.m2m.meuonibuscommons.models.AjustesOpcaoRaioBusca;
import br.com.m2m.meuonibuscommons.models.Coordenada;
import br.com.m2m.meuonibuscommons.models.db.LocalizacaoDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

    private static Coordenada coordenada(String nome, double latitude, double longitude) {
        Coordenada coordenada = new Coordenada();
        coordenada.nome = nome;
        coordenada.latitude = latitude;
        coordenada.longitude = longitude;
        return coordenada;
    }

    @Test
    public void theNewestSavedLocationComesBackAndNoneGivesNull() {
        LocalizacaoDAO dao = new LocalizacaoDAO(TestSupport.app());
        dao.open();
        // The table starts empty in this test, so an empty query result must come back as null
        // rather than as an exception.
        assertNull(dao.selectUltimoPonto());
        dao.insertLocalizacao(coordenada("meulocal", -3.70, -38.50));
        // Inserted second, so it gets the higher _id and is the row the descending query returns.
        dao.insertLocalizacao(coordenada("meulocal", -3.75, -38.55));
        Coordenada ultima = dao.selectUltimoPonto();
        assertEquals(-3.75, ultima.latitude, 1e-9);
        assertEquals(-38.55, ultima.longitude, 1e-9);
        assertEquals("meulocal", ultima.nome);
    }

    @Test
    public void theSearchRadiusHasADefaultUntilOneIsSaved() {
        Context context = TestSupport.app();
        assertEquals("500", AjustesOpcaoRaioBusca.getSavedRaio(context));
        // Writes the preferences file and key that getSavedRaio is expected to read; commit writes
        // synchronously, so the very next read sees 1200 instead of 500.
        context.getSharedPreferences(AjustesOpcaoRaioBusca.PREFERENCIAS, Context.MODE_PRIVATE).edit()
                .putString(AjustesOpcaoRaioBusca.CHAVE_RAIO, "1200").commit();
        assertEquals("1200", AjustesOpcaoRaioBusca.getSavedRaio(context));
    }
}
