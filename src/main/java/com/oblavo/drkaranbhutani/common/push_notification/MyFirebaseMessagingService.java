/*
 * Receives push messages and, while the session is logged in, turns them into a local broadcast or
 * a tray notification. A notification payload goes to handleNotification, which acts only while
 * the app is in the foreground, broadcasting the body locally and playing a sound. A data payload
 * is parsed as JSON. Its title chooses which screen the notification opens and which extras it
 * carries. NotificationUtils then posts it, with an image when one is given.
 */
package com.oblavo.drkaranbhutani.common.push_notification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.doctor.DoctorApproveRescheduleRequestActivity;
import com.oblavo.drkaranbhutani.doctor.RescheduleUserInfoActivity;
import com.oblavo.drkaranbhutani.doctor.user_info.UserInfoForDoctorActivity;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.user_info.UserInfoForPatientActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming pushes, but only while the session is logged in; otherwise every message is
 * dropped. The manifest gives it MESSAGING_EVENT first, so new tokens reach the inherited
 * onNewToken.
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Replaced by a new NotificationUtils on each posted notification, so only the last instance
     * is kept.
     */
    private NotificationUtils notificationUtils;
    private SessionManager sessionManager;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // Built afresh on every message, so the login check reads the current session state.
        sessionManager = new SessionManager(getApplicationContext());

        if (sessionManager.isLoggedIn()) {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                handleNotification(remoteMessage.getNotification().getBody());
            }

            // Handle Data Part
            if (remoteMessage.getData().size() > 0) {
                // Any exception while parsing or handling the data part is logged with its
                // message, and that part is skipped.
                try {
                    JSONObject json = new JSONObject(remoteMessage.getData().toString());
                    handleDataMessage(json);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }
    }

    private void handleNotification(String message) {
        // When the app is in the background, this method broadcasts nothing and plays no sound.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            // Receivers registered locally for the pushNotification action read the body from the
            // message extra.
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }


    /**
     * Method to decide which Activity to open (Based On Title Intent Will Go To Specific Activity)
     */

    private void handleDataMessage(JSONObject json) {

        try {
            // Every key read with a get method is required. A missing key or a wrong type throws
            // JSONException, which is caught below, and then nothing is posted.
            JSONObject data = json.getJSONObject("data");
            String title = data.getString("title");
            String message = data.getString("message");
            String article_id = data.getString("article_id");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");

            Log.d("title", title + " : " + message);

            Intent resultIntent;

            // The title string picks the target screen. The two doctor-side titles open
            // UserInfoForDoctorActivity. Accepted and rejected outcomes open
            // UserInfoForPatientActivity with status 1 or 0. Any unlisted title opens
            // HomeActivity. For example, a title of Reschedule Request Rejected opens the patient
            // screen with status 0.
            if (title.equals("User Appointment")) {
                resultIntent = new Intent(getApplicationContext(), UserInfoForDoctorActivity.class);
                resultIntent.putExtra("message", message);

            } else if (title.equals("Confirm User Appointment")) {
                resultIntent = new Intent(getApplicationContext(), UserInfoForDoctorActivity.class);
                resultIntent.putExtra("message", message);

            } else if (title.equals("Appointment Confirmed") ||
                    title.equals("Appointment Confirmed") ||
                    title.equals("Reschedule Request Accepted")) {
                resultIntent = new Intent(getApplicationContext(), UserInfoForPatientActivity.class);
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("status", 1);
            } else if (title.equals("Appointment Rejected") ||
                    title.equals("Reschedule Request Rejected")) {
                resultIntent = new Intent(getApplicationContext(), UserInfoForPatientActivity.class);
                resultIntent.putExtra("message", message);
                resultIntent.putExtra("status", 0);
            } else if (title.equals("Notification")) {
                resultIntent = new Intent(getApplicationContext(), UserNotificationActivity.class);
                resultIntent.putExtra("message", message);
            } else if (title.equals("Appointment Reschedule Request")) {
                resultIntent = new Intent(getApplicationContext(), DoctorApproveRescheduleRequestActivity.class);
                resultIntent.putExtra("message", message);
                // Only this case passes article_id as appointment_id. Every case also gets
                // article_id under its own key later, in NotificationUtils.
                resultIntent.putExtra("appointment_id", article_id);
            } else if (title.equals("Appointment Rescheduled")) {
                resultIntent = new Intent(getApplicationContext(), RescheduleUserInfoActivity.class);
                resultIntent.putExtra("message", message);
                // Opens RescheduleUserInfoActivity with status 1, the same status extra as the
                // accepted patient cases.
                resultIntent.putExtra("status", 1);
            } else {
                resultIntent = new Intent(getApplicationContext(), HomeActivity.class);
                resultIntent.putExtra("message", message);
            }

            // An empty image string takes the overload without an image; otherwise NotificationUtils
            // tries to download the image.
            if (TextUtils.isEmpty(imageUrl)) {
                // Plain path with no image. NotificationUtils also plays the raw notification
                // sound on this path.
                showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent, article_id);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp,
                        resultIntent, imageUrl, article_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the overload without an image, which passes a null image URL on to the six-argument
     * form.
     */
    private void showNotificationMessage(Context context, String title, String message,
                                         String timeStamp, Intent intent, String article_id) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, article_id);
    }

    /**
     * Passes the image URL through, so NotificationUtils may download it before posting.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message,
                                                     String timeStamp, Intent intent, String imageUrl, String article_id) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl, article_id);
    }
}
