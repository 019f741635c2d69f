/*
 * Builds GET requests to the web service from the ws.url setting, sends them with the ws.token
 * value in the Authorization header, and parses the JSON answer with Gson. Each public method
 * picks a path and a result type and wraps its handler in a Resposta. The shared get method then
 * deals only with parsing and errors, while the handler's own setter receives the result. Settings
 * are read through Util, whose cache means the application context and a passed context give the
 * same values.
 */
package br.com.m2m.meuonibus.models.ws;

import android.content.Context;

import br.com.m2m.meuonibus.MeuOnibusApplication;
import br.com.m2m.meuonibus.util.Util;
import br.com.m2m.meuonibuscommons.handlers.LinhaOnibusHandler;
import br.com.m2m.meuonibuscommons.handlers.PontoOnibusHandler;
import br.com.m2m.meuonibuscommons.handlers.PrevisaoTrajetoHandler;
import br.com.m2m.meuonibuscommons.handlers.TrajetoHandler;
import br.com.m2m.meuonibuscommons.models.LinhaOnibus;
import br.com.m2m.meuonibuscommons.models.PontoOnibus;
import br.com.m2m.meuonibuscommons.models.PrevisaoTrajeto;
import br.com.m2m.meuonibuscommons.models.Trajeto;
import br.com.m2m.meuonibuscommons.start.helpers.ServiceRestClientHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.http.Header;

/**
 * Client of the bus company's web service. Each answer is read into the commons models and handed
 * to the handler on the thread that made the call; a failed request or an unreadable answer goes
 * to setErro.
 */
public class MeuOnibusWS {

    private static final String HEADER_AUTORIZACAO = "Authorization";
    /**
     * Gson needs these type tokens to parse a JSON array into a list with the right element type,
     * which a plain class literal cannot express because of erasure.
     */
    private static final Type LISTA_LINHAS = new TypeToken<ArrayList<LinhaOnibus>>() {}.getType();
    private static final Type LISTA_PONTOS = new TypeToken<ArrayList<PontoOnibus>>() {}.getType();
    private static final Type LISTA_TRAJETOS = new TypeToken<ArrayList<Trajeto>>() {}.getType();

    /**
     * Bridges the generic get method to the differently named setters of each commons handler.
     */
    private interface Resposta<T> {
        void sucesso(T resultado);

        void erro(Throwable throwable);
    }

    /**
     * Uses the context kept by MeuOnibusApplication, which is set only in its onCreate. It
     * therefore needs the application to have been created, unless the settings are already
     * cached.
     */
    private static Properties getConfig() {
        return Util.getConfig(MeuOnibusApplication.getContext());
    }

    public static String getAuthorizationToken() {
        // Read again on every request rather than kept here; each read comes from Util's cached
        // settings.
        return getConfig().getProperty("ws.token");
    }

    /**
     * A format taking the token, the device id, the latitude and the longitude.
     */
    public static String getReportingNinaURL() {
        return getConfig().getProperty("reporting.url");
    }

    public static void getLinhasAgrupamento(Context context, LinhaOnibusHandler handler) {
        // Uses the same base URL as the other requests; the passed context only reaches the same
        // cached settings.
        getLinhas(Util.getConfig(context).getProperty("ws.url") + "/linhas", handler);
    }

    public static void getLinhasDoPonto(int idPonto, LinhaOnibusHandler handler) {
        // For example, stop 42 gives {ws.url}/pontos/42/linhas.
        getLinhas(getUrlBase() + "/pontos/" + idPonto + "/linhas", handler);
    }

    public static void getTrajetos(int idLinha, final TrajetoHandler handler) {
        get(getUrlBase() + "/linhas/" + idLinha + "/trajetos", null, LISTA_TRAJETOS, new Resposta<ArrayList<Trajeto>>() {
            @Override
            public void sucesso(ArrayList<Trajeto> trajetos) {
                handler.setTrajetos(trajetos);
            }

            @Override
            public void erro(Throwable throwable) {
                handler.setErro(throwable);
            }
        });
    }

    /**
     * The stops within raio metres of the point.
     */
    public static void getPontos(String latitude, String longitude, String raio, PontoOnibusHandler handler) {
        RequestParams params = new RequestParams();
        // All three values are strings, sent as given as request parameters rather than in the
        // path.
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("raio", raio);
        getPontos("/pontos", params, handler);
    }

    /**
     * The stops of a route, in their order.
     */
    public static void getPontos(String idTrajeto, PontoOnibusHandler handler) {
        getPontos("/trajetos/" + idTrajeto + "/pontos", null, handler);
    }

    public static void getPontosDoCliente(PontoOnibusHandler handler) {
        // Same path as the radius search, but with no parameters.
        getPontos("/pontos", null, handler);
    }

    /**
     * The answer is a single object, not a list, so the class itself serves as the type.
     */
    public static void getPrevisoesDoTrajeto(int idSentido, final PrevisaoTrajetoHandler handler) {
        get(getUrlBase() + "/trajetos/" + idSentido + "/previsoes", null, PrevisaoTrajeto.class, new Resposta<PrevisaoTrajeto>() {
            @Override
            public void sucesso(PrevisaoTrajeto previsao) {
                handler.setPrevisao(previsao);
            }

            @Override
            public void erro(Throwable throwable) {
                handler.setErro(throwable);
            }
        });
    }

    private static void getLinhas(String url, final LinhaOnibusHandler handler) {
        get(url, null, LISTA_LINHAS, new Resposta<ArrayList<LinhaOnibus>>() {
            @Override
            public void sucesso(ArrayList<LinhaOnibus> linhas) {
                handler.setLinhasOnibus(linhas);
            }

            @Override
            public void erro(Throwable throwable) {
                handler.setErro(throwable);
            }
        });
    }

    private static void getPontos(String caminho, RequestParams params, final PontoOnibusHandler handler) {
        get(getUrlBase() + caminho, params, LISTA_PONTOS, new Resposta<ArrayList<PontoOnibus>>() {
            @Override
            public void sucesso(ArrayList<PontoOnibus> pontos) {
                handler.setPontosOnibus(pontos);
            }

            @Override
            public void erro(Throwable throwable) {
                handler.setErro(throwable);
            }
        });
    }

    private static String getUrlBase() {
        return getConfig().getProperty("ws.url");
    }

    private static <T> void get(String url, RequestParams params, final Type tipo, final Resposta<T> resposta) {
        ServiceRestClientHelper.get(url, HEADER_AUTORIZACAO, getAuthorizationToken(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                T resultado;
                try {
                    // Gson's JsonSyntaxException extends JsonParseException, so malformed JSON
                    // also lands in this catch.
                    resultado = new Gson().fromJson(responseString, tipo);
                } catch (JsonParseException e) {
                    resposta.erro(e);
                    return;
                }
                // Gson returns null for an empty body, which would otherwise reach the handler as
                // a null result; it is reported as an error instead.
                if (resultado == null) {
                    resposta.erro(new JsonParseException("Resposta vazia"));
                } else {
                    resposta.sucesso(resultado);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Receives both network failures and non-success status codes. Only the throwable
                // is passed on; the status and body are dropped.
                resposta.erro(throwable);
            }
        });
    }
}
