/*
 * Checks the web-service client's getPontos calls against the HTTP server that TestSupport starts
 * before the class runs. Each call gets a fresh Resposta handler that records either the stop
 * names or the error it was given. The test then pumps the main looper until one of them arrives.
 * The three tests cover the radius filter, the stop order of a route, and a 404 answer that
 * reaches setErro.
 */
package br.com.m2m.meuonibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.m2m.meuonibus.models.ws.MeuOnibusWS;
import br.com.m2m.meuonibuscommons.handlers.PontoOnibusHandler;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeuOnibusWSTest extends TestSupport {

    /** What a PontoOnibusHandler was given: the stops, or the error. */
    private static class Resposta extends PontoOnibusHandler {
        /**
         * Stays null until setPontosOnibus runs, so esperada can tell "no answer yet" apart from
         * an answer with no stops.
         */
        List<String> nomes;
        Throwable erro;

        @Override
        public void setPontosOnibus(ArrayList<PontoOnibus> pontos) {
            nomes = new ArrayList<>();
            for (PontoOnibus ponto : pontos) {
                nomes.add(ponto.nome);
            }
        }

        @Override
        public void setErro(Throwable throwable) {
            erro = throwable;
        }

        Resposta esperada() {
            // Waits through TestSupport.esperar, which runs callbacks posted to the main looper;
            // the test fails after ten seconds if neither field has been set.
            esperar(() -> nomes != null || erro != null);
            return this;
        }
    }

    @Test
    public void stopsWithinTheRadiusAreGivenAndOneJustOutsideIsLeftOut() {
        // Av. Santos Dumont, 3000 stands 941 m from Praça Portugal.
        Resposta dentro = new Resposta();
        // The two radii bracket Av. Santos Dumont: 950 m must include it and 930 m must drop it,
        // while Praça Portugal appears in both answers.
        MeuOnibusWS.getPontos("-3.7356", "-38.5012", "950", dentro);
        assertEquals(List.of("Av. Santos Dumont, 3000", "Praça Portugal"), dentro.esperada().nomes);
        Resposta fora = new Resposta();
        MeuOnibusWS.getPontos("-3.7356", "-38.5012", "930", fora);
        assertEquals(List.of("Praça Portugal"), fora.esperada().nomes);
    }

    @Test
    public void aRouteStopsComeInTheirOrder() {
        Resposta resposta = new Resposta();
        MeuOnibusWS.getPontos("102", resposta);
        // assertEquals on a List compares order too, so the names must come back in the route's
        // own stop order.
        assertEquals(List.of("Praça do Ferreira", "Av. Bezerra de Menezes, 1000", "Terminal Antônio Bezerra"), resposta.esperada().nomes);
    }

    @Test
    public void aServerErrorReachesSetErro() {
        Resposta resposta = new Resposta();
        MeuOnibusWS.getPontos("999", resposta);
        assertNull(resposta.esperada().nomes);
        assertEquals(404, ((org.apache.http.client.HttpResponseException) resposta.erro).getStatusCode());
    }
}
