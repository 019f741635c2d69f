/*
 * Fetches recharge points from a URL and hands them to a listener. get stores the HTTP method,
 * listener and URL, then starts the AsyncTask, whose background step only builds a Volley request
 * and queues it, so the task ends before any reply arrives. The response callback reads the
 * "result" array, keeps the entries that pass filter, turns each into a PontoRecarga and passes
 * the list to the listener. A Volley error sends the listener a fixed message instead.
 */
package br.com.m2m.meuonibus.service;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.MeuOnibusApplication;
import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.interfaces.OnGetPontosRecargaListener;
import br.com.m2m.meuonibus.models.FiltroRecarga;
import br.com.m2m.meuonibus.models.PontoRecarga;
import br.com.m2m.meuonibus.util.Util;
import br.com.m2m.meuonibuscommons.models.ConfiguracaoWS;
import br.com.m2m.meuonibuscommons.models.Coordenada;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PontosRecargaService extends AsyncTask<String, String, String> {

    /**
     * Initial timeout in milliseconds (60 s) for DefaultRetryPolicy; the default retry count and
     * backoff multiplier apply on top of it.
     */
    private static int REQUEST_TIMEOUT = 60000;

    private Context mContext;
    private OnGetPontosRecargaListener mListener;

    private String mUrl;
    private int mMethod;
    private ConfiguracaoWS mWsConfiguration;

    public PontosRecargaService(Context context) {
        mContext = context;
        mWsConfiguration = Util.carregarConfiguracaoWS(MeuOnibusApplication.getContext());
    }

    /**
     * Keeps tipo "001" only while the credit flag is on and "002" only while the recharge flag is
     * on; any other code is dropped. For example, a "002" entry is skipped while the recharge flag
     * is off. A missing tipo throws JSONException, which ends the loop in onResponse.
     */
    private boolean filter(JSONObject pontoRecarga) throws JSONException {
        String tipo = pontoRecarga.getString("tipo");
        return
                (tipo.equals("001") && FiltroRecarga.getFiltroCredito())
                        || (tipo.equals("002") && FiltroRecarga.getFiltroRecarga());
    }

    /**
     * A missing "numero" or "rua" gives an empty part; a missing "id", "nomeLoja", "latitude" or
     * "longitude" throws JSONException. nome is set only for the two known tipo codes, and filter
     * lets through only those codes.
     */
    private PontoRecarga buildPontoRecarga(JSONObject pontoRecargaJSon) throws JSONException {
        PontoRecarga pontoRecarga = new PontoRecarga();

        String tipo = pontoRecargaJSon.getString("tipo");
        String numero = pontoRecargaJSon.optString("numero");
        String rua = pontoRecargaJSon.optString("rua");

        pontoRecarga.idPonto = pontoRecargaJSon.getString("id");
        // With rua "R" and numero "12" this gives "R, 12"; with no numero it gives just "R".
        pontoRecarga.endereco = numero.isEmpty() ? rua : rua + ", " + numero;
        pontoRecarga.loja = pontoRecargaJSon.getString("nomeLoja");
        pontoRecarga.latLong = buildCoords(pontoRecargaJSon);

        if (tipo.equals("001")) {
            pontoRecarga.nome = mContext.getString(R.string.venda_credito);
        } else if (tipo.equals("002")) {
            pontoRecarga.nome = mContext.getString(R.string.recarga);
        }

        return pontoRecarga;
    }

    private Coordenada buildCoords(JSONObject coordinateJson) throws JSONException {
        Coordenada coordenada = new Coordenada();
        coordenada.latitude = coordinateJson.getDouble("latitude");
        coordenada.longitude = coordinateJson.getDouble("longitude");

        return coordenada;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        CustomJsonObjectRequest jor;
        try {
            // If building throws JSONException, the task returns its message and queues nothing.
            jor = buildJsonRequest();
            jor.setRetryPolicy(new DefaultRetryPolicy(
                    REQUEST_TIMEOUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } catch (JSONException e) {
            return e.getMessage();
        }

        // Volley sends the request on its own threads, so this returns right after queuing and the
        // points reach mListener through the callbacks, not through onPostExecute.
        Util.getRequestQueue(mContext).add(jor);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @NonNull
    private CustomJsonObjectRequest buildJsonRequest() throws JSONException {

        // mMethod and mUrl are read here, so get must set them before execute leads to this call.
        return new CustomJsonObjectRequest(
                mMethod,
                mUrl,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<PontoRecarga> pontosRecarga = new ArrayList<PontoRecarga>();
                        try {
                            // A missing "result" key or a malformed entry throws and ends the
                            // loop; entries already built stay in the list.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject pontoRecargaJSon = jsonArray.getJSONObject(i);
                                if (filter(pontoRecargaJSon)) {
                                    pontosRecarga.add(buildPontoRecarga(pontoRecargaJSon));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally so the listener is called even after a parse
                            // failure, with a partial or empty list.
                            mListener.onGetPontosRecargaSuccess(pontosRecarga);
                        }
                    }
                },
                getErrorListener(),
                "PontosRecarga"
        );
    }

    @NonNull
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, timeout or error status alike, maps to this one message,
                // and the error details are dropped.
                mListener.onGetPontosRecargaError("Não foi possível buscar os Pontos de recarga");
            }
        };
    }

    public void get(String url, OnGetPontosRecargaListener listener) {
        mMethod = Request.Method.GET;
        mListener = listener;
        mUrl = url;
        // An AsyncTask can be executed only once, so each instance serves a single get call; a
        // second call throws IllegalStateException.
        this.execute();
    }

}
