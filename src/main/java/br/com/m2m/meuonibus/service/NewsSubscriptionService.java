/*
 * Subscribes this device to the push-messaging topic named by the "categoria" configuration
 * property.
 */
package br.com.m2m.meuonibus.service;

import android.content.Context;

import br.com.m2m.meuonibus.util.Util;

import com.google.firebase.messaging.FirebaseMessaging;

public class NewsSubscriptionService {

    public void subscribe(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(Util.getConfig(context).getProperty("categoria"));
    }
}
