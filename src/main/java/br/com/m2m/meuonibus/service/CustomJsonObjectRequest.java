/*
 * A Volley JSON request that sends fixed headers and whose parsing accepts empty and array
 * responses. The body passed to super is null, so only the method and URL shape the request.
 * parseNetworkResponse turns the bytes into the JSONObject that Volley hands to the listener.
 */
package br.com.m2m.meuonibus.service;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonObjectRequest extends JsonObjectRequest {

    private String tipo;

    public CustomJsonObjectRequest(final int method, final String url, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, final String tipo) {
        super(method, url, null, listener, errorListener);
        this.tipo = tipo;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        JSONObject jsonObject = null;

        try {
            // A 204 reply has no body. Putting "{}" in its place makes it parse as an empty object
            // instead of failing.
            if (response.statusCode == 204) {
                byte[] bytes = "{}".getBytes("UTF8");
                response = new NetworkResponse(response.statusCode, bytes, response.headers, response.notModified);
            }

            String jsonString = new String(response.data, "UTF-8");
            // For this type the body is a bare array and gets wrapped as {"result": [...]}, so
            // [1,2] becomes {"result":[1,2]}. Every other type must be a JSON object.
            if (this.tipo.trim().equals("PontosRecarga")){
                JSONArray jsonArray = new JSONArray(jsonString);
                jsonObject = new JSONObject();
                jsonObject.put("result", jsonArray);
            } else{
                jsonObject = new JSONObject(jsonString);
            }

        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
            // Either failure ends as a ParseError, which Volley passes to the error listener.
            return Response.error(new ParseError(e));
        }
        return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-application-name", "meu-onibus");
        return headers;
    }
}
