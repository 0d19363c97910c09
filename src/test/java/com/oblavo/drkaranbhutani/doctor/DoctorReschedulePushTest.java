/*
 * Tests the doctor's side of rescheduling through push notifications. Appointments and reschedule
 * requests are first created on the server through the shared setup helpers, and only then does
 * the doctor sign in, because patient() reads its user id from the local session that the patient
 * registration leaves behind. Each push is handed to the app's push service, and the intent its
 * notification opens is used to start the screen under test. Results are checked on screen and
 * against the doctor's upcoming list on the server.
 */
package com.oblavo.drkaranbhutani.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.appointment.activity.ViewAppointmentDoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.oblavo.drkaranbhutani.doctor.DoctorAppointmentsSetup.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorReschedulePushTest {

    /** The request push opens the request with its details; accept moves the appointment, decline keeps it. */
    @Test
    public void rescheduleRequestPushAcceptMovesDeclineKeeps() throws Exception {
        String[] p = patient("Push Patient");
        // The nanoTime suffixes make each name unique to this run, so upcoming(name) matches only
        // this run's entries.
        String moved = "Moved " + System.nanoTime(), kept = "Kept " + System.nanoTime();
        // Index 2 holds the new booking's id, which book() returns only when Appointment_details
        // lists a row with the booked date and slot.
        String movedId = book("Book_appointment_by_doctor", p, moved, laterDay())[2];
        // asked holds the date and slot this request asked for, which accepting it should move the
        // appointment to.
        String[] asked = book("Reschedule_appointment", p, moved, laterDay(), "appointment_id", movedId);
        // k keeps the original date and slot, which declining the second request must leave
        // unchanged.
        String[] k = book("Book_appointment_by_doctor", p, kept, laterDay());
        book("Reschedule_appointment", p, kept, laterDay(), "appointment_id", k[2]);
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);

        // The push's article_id carries the appointment id; answer() waits until the screen shows
        // this patient's name before it presses accept.
        Activity screen = answer(push(DoctorApproveRescheduleRequestActivity.class, "Appointment Reschedule Request", moved + " asks to reschedule", movedId), moved, R.id.btn_accept);
        assertEquals(asked[1], text(screen, R.id.txt_date));
        assertEquals(p[1], text(screen, R.id.txt_mobile));
        JsonObject now = upcoming(moved);
        // After the accept, the server's entry carries the requested date and slot and still has
        // status 1, the same value checked after the doctor's own booking.
        assertEquals(asked[0], now.get("user_appointment_date").getAsString());
        assertEquals(asked[1], now.get("time_slot").getAsString());
        assertEquals(1, now.get("appointment_status").getAsInt());

        // Same flow for the second request, but the button pressed is decline.
        answer(push(DoctorApproveRescheduleRequestActivity.class, "Appointment Reschedule Request", kept + " asks to reschedule", k[2]), kept, R.id.btn_decline);
        now = upcoming(kept);
        // The declined appointment keeps the date and slot it was first booked at.
        assertEquals(k[0], now.get("user_appointment_date").getAsString());
        assertEquals(k[1], now.get("time_slot").getAsString());
        assertEquals(1, now.get("appointment_status").getAsInt());
    }

    /** The "Appointment Rescheduled" push shows its message; the button opens the doctor's appointments. */
    @Test
    public void rescheduledPushShowsMessageAndOpensAppointments() {
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        String message = "Ravi's appointment is now on 21-12-2026 at 11:00 AM";
        // The screen is built from the intent the notification would open, so it reads the push's
        // extras.
        Activity screen = Robolectric.buildActivity(RescheduleUserInfoActivity.class,
                push(RescheduleUserInfoActivity.class, "Appointment Rescheduled", message, "7")).setup().get();
        assertEquals(message, text(screen, R.id.tvMessage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btRedirctUser).getVisibility());
        screen.findViewById(R.id.btRedirctUser).performClick();
        // Only the start request is checked, through the next started intent; the appointments
        // screen itself is not run.
        assertEquals(ViewAppointmentDoctorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the request screen from the opened intent and waits for the loaded name before
     * pressing the button, so the click acts on the fetched request. It then waits for a "Success"
     * snackbar, and returns the screen so the caller can read its fields.
     */
    private static Activity answer(Intent opened, String name, int button) {
        Activity screen = Robolectric.buildActivity(DoctorApproveRescheduleRequestActivity.class, opened).setup().get();
        AppTestSupport.await(() -> name.equals(text(screen, R.id.txt_name)));
        screen.findViewById(button).performClick();
        AppTestSupport.await(() -> {
            // The snackbar text view only exists while a Snackbar is showing, so it can be null
            // before the reply arrives.
            TextView bar = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return bar != null && "Success".equals(bar.getText().toString());
        });
        return screen;
    }
}
