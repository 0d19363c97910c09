package com.oblavo.drkaranbhutani.common.push_notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * On token renewal it stores the token, subscribes to the "global" topic and announces the token
 * locally.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshToken) {
        super.onNewToken(refreshToken);
        Log.e("Constraints", ">>>>>>>> onTokenRegresh STARTED <<<<<<<");
        // The token is taken from the argument; the instance ID task may not have completed yet.
        Log.e("Constraints", "refreshToken : " + refreshToken);
        storeRegIdInPref(refreshToken);

        FirebaseMessaging.getInstance().subscribeToTopic("global");
        sendRegistrationToServer(refreshToken);
        // Local broadcast with action "registrationComplete" and extra "token", for screens that
        // are listening.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        Log.e("Constraints", "onTokenRefresh : ------------FINISHED ----------------");
    }

    private void sendRegistrationToServer(String token) {

        Log.e("Constraints", "sendRegistrationToServer: " + token);
    }

    private void storeRegIdInPref(String refreshedToken) {
        // Stored as "registration_token" in the "digi_doctors" preferences in private mode,
        // where login and registration read it through SharedPreferenceUtils; commit writes
        // synchronously.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("digi_doctors", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("registration_token", refreshedToken);
        Log.d("Constraints", "storeRegIdInPref: regId : " + refreshedToken);
        editor.commit();
    }
}
