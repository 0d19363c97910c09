/*
 * Runs the patient's reschedule flow end to end on Robolectric against the backend. An appointment
 * is first booked and accepted through the API, then the test walks from the home screen to the
 * appointment list, the detail screen and the reschedule screen. There it picks a second free date
 * in the date dialog and a slot in SelectTimeActivity, hands that activity's result back by hand,
 * and submits. The check ends on the doctor's unapproved list, where the same appointment id must
 * carry the reschedule flag and the new date and slot. freeSlot supplies both slots by asking the
 * schedule call day by day.
 */
package com.oblavo.drkaranbhutani.patient.reschedule_appointment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.UserAppointmentDetailActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.ViewAppointmentActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserReScheduleAppointmentActivityTest {

    /**
     * Dates go to and come back from the server in this day-month-year form, so the booked and
     * wanted dates can be compared as plain strings with button text, intent extras and server
     * rows.
     */
    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void rescheduleSendsTheNewDateAndSlotToTheDoctorAsARequest() throws Exception {
        AppTestSupport.registerPatient("Lata Shah", "secret1");
        // The signed-in user's id and phone number come from the local session database that
        // registration wrote, and they feed the booking and accept calls.
        Map<String, String> user = new SqliteHandler(RuntimeEnvironment.getApplication()).getUserDetails();
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // Booked through the app's booking call and confirmed through the doctor's accept call.
        String[] booked = freeSlot(api);
        assertFalse(api.userBookAppointment(user.get("LoggedInUserID"), "Lata Shah", user.get("phone_number"), "41", "Female",
                "Back pain", booked[0], booked[1], "", AppUtils.generateHashKey("api/Book_appointment/")).execute().body().getError());
        assertFalse(api.appointmentAccept(Integer.valueOf(user.get("LoggedInUserID")), booked[0], booked[1], 1, "",
                AppUtils.generateHashKey("api/Accept_appointment/")).execute().body().getError());
        // This search runs only after the first slot is booked and accepted, so it sees the
        // schedule as it stands at that point.
        String[] wanted = freeSlot(api);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_view_appointment).performClick();
        // Each screen is built from the intent the previous one started, because Robolectric does
        // not launch the next activity by itself.
        ViewAppointmentActivity list = Robolectric.buildActivity(ViewAppointmentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The list fills from a server reply, so the test waits for a first row before clicking
        // it.
        AppTestSupport.await(() -> ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildCount() > 0);
        ((RecyclerView) list.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        UserAppointmentDetailActivity detail = Robolectric.buildActivity(UserAppointmentDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(detail).clickMenuItem(R.id.reschedule_appointment);
        Intent toReschedule = shadowOf(detail).getNextStartedActivity();
        // The id is read from the serialized appointment handed to the reschedule screen, so the
        // later server lookup targets this exact appointment.
        int appointmentId = ((ViewAppointmentResult) toReschedule.getSerializableExtra("data")).getAppointmentId();
        UserReScheduleAppointmentActivity reschedule = Robolectric.buildActivity(UserReScheduleAppointmentActivity.class, toReschedule).setup().get();
        // Before any change, the date button shows the booked date in server form.
        assertEquals(booked[0], ((TextView) reschedule.findViewById(R.id.btn_select_date)).getText().toString());

        reschedule.findViewById(R.id.btn_select_date).performClick();
        // DatePicker months count from 0 while LocalDate's count from 1, so a March date is set
        // with month 2.
        LocalDate day = LocalDate.parse(wanted[0], SERVER_DATE);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        reschedule.findViewById(R.id.btn_select_time).performClick();
        Intent toSlots = shadowOf(reschedule).getNextStartedActivity();
        assertEquals(wanted[0], toSlots.getStringExtra("date"));
        Activity slots = Robolectric.buildActivity(SelectTimeActivity.class, toSlots).setup().get();
        RecyclerView slotList = slots.findViewById(R.id.rl_time_slot);
        AppTestSupport.await(() -> slotList.getChildCount() > 0);
        // Only the row whose time text equals the wanted slot is clicked.
        for (int i = 0; i < slotList.getChildCount(); i++) {
            if (wanted[1].equals(((TextView) slotList.getChildAt(i).findViewById(R.id.txt_time)).getText().toString())) {
                slotList.getChildAt(i).performClick();
            }
        }
        // Picking a slot finishes the slot screen; its result intent is then delivered by hand
        // through receiveResult, which calls the reschedule screen's onActivityResult with
        // RESULT_OK.
        assertTrue(slots.isFinishing());
        shadowOf(reschedule).receiveResult(toSlots, Activity.RESULT_OK, shadowOf(slots).getResultIntent());
        reschedule.findViewById(R.id.btn_submit).performClick();

        String sent = reschedule.getString(R.string.message_re_schedule_apponintment);
        // Submission is confirmed by a snackbar whose text equals the reschedule message string,
        // and the wait polls the decor view until it appears.
        AppTestSupport.await(() -> {
            TextView snackbar = reschedule.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return snackbar != null && sent.equals(snackbar.getText().toString());
        });
        ResultUnApporovedAppointmentResponse request = null;
        // The doctor's list of appointments waiting for approval is scanned for the id taken
        // earlier; a later row with the same id would replace an earlier one.
        for (ResultUnApporovedAppointmentResponse row : api.getUnapprovedAppointments().execute().body().getAppointmentList()) {
            if (row.getAppointmentId() == appointmentId) {
                request = row;
            }
        }
        assertTrue(request.getIsReschedule());
        assertEquals(wanted[0], request.getUserAppointmentDate());
        assertEquals(wanted[1], request.getTimeSlot());
    }

    /** The first free slot (date, time) from tomorrow on. */
    private static String[] freeSlot(ApiService api) throws IOException {
        // The loop has no end condition: it walks forward from tomorrow and returns only when a
        // day's schedule holds a slot with status 0, giving that date and time.
        for (LocalDate day = LocalDate.now().plusDays(1); ; day = day.plusDays(1)) {
            String date = day.format(SERVER_DATE);
            for (TimeSlotResult slot : api.getSchedule(date, AppUtils.generateHashKey("api/Get_schedule_v2/")).execute().body().getSlot()) {
                if (slot.getTimeSlotStatus() == 0) {
                    return new String[]{date, slot.getTimeSlot()};
                }
            }
        }
    }
}
