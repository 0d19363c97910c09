/*
 * Checks the patient home screen's navigation tiles, and the logout menu item on both the patient
 * and the doctor home screens. The tile test pairs each tile's view id with the activity class it
 * must start. assertLogsOut first sets up a logged-in session, stored user details and a posted
 * notification. It then clicks logout and expects all three to be cleared, a LoginActivity started
 * as a fresh task, and the home screen finishing.
 */
package com.oblavo.drkaranbhutani.patient.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.ProfileActivity;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;
import com.oblavo.drkaranbhutani.patient.DoctorInfoActivity;
import com.oblavo.drkaranbhutani.patient.feedback.FeedbackListActivity;
import com.oblavo.drkaranbhutani.patient.login_and_register.LoginActivity;
import com.oblavo.drkaranbhutani.patient.payment.activity.PaymentActivity;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.activity.UserScheduleAppointmentActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.ViewAppointmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachTileOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each row pairs a clickable tile id with the activity it must start, so adding a tile
        // means adding a row here.
        Object[][] tiles = {
                {R.id.rl_book_appointment, UserScheduleAppointmentActivity.class},
                {R.id.rl_view_appointment, ViewAppointmentActivity.class},
                {R.id.rl_notification, UserNotificationActivity.class},
                {R.id.rl_feedback, FeedbackListActivity.class},
                {R.id.rl_about_doctor, DoctorInfoActivity.class},
                {R.id.rl_profile, ProfileActivity.class},
                {R.id.rl_payment, PaymentActivity.class}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the activity started by its own click.
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutFromPatientAndDoctorHomeClearsSessionAndOpensLogin() {
        AppTestSupport.registerPatient("Omar Khan", "omar123");
        // registerPatient must leave the patient signed in, because assertLogsOut checks for a
        // logged-in session before logging out.
        assertLogsOut(Robolectric.buildActivity(HomeActivity.class).setup().get());

        // signIn returns the intent for the doctor home, and the doctor screen is built from that
        // intent.
        Intent doctorHome = AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        assertLogsOut(Robolectric.buildActivity(DoctorHomeActivity.class, doctorHome).setup().get());
    }

    /**
     * Both home screens use this helper, so the patient and the doctor screens must meet the same
     * logout rules.
     */
    private static void assertLogsOut(Activity home) {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        SqliteHandler store = new SqliteHandler(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification so that its removal on logout can be seen.
        notifications.notify(7, new Notification());
        // These checks show there is something for logout to clear, so the checks after the click
        // mean something.
        assertTrue(session.isLoggedIn());
        assertFalse(store.getUserDetails().isEmpty());

        shadowOf(home).clickMenuItem(R.id.logout);

        assertFalse(session.isLoggedIn());
        assertTrue(store.getUserDetails().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking with both flags checks that CLEAR_TASK and NEW_TASK are set and ignores any
        // other flags. Together these two flags drop the existing task, so the back button cannot
        // return to the signed-in home.
        int cleared = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(cleared, next.getFlags() & cleared);
        assertTrue(home.isFinishing());
    }
}
