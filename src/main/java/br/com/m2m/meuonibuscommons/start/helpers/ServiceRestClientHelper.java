/*
 * Routes the app's HTTP GET and POST calls through one shared static AsyncHttpClient. Each method
 * first sets up the client, with basic-auth credentials, an extra header or a cookie store, and
 * then starts an asynchronous request. The result arrives only through the handler passed in. That
 * setup stays on the shared client, so settings made for one request also apply to later requests
 * from any method here. cancelRequests stops requests that were started with a Context.
 */
package br.com.m2m.meuonibuscommons.start.helpers;

import android.content.Context;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class ServiceRestClientHelper {

    /**
     * This field is public and mutable, so replacing or reconfiguring it changes the behaviour of
     * every method in this class.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    protected final static String APPLICATION_JSON="application/json";


    public static void getAuth(String url, RequestParams params, String username, String
                                                                    password, AsyncHttpResponseHandler

                                                                                    responseHandler)

    {
        client.setBasicAuth(username, password);
        client.get(url, params, responseHandler);
    }



    public static void getAuth(Context context, String url, RequestParams params, String
            username, String
            password, AsyncHttpResponseHandler

                                       responseHandler)
    {
        // Each call installs a new persistent store on the shared client, so later requests also
        // send these cookies. Session-only cookies are not saved.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.setOmitNonPersistentCookies(true);
        client.setCookieStore(myCookieStore);

        client.setBasicAuth(username, password);
        client.get(url, params, responseHandler);
    }


    public static void get(String url, RequestParams params, AsyncHttpResponseHandler
                                                                                    responseHandler)

    {
        client.get(url, params, responseHandler);
    }

    public static void get(String url,String header, String headerValue, AsyncHttpResponseHandler responseHandler)

    {

        // addHeader keeps the header on the client, so it is sent with every later request and not
        // only this one.
        client.addHeader(header,headerValue);
        client.get(url, responseHandler);
    }

    public static void get(String url,String header, String headerValue, RequestParams params, AsyncHttpResponseHandler responseHandler)

    {

        client.addHeader(header, headerValue);
        client.get(url, params, responseHandler);
    }

    public static void post(Context c, String url, String header, String headerValue, JsonObject json, JsonHttpResponseHandler httpResponseHandler)
    {
        ByteArrayEntity entity = null;
        try {
            // Gson's toString gives the compact JSON text, which is sent as UTF-8 bytes.
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        entity.setContentType(new BasicHeader("Content-Type", APPLICATION_JSON));

        client.addHeader(header,headerValue);

        client.post(c, url, entity, APPLICATION_JSON, httpResponseHandler);
    }

    public static void postAuth(String url, RequestParams params, String
            username, String
            password, AsyncHttpResponseHandler

                                        respHandler)

    {
        client.setBasicAuth(username, password);
        client.post(url, params, respHandler);
    }

    public static void postAuth(Context context, String url, HttpEntity entity, String
            contentType, String
            username, String
            password, AsyncHttpResponseHandler

                                        respHandler)

    {
        client.setBasicAuth(username, password);
        // Unlike the RequestParams overload, the body goes out exactly as the caller built it,
        // with the caller's content type. Passing the Context lets cancelRequests reach this
        // request.
        client.post(context,url, entity,contentType, respHandler);
    }

    public static void cancelRequests(Context context)
    {
        // Passing true also interrupts requests that are already running, not only those still
        // waiting in the queue.
        client.cancelRequests(context,true);
    }
}
