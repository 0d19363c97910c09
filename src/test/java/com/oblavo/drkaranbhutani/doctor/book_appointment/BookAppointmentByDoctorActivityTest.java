/*
 * Tests the doctor booking for a patient. The path goes from the home tile to a searchable patient
 * list, and from there either to a form prefilled for a registered patient or, through the
 * floating button, to a blank form for a new one. Helpers fill in the gender through its dialog
 * fragment and the date through a popup. The time comes from SelectTimeActivity, whose result is
 * fed back to the form. Success is checked by a toast and by reading the doctor's upcoming list
 * and the patient's appointment details through the app's own API client. A third test checks that
 * HTTP errors end each request with a server-error toast and a closed dialog.
 */
package com.oblavo.drkaranbhutani.doctor.book_appointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;

import static com.oblavo.drkaranbhutani.AppTestSupport.DOCTOR_MOBILE;
import static com.oblavo.drkaranbhutani.AppTestSupport.DOCTOR_PASSWORD;
import static com.oblavo.drkaranbhutani.AppTestSupport.backend;
import static com.oblavo.drkaranbhutani.AppTestSupport.await;
import static com.oblavo.drkaranbhutani.AppTestSupport.awaitRow;
import static com.oblavo.drkaranbhutani.AppTestSupport.awaitToast;
import static com.oblavo.drkaranbhutani.AppTestSupport.newMobile;
import static com.oblavo.drkaranbhutani.AppTestSupport.registerPatient;
import static com.oblavo.drkaranbhutani.AppTestSupport.serverError;
import static com.oblavo.drkaranbhutani.AppTestSupport.signIn;
import static com.oblavo.drkaranbhutani.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookAppointmentByDoctorActivityTest {

    @Test
    public void doctorFindsRegisteredPatientAndBooksForThem() throws Exception {
        String name = "Rhea " + System.nanoTime();
        // registerPatient returns the mobile number, which the prefilled form must show.
        String mobile = registerPatient(name, "secret1");
        BookAppointmentByDoctorActivity list = openPatientList();
        RecyclerView rv = list.findViewById(R.id.rv_user_verificaton);
        // The adapter is set only after the patient list has loaded, so searching before this
        // would find nothing.
        await(() -> rv.getAdapter() != null);
        // The SearchView is found by walking the view tree for its type.
        SearchView search = find(list.getWindow().getDecorView(), SearchView.class);
        search.setQuery("zz no such patient", true);
        // The toast is asserted right after submitting, so a query that matches nobody must show
        // "No Data Found" at once.
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        search.setQuery(name, true);
        // Searching for the unique name must leave exactly one row.
        assertEquals(1, rv.getAdapter().getItemCount());
        // RecyclerView only creates child views after a measure and layout, so row 0 exists only
        // after this.
        layOut(rv);
        rv.getChildAt(0).performClick();

        // The row click's intent carries the chosen patient under "data", which is later read for
        // the patient id.
        Intent toForm = shadowOf(list).getNextStartedActivity();
        BookAppointmentDoctorForRegisteredUserActivity form = Robolectric.buildActivity(BookAppointmentDoctorForRegisteredUserActivity.class, toForm).setup().get();
        assertEquals(name, text(form, R.id.edt_name));
        assertEquals(mobile, text(form, R.id.edt_number));
        type(form, R.id.txt_select_date, "34");
        type(form, R.id.edt_enter_your_prob, "Back pain");
        // The referral name is checked on the server once the booking is made.
        type(form, R.id.et_referal_name, "Dr Sen");
        pickGender(form);
        // when holds the chosen date in "dd-MM-yyyy" form and the slot text shown on the form.
        String[] when = pickDateAndTime(form);
        form.findViewById(R.id.btn_submit).performClick();
        awaitToast(form.getString(R.string.message_appointment_fixed_from_doctor_side));
        // The referral typed on the form must reach the server's record for this patient's mobile.
        assertEquals("Dr Sen", backend().referralOf(mobile));

        // The patient id comes from the same serialized patient the list handed to the form.
        String patientId = ((PateintsListResultResponse) toForm.getSerializableExtra("data")).getId().toString();
        assertTrue(doctorHas(name, when));
        // The booking must also appear in the patient's own appointment details, with the typed
        // problem.
        assertTrue(api().getAppointmentDetails(patientId, AppUtils.generateHashKey(AppConfig.URL_VIEW_APPN)).execute().body().getResult().stream()
                .anyMatch(a -> when[0].equals(a.getUserAppointmentDate()) && when[1].equals(a.getTimeSlot()) && "Back pain".equals(a.getProblem())));
    }

    @Test
    public void doctorBooksForUnregisteredPatientOnlyWhenFormIsComplete() throws Exception {
        BookAppointmentByDoctorActivity list = openPatientList();
        // The floating button opens the blank form for a patient who has not registered.
        list.findViewById(R.id.fab).performClick();
        BookAppointmentDoctorForUnRegisteredUserActivity form = Robolectric.buildActivity(BookAppointmentDoctorForUnRegisteredUserActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        String name = "Umar " + System.nanoTime();
        String mobile = newMobile();
        type(form, R.id.edt_name, name);
        // Dropping the first digit makes the number one short, so the first submit must fail on
        // the number.
        type(form, R.id.edt_number, mobile.substring(1));
        type(form, R.id.txt_select_date, "51");
        type(form, R.id.edt_enter_your_prob, "Fever");
        String[] when = pickDateAndTime(form);
        // The latest dialog is recorded so the check below can tell whether submitting opened a
        // new one.
        Dialog lastDialog = ShadowDialog.getLatestDialog();

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Mobile Number not valid", ((EditText) form.findViewById(R.id.edt_number)).getError().toString());
        type(form, R.id.edt_number, mobile);
        form.findViewById(R.id.btn_submit).performClick();
        // The Snackbar with the gender message is posted to the main looper, so it is run before
        // the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gender cannot be empty", text(form, android.support.design.R.id.snackbar_text));
        // No new dialog appears, so a form without a gender does not start a request.
        assertSame(lastDialog, ShadowDialog.getLatestDialog());

        pickGender(form);
        form.findViewById(R.id.btn_submit).performClick();
        awaitToast(form.getString(R.string.message_appointment_fixed_from_doctor_side));
        // Once a gender is picked, the same form is accepted and the booking reaches the doctor's
        // list.
        assertTrue(doctorHas(name, when));
    }

    @Test
    public void httpErrorRepliesShowServerErrorAndCloseTheDialog() {
        String name = "Ira " + System.nanoTime();
        registerPatient(name, "secret1");
        BookAppointmentByDoctorActivity list = openPatientList();
        // The registered form is opened by the row showing this patient, found by awaitRow.
        awaitRow(list.findViewById(R.id.rv_user_verificaton), R.id.tv_user_name, name).performClick();
        AppCompatActivity registered = Robolectric.buildActivity(BookAppointmentDoctorForRegisteredUserActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.fab).performClick();
        AppCompatActivity unregistered = Robolectric.buildActivity(BookAppointmentDoctorForUnRegisteredUserActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        type(unregistered, R.id.edt_name, name);
        type(unregistered, R.id.edt_number, newMobile());
        // Both forms are filled completely before the errors start, so only their submissions meet
        // the failing server.
        for (AppCompatActivity form : new AppCompatActivity[]{registered, unregistered}) {
            type(form, R.id.txt_select_date, "40");
            type(form, R.id.edt_enter_your_prob, "Cough");
            pickGender(form);
            pickDateAndTime(form);
        }
        // From here every request gets an HTTP error; the finally block points the app back at the
        // backend.
        serverError();
        try {
            for (AppCompatActivity form : new AppCompatActivity[]{registered, unregistered}) {
                // The toasts are cleared so awaitToast sees only this submission's toast.
                ShadowToast.reset();
                form.findViewById(R.id.btn_submit).performClick();
                awaitToast(form.getString(R.string.server_error));
                // The progress dialog must be closed after the error reply.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
            ShadowToast.reset();
            // A fresh patient list built from the same intent must also report the error when it
            // loads.
            Robolectric.buildActivity(BookAppointmentByDoctorActivity.class, list.getIntent()).setup();
            awaitToast(list.getString(R.string.server_error));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            backend();
        }
    }

    private static BookAppointmentByDoctorActivity openPatientList() {
        Activity home = Robolectric.buildActivity(DoctorHomeActivity.class, signIn(DOCTOR_MOBILE, DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_doctor_book_appointment).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertEquals(BookAppointmentByDoctorActivity.class.getName(), toList.getComponent().getClassName());
        BookAppointmentByDoctorActivity list = Robolectric.buildActivity(BookAppointmentByDoctorActivity.class, toList).setup().get();
        // Running the main looper lets the list's first load be posted before the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Opens the gender dialog fragment, picks Female and checks that the form shows it, running
     * the looper so the dialog and the choice take effect.
     */
    private static void pickGender(AppCompatActivity form) {
        form.findViewById(R.id.rl_gender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.rl_female).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Female", text(form, R.id.txt_gender));
    }

    /** Picks a Monday-Saturday some weeks ahead and its first free slot on SelectTimeActivity; returns {date, time}. */
    private static String[] pickDateAndTime(Activity form) {
        // Picks a day 14 to 313 days ahead; a Sunday is moved to the following Monday, so the day
        // is always Monday to Saturday.
        LocalDate day = LocalDate.now().plusDays(14 + new Random().nextInt(300));
        if (day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        form.findViewById(R.id.btn_select_date).performClick();
        // The date popup is the newest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((DatePicker) popup.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Done writes the date onto the date button as "dd-MM-yyyy", which the assertion checks.
        popup.findViewById(R.id.btn_done).performClick();
        String date = day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals(date, text(form, R.id.btn_select_date));

        form.findViewById(R.id.btn_select_time).performClick();
        Intent toSlots = shadowOf(form).getNextStartedActivity();
        // The slot screen is built from the intent the form started.
        SelectTimeActivity slots = Robolectric.buildActivity(SelectTimeActivity.class, toSlots).setup().get();
        RecyclerView rv = slots.findViewById(R.id.rl_time_slot);
        await(() -> rv.getAdapter() != null);
        // Every row is laid out, so getChildAt reaches each slot.
        layOut(rv);
        // Clicks rows shown as available until a click finishes the slot screen, so normally the
        // first free slot is taken.
        for (int i = 0; !slots.isFinishing(); i++) {
            if (slots.getString(R.string.available).equals(((TextView) rv.getChildAt(i).findViewById(R.id.txt_availability)).getText().toString())) {
                rv.getChildAt(i).performClick();
            }
        }
        // The two activities are built separately, so the slot screen's result intent is handed to
        // the form through receiveResult.
        shadowOf(form).receiveResult(toSlots, Activity.RESULT_OK, shadowOf(slots).getResultIntent());
        // The chosen time is read back from the time button, as the form shows it.
        return new String[]{date, text(form, R.id.btn_select_time)};
    }

    /**
     * True if the doctor's upcoming list from the server holds an entry with this name, date and
     * slot.
     */
    private static boolean doctorHas(String name, String[] when) throws Exception {
        return api().getDoctorUpcomingAppointments(DOCTOR_MOBILE, AppUtils.generateHashKey(AppConfig.URL_DOCTOR_UPCOMING_APPOINTMENTS)).execute().body()
                .getAppointmentList().stream()
                .anyMatch(a -> name.equals(a.getName()) && when[0].equals(a.getUserAppointmentDate()) && when[1].equals(a.getTimeSlot()));
    }

    private static ApiService api() {
        // The client comes from ApiClient, so it reaches the same base URL as the app.
        return ApiClient.getClient().create(ApiService.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layOut(RecyclerView rv) {
        // A 1080 by 100000 frame is tall enough for the rows these screens load to be laid out as
        // children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
    }

    /**
     * Searches the view tree depth first and returns the first view of the type, or null when none
     * is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
