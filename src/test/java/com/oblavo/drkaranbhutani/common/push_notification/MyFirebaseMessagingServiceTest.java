/*
 * Tests the app's push-message service by finding it through the manifest and passing
 * RemoteMessage objects to it directly. Data messages carry a JSON string under "data", and its
 * title decides which screen the posted notification opens; nothing is posted while signed out.
 * Notification messages are rebroadcast locally as "pushNotification". A new token is stored,
 * subscribed to the "global" topic and announced as "registrationComplete". Local broadcasts are
 * delivered on the main looper, so the tests idle it before reading the receivers' lists.
 */
package com.oblavo.drkaranbhutani.common.push_notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.doctor.DoctorApproveRescheduleRequestActivity;
import com.oblavo.drkaranbhutani.doctor.RescheduleUserInfoActivity;
import com.oblavo.drkaranbhutani.doctor.user_info.UserInfoForDoctorActivity;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.user_info.UserInfoForPatientActivity;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The Robolectric application, which supplies the package name, system services and resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push host hands events to the service the manifest registers for MESSAGING_EVENT. */
    private FirebaseMessagingService host() throws Exception {
        // Builds the event intent for this package and asks the package manager which service
        // handles it, so the test creates whatever service the manifest registers.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        return (FirebaseMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().get();
    }

    private static RemoteMessage dataMessage(String title) throws Exception {
        return dataMessage(title, "");
    }

    private static RemoteMessage dataMessage(String title, String image) throws Exception {
        // Everything is fixed except title and image; the routing checks read back article_id 42
        // and the message "About " plus the title.
        JSONObject data = new JSONObject().put("title", title).put("message", "About " + title).put("article_id", "42")
                .put("is_background", false).put("image", image).put("timestamp", "2024-05-06 10:30:00")
                .put("payload", new JSONObject());
        return new RemoteMessage("/topics/global", Collections.singletonMap("data", data.toString()), null);
    }

    /**
     * Registers a receiver that appends every intent it gets for the action. The returned list
     * fills only as broadcasts are delivered, so callers read it after idling the main looper.
     */
    private static List<Intent> received(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void dataPushWhileSignedInPostsNotificationOpeningTheRoutedScreen() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        FirebaseMessagingService service = host();
        service.onMessageReceived(dataMessage("Notification"));
        // Before any sign-in, the service posts nothing.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        // Each row holds the pushed title, the screen the notification must open, and the status
        // extra it must carry; -1 also matches a missing extra, because -1 is the default read
        // below.
        Object[][] table = {
                {"User Appointment", UserInfoForDoctorActivity.class, -1},
                {"Confirm User Appointment", UserInfoForDoctorActivity.class, -1},
                {"Appointment Confirmed", UserInfoForPatientActivity.class, 1},
                {"Reschedule Request Accepted", UserInfoForPatientActivity.class, 1},
                {"Appointment Rejected", UserInfoForPatientActivity.class, 0},
                {"Reschedule Request Rejected", UserInfoForPatientActivity.class, 0},
                {"Notification", UserNotificationActivity.class, -1},
                {"Appointment Reschedule Request", DoctorApproveRescheduleRequestActivity.class, -1},
                {"Appointment Rescheduled", RescheduleUserInfoActivity.class, 1},
                {"Clinic news", HomeActivity.class, -1},
        };
        for (Object[] row : table) {
            String title = (String) row[0];
            // Clearing first means the single posted notification belongs to this row.
            nm.cancelAll();
            service.onMessageReceived(dataMessage(title));
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(title, 1, posted.size());
            Notification n = posted.get(0);
            assertEquals(title, shadowOf(n).getContentTitle().toString());
            assertEquals(R.drawable.ic_stat_notification, n.getSmallIcon().getResId());
            // The pending intent can hold a stack of intents, and the screen that opens is the
            // last one.
            Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
            Intent opens = stack[stack.length - 1];
            assertEquals(title, ((Class<?>) row[1]).getName(), opens.getComponent().getClassName());
            assertEquals("About " + title, opens.getStringExtra("message"));
            assertEquals(title, (int) row[2], opens.getIntExtra("status", -1));
            // Only the reschedule request carries an appointment_id, equal to the article_id of
            // 42.
            assertEquals(title.equals("Appointment Reschedule Request") ? "42" : null, opens.getStringExtra("appointment_id"));
            assertEquals("42", opens.getStringExtra("article_id"));
        }
        // A raw resource named notification must exist in the app.
        assertNotEquals(0, app.getResources().getIdentifier("notification", "raw", app.getPackageName()));
    }

    @Test
    public void dataPushWithARelativeImagePathStillPostsTheNotification() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        nm.cancelAll();
        // A relative image path instead of a full URL must not stop the notification from being
        // posted.
        host().onMessageReceived(dataMessage("Clinic news", "images/camp.png"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Clinic news", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }

    @Test
    public void notificationPushInForegroundIsBroadcastLocally() throws Exception {
        List<Intent> got = received("pushNotification");
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        // The message has an empty data map and only a notification part.
        host().onMessageReceived(new RemoteMessage("/topics/global", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification("Clinic opens late today")));
        // Delivers the local broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("Clinic opens late today", got.get(0).getStringExtra("message"));
    }

    @Test
    public void newTokenIsStoredSubscribedAndAnnounced() throws Exception {
        List<Intent> got = received("registrationComplete");
        host().onNewToken("token-" + AppTestSupport.newMobile());
        shadowOf(Looper.getMainLooper()).idle();
        // The token is read back from shared preferences under registration_token.
        String token = SharedPreferenceUtils.getInstance(app).getStringValue("registration_token", "");
        assertTrue(token.startsWith("token-"));
        // After the new token, the messaging instance must report a subscription to the global
        // topic.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("global"));
        assertEquals(1, got.size());
        assertEquals(token, got.get(0).getStringExtra("token"));
    }
}
