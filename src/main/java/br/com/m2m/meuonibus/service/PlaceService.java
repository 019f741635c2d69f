/*
 * Looks up places matching a text query on the configured web service and hands them to a
 * PlaceHandler. The flow matches ItineraryService: get fills in method, listener and URL and
 * starts the task, and the task queues a Volley request. The response listener maps each item of
 * the "features" array to a Place with Gson. A parse failure or a network error sends the same
 * message to onError, and success sends the full list to onSuccess.
 */
package br.com.m2m.meuonibus.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.MeuOnibusApplication;
import br.com.m2m.meuonibus.handlers.PlaceHandler;
import br.com.m2m.meuonibus.models.Place;
import br.com.m2m.meuonibus.util.Util;
import br.com.m2m.meuonibuscommons.models.ConfiguracaoWS;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceService extends AsyncTask<String, String, String> {

    /**
     * Per-attempt timeout in milliseconds, used with Volley's default retry count and backoff.
     */
    private static int REQUEST_TIMEOUT = 60000;
    private String mUrl;
    private PlaceHandler mListener;
    private Context mContext;
    private ConfiguracaoWS mWsConfiguration;
    private int mMethod;

    public PlaceService(Context context) {
        mContext = context;
        mWsConfiguration = Util.carregarConfiguracaoWS(MeuOnibusApplication.getContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            CustomJsonObjectRequest request = buildJsonRequest();
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(REQUEST_TIMEOUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);
            // Queuing returns immediately, so the task finishes before any response arrives.
            Util.getRequestQueue(mContext).add(request);
        } catch (JSONException e) {
            return e.getMessage();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
    }

    @NonNull
    private CustomJsonObjectRequest buildJsonRequest() throws JSONException {
        return new CustomJsonObjectRequest(mMethod, mUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                List<Place> listResult = new ArrayList<>();

                try {
                    // A missing "features" key throws here and ends as an error. An empty array
                    // gives an empty list to onSuccess.
                    JSONArray jsonArray = jsonObject.getJSONArray("features");

                    // One bad item drops the whole result, because the catch below returns before
                    // onSuccess.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonPlace = jsonArray.getJSONObject(i);
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(jsonPlace.toString());
                        Gson gson = new Gson();
                        Place place = gson.fromJson(element, Place.class);
                        listResult.add(place);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onError("Não foi possível buscar os lugares");
                    return;
                }

                mListener.onSuccess(listResult);
            }
        }, getErrorListener(), "");
    }

    @NonNull
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onError("Não foi possível buscar os lugares");
            }
        };
    }

    /**
     * One call per instance, because AsyncTask.execute runs only once.
     */
    public void get(String destino, PlaceHandler listener) {
        mMethod = Request.Method.GET;
        this.mListener = listener;
        // Encoding keeps spaces and reserved characters inside the query value. For example, "Rua
        // A & B" becomes "Rua%20A%20%26%20B".
        destino = Uri.encode(destino);
        mUrl = String.format(mWsConfiguration.getPlaces(), destino);
        execute();
    }
}
