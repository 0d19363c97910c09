/*
 * Drives the doctor's appointment-request screen from a push intent against the test backend. Each
 * test books an appointment for a new patient through the DoctorAppointmentsSetup helpers, signs
 * in as the doctor, and builds the activity from a push intent. It waits until userId is set and
 * the patient's name is shown before clicking anything. The accept result is checked on screen and
 * again by reading the booking back with upcoming(name).
 */
package com.oblavo.drkaranbhutani.doctor.user_info;

import android.content.Intent;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.oblavo.drkaranbhutani.doctor.DoctorAppointmentsSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoForDoctorActivityTest {

    /** The new-appointment push shows the patient and the booking; the mobile dials; accept confirms and closes. */
    @Test
    public void newAppointmentPushShowsPatientDialsAndAccepts() throws Exception {
        String[] p = patient("Asking Patient");
        // The nanoTime suffix makes the name unique, so the name check and upcoming(name) match
        // only this run's booking.
        String name = "Asking " + System.nanoTime();
        String[] b = book("Book_appointment", p, name, laterDay());
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);

        // The push text has a double space after the name and joins the two booking values with
        // "at". The date field is expected to show the same two values joined by a comma.
        UserInfoForDoctorActivity screen = Robolectric.buildActivity(UserInfoForDoctorActivity.class, push(UserInfoForDoctorActivity.class,
                "User Appointment", "New appointment from " + name + "  " + b[0] + " at " + b[1], p[0])).setup().get();
        AppTestSupport.await(() -> screen.userId != 0 && name.equals(text(screen, R.id.txt_name)));
        assertEquals(b[0] + ", " + b[1], text(screen, R.id.txt_date));
        // This relies on book storing the problem as "Fever of " followed by the name.
        assertEquals("Fever of " + name, text(screen, R.id.txt_problem));
        assertEquals(p[1], text(screen, R.id.txt_mobile));

        screen.findViewById(R.id.txt_mobile).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + p[1], dial.getData().toString());

        screen.findViewById(R.id.btn_accept).performClick();
        AppTestSupport.awaitToast("Success");
        assertTrue(screen.isFinishing());
        // A successful accept leaves the stored appointment_status at 1.
        assertEquals(1, upcoming(name).get("appointment_status").getAsInt());
    }

    /** HTTP errors on opening and on accept show the server-error toast; the screen stays. */
    @Test
    public void httpErrorsShowServerErrorAndStay() throws Exception {
        String[] p = patient("Erring Patient");
        String name = "Erring " + System.nanoTime();
        String[] b = book("Book_appointment", p, name, laterDay());
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        Intent opened = push(UserInfoForDoctorActivity.class, "User Appointment", "New appointment from " + name + "  " + b[0] + " at " + b[1], p[0]);
        UserInfoForDoctorActivity screen = Robolectric.buildActivity(UserInfoForDoctorActivity.class, opened).setup().get();
        AppTestSupport.await(() -> screen.userId != 0 && name.equals(text(screen, R.id.txt_name)));
        // serverError() makes the backend answer with HTTP errors, so the accept request that
        // follows fails.
        AppTestSupport.serverError();
        screen.findViewById(R.id.btn_accept).performClick();
        AppTestSupport.awaitToast(screen.getString(R.string.server_error));
        assertFalse(screen.isFinishing());

        // Clearing toasts makes the count below start from zero. The error mode is still on, so
        // this second screen fails while opening and must show the server-error text.
        ShadowToast.reset();
        UserInfoForDoctorActivity failed = Robolectric.buildActivity(UserInfoForDoctorActivity.class, opened).setup().get();
        AppTestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(failed.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());
        // backend() is called again before upcoming reads the booking. The booking ends at status
        // 2, not the 1 that a successful accept gives in the first test.
        AppTestSupport.backend();
        assertEquals(2, upcoming(name).get("appointment_status").getAsInt());
    }
}
