package br.com.m2m.meuonibus.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that posts fixed text fields as multipart/form-data. A success response is
 * reduced to a marker object.
 */
public class MultipartRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> mListener;

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Fixed for the lifetime of the instance. The same boundary must appear in the content type
     * and in every part delimiter, or the server cannot split the parts.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private String mToken;
    private String mUserCategoryId;

    /**
     * Multipart request for a 'post'.
     *
     * @param url Url to perform the post method
     * @param token Token for the request
     * @param userCategoryId Id of User Category for the request
     * @param listener Listener for the success of the request
     * @param errorListener Listener for the error of the request
     */
    public MultipartRequest(
            String url,
            String token,
            String userCategoryId,
            Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener
    ) {
        super(Request.Method.POST, url, errorListener);
        mListener = listener;
        mToken = token;
        mUserCategoryId = userCategoryId;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        // Must use the same boundary field that getBody writes.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            Map<String, String> textParams = new HashMap<>();
            // HashMap iteration order is unspecified, so the parts may be written in any order.
            textParams.put("token", mToken);
            textParams.put("os", "Android");
            textParams.put("userCategory", mUserCategoryId);

            if (textParams.size() > 0) {
                textParse(dos, textParams, getParamsEncoding());
            }

            // The closing delimiter "--boundary--" must come after all parts.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when a write fails; the request then has no body.
        return null;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        JSONObject jsonObject = null;

        // Only status 200 yields {"200":"success"}. Any other status that reaches here delivers
        // null to the listener.
        if (response.statusCode == 200) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("200", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Parse string map into data output stream by key and value.
     *
     * @param dataOutputStream data output stream handling string parsing
     * @param params string inputs collection
     * @param encoding encoding name reported when it is not supported
     * @throws IOException write error
     */
    private void textParse(DataOutputStream dataOutputStream, Map<String, String> params,
                           String encoding) throws IOException {

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buildTextPart(dataOutputStream, entry.getKey(), entry.getValue());
            }
        } catch (UnsupportedEncodingException uee) {
            // encoding is used only in this message; the parts are written independently of it.
            throw new RuntimeException("Encoding not supported: " + encoding, uee);
        }
    }

    /**
     * Write string data into the multipart request.
     *
     * @param dataOutputStream data output stream handling string parsing
     * @param parameterName name of field that will be created
     * @param parameterValue values under the `parameterName` field
     * @throws IOException write error
     */
    private void buildTextPart(DataOutputStream dataOutputStream, String parameterName,
                               String parameterValue) throws IOException {

        // Part layout: delimiter line, Content-Disposition, Content-Type, blank line, value, then
        // CRLF.
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes(
                "Content-Disposition: form-data; name=\"" + parameterName + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        dataOutputStream.writeBytes(parameterValue + lineEnd);
    }
}
