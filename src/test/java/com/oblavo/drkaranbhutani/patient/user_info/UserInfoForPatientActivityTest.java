/*
 * Checks the outcome screen a patient reaches from a push notification. openFromPush hands a data
 * message to the app's messaging service, takes the notification it posts, and builds
 * UserInfoForPatientActivity from the last intent in the notification's stack. assertAnimation
 * then compares the loaded Lottie composition with one read from an asset. An accepted outcome
 * shows the message, the success animation and a button to the appointment list; a rejected one
 * shows the error animation and hides the button.
 */
package com.oblavo.drkaranbhutani.patient.user_info;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.firebase.messaging.RemoteMessage;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.push_notification.MyFirebaseMessagingService;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.ViewAppointmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoForPatientActivityTest {

    @Test
    public void outcomePushShowsMessageAndOnSuccessAButtonToMyAppointments() {
        AppTestSupport.registerPatient("Nisha Pal", "secret1");

        UserInfoForPatientActivity accepted = openFromPush("Reschedule Request Accepted", "Your appointment is moved");
        assertEquals("Your appointment is moved", ((TextView) accepted.findViewById(R.id.tvMessage)).getText().toString());
        assertAnimation(accepted, "appoint_fixed.json");
        accepted.findViewById(R.id.btRedirctUser).performClick();
        assertEquals(ViewAppointmentActivity.class.getName(), shadowOf(accepted).getNextStartedActivity().getComponent().getClassName());

        UserInfoForPatientActivity rejected = openFromPush("Reschedule Request Rejected", "The doctor is away");
        assertEquals("The doctor is away", ((TextView) rejected.findViewById(R.id.tvMessage)).getText().toString());
        assertAnimation(rejected, "error_cross.json");
        assertEquals(View.GONE, rejected.findViewById(R.id.btRedirctUser).getVisibility());
    }

    /** Delivers a data push to the app's messaging service and opens the notification it posts. */
    private static UserInfoForPatientActivity openFromPush(String title, String message) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications makes the one posted next the first in the list.
        manager.cancelAll();
        // The service receives its fields as one JSON string under the data key; only the title
        // and message vary between the two outcomes.
        String data = "{\"title\":\"" + title + "\",\"message\":\"" + message + "\",\"article_id\":\"\",\"is_background\":false,"
                + "\"image\":\"\",\"timestamp\":\"\",\"payload\":{}}";
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("server", Collections.singletonMap("data", data), null));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The content intent opens a stack of activities, and the screen under test is the last,
        // topmost one.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return Robolectric.buildActivity(UserInfoForPatientActivity.class, stack[stack.length - 1]).setup().get();
    }

    private static void assertAnimation(UserInfoForPatientActivity screen, String asset) {
        LottieAnimationView animation = screen.findViewById(R.id.lav_image);
        // The composition loads asynchronously, so the check waits until it is set.
        AppTestSupport.await(() -> animation.getComposition() != null);
        // A composition's text begins with its first layer's name.
        assertEquals(LottieCompositionFactory.fromAssetSync(screen, asset).getValue().toString().split("\n")[1],
                animation.getComposition().toString().split("\n")[1]);
    }
}
