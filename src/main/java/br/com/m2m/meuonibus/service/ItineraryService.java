/*
 * Fetches itineraries between an origin and a destination from the configured web service and
 * hands them to a listener. get stores the method, listener and formatted URL, then starts the
 * AsyncTask. doInBackground only builds the Volley request and queues it, so the network call and
 * the callbacks happen through Volley rather than in this task. The response listener turns each
 * item of the "result" array into an Itinerary with Gson and reports the whole list. Parse and
 * network failures both reach onGetItineraryError with the same message.
 */
package br.com.m2m.meuonibus.service;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import br.com.m2m.meuonibus.MeuOnibusApplication;
import br.com.m2m.meuonibus.interfaces.OnGetItineraryListener;
import br.com.m2m.meuonibus.models.Itinerary;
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

public class ItineraryService extends AsyncTask<String, String, String> {

    /**
     * Per-attempt timeout in milliseconds, passed to the retry policy together with Volley's
     * default retry count and backoff.
     */
    private static int REQUEST_TIMEOUT = 60000;
    private String mUrl;
    private OnGetItineraryListener mListener;
    private Context mContext;
    private ConfiguracaoWS mWsConfiguration;
    private int mMethod;

    public ItineraryService(Context context) {
        mContext = context;
        // The web service URL templates come from the application-wide configuration and are read
        // once per instance.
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
            // Adding to the queue returns at once, and the listeners run later when Volley
            // delivers the response.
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
        // The empty type makes CustomJsonObjectRequest parse the body as a JSON object.
        return new CustomJsonObjectRequest(mMethod, mUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                List<Itinerary> listResult = new ArrayList<>();

                try {
                    // The response must hold a "result" array. If it is missing, the listener gets
                    // an error.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    // Each item is turned back into text and parsed again so Gson can map it onto
                    // Itinerary. A bad item aborts the whole list: the listener gets the error and
                    // no partial result.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItinerary = jsonArray.getJSONObject(i);
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(jsonItinerary.toString());
                        Gson gson = new Gson();
                        Itinerary itinerary = gson.fromJson(element, Itinerary.class);
                        listResult.add(itinerary);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onGetItineraryError("Não foi possível buscar os itinerários");
                    return;
                }

                mListener.onGetItinerarySuccess(listResult);
            }
        }, getErrorListener(), "");
    }

    @NonNull
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onGetItineraryError("Não foi possível buscar os itinerários");
            }
        };
    }

    /**
     * An AsyncTask runs only once, so each instance serves one get call and a second call throws.
     * The configured template takes origin, then destination, inserted as given without encoding.
     */
    public void get(String origem, String destino, OnGetItineraryListener listener) {
        mMethod = Request.Method.GET;
        this.mListener = listener;
        mUrl = String.format(mWsConfiguration.getItinerary(), origem, destino);
        execute();
    }
}
