/*
 * Stand-in for Firebase Cloud Messaging's service (the push host can't be had here): the app's
 * services extend it, and whoever plays the push host calls onNewToken / onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The host hands a new registration token; it becomes the instance's current token. */
    public void onNewToken(String token) {
        FirebaseInstanceId.getInstance().setToken(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
