/*
 * Signs in as the doctor and clicks each tile of the doctor home screen, then the share, notices
 * and rate items of the bottom bar, then the settings menu entry, checking the intent each one
 * starts. Started intents are taken one at a time from the home activity's shadow queue, so each
 * click is read back before the next click. For tiles the helper also launches the target screen
 * with the captured intent, which lets the notices check look inside the opened screen.
 */
package com.oblavo.drkaranbhutani.doctor.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.activity.DoctorChatActivity;
import com.oblavo.drkaranbhutani.common.activity.ProfileActivity;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.doctor.appointment.activity.ViewAppointmentDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.book_appointment.BookAppointmentByDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.patients_list.activity.PatientsListForDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.setting.activity.SettingActivity;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity.UnApprovedAppointmentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorHomeActivityTest {

    /** Every tile opens its screen; share, notices and rate start their intents; the menu opens settings. */
    @Test
    public void tilesBottomBarAndMenuOpenTheirScreens() {
        DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class,
                AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD)).setup().get();
        opens(home, R.id.rl_chat, DoctorChatActivity.class);
        opens(home, R.id.rl_profile, ProfileActivity.class);
        opens(home, R.id.rl_view_appt, ViewAppointmentDoctorActivity.class);
        opens(home, R.id.rl_doctor_book_appointment, BookAppointmentByDoctorActivity.class);
        opens(home, R.id.rl_un_approved_appointment, UnApprovedAppointmentsActivity.class);
        opens(home, R.id.rl_user_verification, PatientsListForDoctorActivity.class);

        // The notices screen is launched with the intent the home screen sent, so its add button
        // is checked as the doctor would see it.
        Activity notices = opens(home, R.id.navigation_notification, UserNotificationActivity.class);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.fab_add_notification).getVisibility());

        home.findViewById(R.id.navigation_share).performClick();
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        home.findViewById(R.id.navigation_rate_us).performClick();
        // The expected store link is built from the package name the test runs under, not written
        // out.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        shadowOf(home).clickMenuItem(R.id.setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks the view, takes the next started intent off the queue and checks that it targets the
     * expected class. It then builds that screen through its full setup with the same intent, so
     * any extras the home screen put in reach it. If the click started nothing, getComponent is
     * called on null and throws.
     */
    private static Activity opens(DoctorHomeActivity home, int id, Class<? extends Activity> screen) {
        home.findViewById(id).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
