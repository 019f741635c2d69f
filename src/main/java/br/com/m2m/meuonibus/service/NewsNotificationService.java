/*
 * Turns each incoming push message into a system notification that opens the news screen. Title
 * and body come from the notification payload or from the data map. The channel is created on
 * Android 8 and later, and the notification is posted under a fixed id.
 */
package br.com.m2m.meuonibus.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.m2m.meuonibus.R;
import br.com.m2m.meuonibus.activities.NoticiaActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NewsNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, NoticiaActivity.class);
        // CLEAR_TOP reuses a NoticiaActivity already in the task and closes the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the intent fire only once, and request code 0 is the same for every
        // message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // A data-only message has no notification payload, so its title and body come from the data.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String messageBody = notification != null ? notification.getBody() : remoteMessage.getData().get("body");
        String messageTitle = notification != null ? notification.getTitle() : remoteMessage.getData().get("title");
        // The builder and the created channel share this id. Creating an existing channel again
        // does not change its importance.
        String channelId = "fortaleza";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationChannel notificationChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel(channelId, "fortaleza-channel", NotificationManager.IMPORTANCE_HIGH);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        notificationBuilder.setSmallIcon(R.drawable.ac_onibus);

        notificationBuilder.setContentTitle(messageTitle);
        notificationBuilder.setContentText(messageBody);

        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setContentIntent(pendingIntent);
        // Priority applies before Android 8. From Android 8 on, importance comes from the channel
        // instead.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Id 1 is used for every message, so a new message replaces the previous notification
        // instead of adding one.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
