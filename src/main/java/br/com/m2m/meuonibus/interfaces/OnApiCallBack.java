/*
 * Callback that supplies a Context and receives an untyped API response or an error message.
 */
package br.com.m2m.meuonibus.interfaces;

import android.content.Context;

public interface OnApiCallBack {
    Context getContext();
    void onApiResponse(Object response);
    void onApiResponseError(String message);

}
