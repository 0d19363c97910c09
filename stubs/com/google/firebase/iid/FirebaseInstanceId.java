/*
 * Stand-in for Firebase's instance id: it holds the registration token the push host last handed
 * to the app (FirebaseMessagingService.onNewToken), since Google's servers can't be reached here.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String current = token;
        return new Task<InstanceIdResult>(new InstanceIdResult() {
            @Override
            public String getToken() {
                return current;
            }
        });
    }

    public void setToken(String token) {
        this.token = token;
    }
}
