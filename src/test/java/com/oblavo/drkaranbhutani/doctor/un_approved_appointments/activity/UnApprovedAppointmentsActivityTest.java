/*
 * Tests the doctor's list of appointments awaiting approval. Bookings and reschedule requests are
 * created through the DoctorAppointmentsSetup helpers, the list is opened after signing in as the
 * doctor, and each row is opened into the details screen to accept or reject it. Names carry
 * nanoTime so each test finds only its own rows in the shared backend. Results are read back
 * through upcoming, which the tests expect to hold accepted bookings and to return null for
 * rejected ones. The last test adds failing replies, a reload on pause and resume, and a recreated
 * screen.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.UnApprovedAppointmentFragment;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.oblavo.drkaranbhutani.doctor.DoctorAppointmentsSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnApprovedAppointmentsActivityTest {

    /** A pending booking and a reschedule request are listed; accepting each confirms it where it was asked for. */
    @Test
    public void acceptConfirmsBookingAndRescheduleRequest() throws Exception {
        String[] p = patient("Pending Patient");
        String booked = "Booked " + System.nanoTime(), moving = "Moving " + System.nanoTime();
        // The test expects index 0 of book's result to match the confirmed date and index 1 the
        // slot; index 2 is passed on as the appointment id.
        String[] b = book("Book_appointment", p, booked, laterDay());
        // The reschedule request points at a booking the doctor made, so its id comes from that
        // inner book call.
        String[] m = book("Reschedule_appointment", p, moving, laterDay(),
                "appointment_id", book("Book_appointment_by_doctor", p, moving, laterDay())[2]);

        DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class,
                AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_un_approved_appointment).performClick();
        Activity list = Robolectric.buildActivity(UnApprovedAppointmentsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View rows = list.findViewById(R.id.recyclerview);
        AppTestSupport.await(() -> row(rows, booked) != null && row(rows, moving) != null);
        assertEquals(list.getString(R.string.string_appointment_pending), text(row(rows, booked), R.id.tv_appointment_status));

        open(list, rows, booked).findViewById(R.id.bt_accept).performClick();
        AppTestSupport.awaitToast("Success");
        JsonObject confirmed = upcoming(booked);
        assertEquals(1, confirmed.get("appointment_status").getAsInt());
        // Accepting the plain booking keeps the date it was booked for.
        assertEquals(b[0], confirmed.get("user_appointment_date").getAsString());

        // Cleared so the next wait cannot pass on the first Success toast.
        ShadowToast.reset();
        open(list, rows, moving).findViewById(R.id.bt_accept).performClick();
        AppTestSupport.awaitToast("Success");
        JsonObject moved = upcoming(moving);
        assertEquals(1, moved.get("appointment_status").getAsInt());
        // The rescheduled booking is confirmed at the date and slot of its request, not those of
        // the doctor's original booking.
        assertEquals(m[0], moved.get("user_appointment_date").getAsString());
        assertEquals(m[1], moved.get("time_slot").getAsString());
    }

    /** Reject sends a preset or a typed reason; an empty typed reason is refused. */
    @Test
    public void rejectWithPresetOrCustomReason() throws Exception {
        String[] p = patient("Rejected Patient");
        String preset = "Preset " + System.nanoTime(), custom = "Custom " + System.nanoTime();
        book("Book_appointment", p, preset, laterDay());
        book("Book_appointment", p, custom, laterDay());
        // The result of signIn is not used, and the list screen is built without an intent.
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        Activity list = Robolectric.buildActivity(UnApprovedAppointmentsActivity.class).setup().get();
        View rows = list.findViewById(R.id.recyclerview);
        AppTestSupport.await(() -> row(rows, preset) != null && row(rows, custom) != null);

        Activity details = open(list, rows, preset);
        details.findViewById(R.id.bt_cancel).performClick();
        // Cancel is pressed before a reason is picked. radioButton2 is a preset choice, so no text
        // is typed.
        details.findViewById(R.id.radioButton2).performClick();
        details.findViewById(R.id.bt_submit_response).performClick();
        AppTestSupport.awaitToast("Success");
        assertNull(upcoming(preset));

        ShadowToast.reset();
        details = open(list, rows, custom);
        details.findViewById(R.id.bt_cancel).performClick();
        details.findViewById(R.id.rb_custom_message).performClick();
        EditText message = details.findViewById(R.id.et_custom_message);
        // A reason of only spaces counts as empty.
        message.setText("  ");
        details.findViewById(R.id.bt_submit_response).performClick();
        // String.valueOf turns a missing error into the text null, so a failing check shows a
        // readable mismatch.
        assertEquals("Message Cannot be empty", String.valueOf(message.getError()));
        message.setText("Away at a conference");
        details.findViewById(R.id.bt_submit_response).performClick();
        AppTestSupport.awaitToast("Success");
        assertNull(upcoming(custom));
    }

    /**
     * An HTTP error shows the empty state, the next resume the list; a recreated screen keeps one
     * wired list; an HTTP error on accept shows "Error" and leaves accept enabled.
     */
    @Test
    public void httpErrorsEmptyThenListRecreateAndAccept() throws Exception {
        String[] p = patient("Failing Patient");
        String booked = "Failing " + System.nanoTime(), moving = "Failmove " + System.nanoTime();
        book("Book_appointment", p, booked, laterDay());
        book("Reschedule_appointment", p, moving, laterDay(), "appointment_id", book("Book_appointment_by_doctor", p, moving, laterDay())[2]);
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        // Called before the screen is set up, so its first load is the one that fails.
        AppTestSupport.serverError();
        ActivityController<UnApprovedAppointmentsActivity> screen = Robolectric.buildActivity(UnApprovedAppointmentsActivity.class).setup();
        AppTestSupport.await(() -> "No Appointment Found".equals(text(screen.get(), R.id.tv_error_message)));
        AppTestSupport.backend();
        // The resume reloads the list; the rows appear and the no-internet layout stays hidden.
        screen.pause().resume();
        AppTestSupport.await(() -> row(screen.get().findViewById(R.id.recyclerview), booked) != null);
        assertEquals(View.GONE, screen.get().findViewById(R.id.no_internet_layout).getVisibility());

        screen.recreate();
        Activity list = screen.get();
        View rows = list.findViewById(R.id.recyclerview);
        AppTestSupport.await(() -> row(rows, booked) != null && row(rows, moving) != null);
        // After recreate exactly one UnApprovedAppointmentFragment is attached, so the list is not
        // added a second time.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UnApprovedAppointmentFragment).count());
        for (String name : new String[]{booked, moving}) {
            Activity details = open(list, rows, name);
            // Called after the details open, so only the accept meets it. backend() runs again at
            // the end of each pass, before the next row is opened.
            AppTestSupport.serverError();
            ShadowToast.reset();
            details.findViewById(R.id.bt_accept).performClick();
            AppTestSupport.awaitToast("Error");
            assertTrue(details.findViewById(R.id.bt_accept).isEnabled());
            AppTestSupport.backend();
        }
    }

    /**
     * Clicks the row for the given name and launches the details screen from the intent that click
     * started. If no row has that name, performClick is called on null and throws.
     */
    private static Activity open(Activity list, View rows, String name) {
        row(rows, name).performClick();
        return Robolectric.buildActivity(UnApprovedAppointmentDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }
}
