/*
 * Exercises the patient booking screen with Robolectric against the backend, reached each time
 * from the home screen's book button. bookingScreen waits until the screen's startup replies have
 * written the verify status to its own preferences and the doctor settings to
 * SharedPreferenceUtils. The tests then pick a form through choose and fill it with type,
 * pickGender, pickDate and pickTime, while refused checks that a submit stops at each missing
 * field. Results are read back from the server: waitingFor finds the booking in the doctor's
 * unapproved list and paymentsOf reads the payment history. The payment test answers the Checkout
 * through the screen's own success and error callbacks.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.doctor.setting.response.GetSettingResponse;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.UserScheduleAppointmentForOtherFragment;
import com.oblavo.drkaranbhutani.payment.response.UserPaymentHistoryResponseResult;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserScheduleAppointmentActivityTest {

    /**
     * The server's date form; freeDay formats days with it, and stored bookings are compared in
     * it.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void openingFromHomeLoadsPriceStatusAndSettingsAndShowsTheChosenForm() throws IOException {
        AppTestSupport.registerPatient("Asha Rao", "pass123");
        // Clearing the stored gender lets the form's gender check fire later in this test.
        storeGender(null);
        ActivityController<UserScheduleAppointmentActivity> screen = bookingScreen();
        UserScheduleAppointmentActivity booking = screen.get();

        SharedPreferences own = booking.getPreferences(Context.MODE_PRIVATE);
        // The price reply is kept in whole rupees as an int in the activity's private preferences;
        // the default of -1 makes a missing value fail.
        assertEquals((int) api().getAppointmentPrice().execute().body().getAppointmentPrice(), own.getInt("appointment_price_rupees", -1));
        // A newly registered patient has not been verified by the doctor, so the stored status is
        // 0.
        assertEquals(0, own.getInt("user_verify_status", -1));
        GetSettingResponse server = api().getSettingResponse("").execute().body();
        SharedPreferenceUtils settings = SharedPreferenceUtils.getInstance(booking);
        // The four setting statuses are joined into one string on each side, so a single assert
        // shows all four values when any one differs.
        assertEquals(server.getPayemntSetting().getSettingStatus() + " " + server.getFeedbackSetting().getSettingStatus() + " "
                        + server.getAppointmentSetting().getSettingStatus() + " " + server.getRescheduleSetting().getSettingStatus(),
                settings.getIntValue("Payment Setting", -1) + " " + settings.getIntValue("Feedback Setting", -1) + " "
                        + settings.getIntValue("Appointment Setting", -1) + " " + settings.getIntValue("Reschedule Setting", -1));

        View form = choose(booking, R.id.radio_button_for_appointment_other);
        // Once a form is chosen, the screen hides the chooser layout.
        assertEquals(View.GONE, booking.findViewById(R.id.secondaryParentLayout).getVisibility());
        assertTrue(booking.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof UserScheduleAppointmentForOtherFragment);
        type(form, R.id.edt_enter_your_prob, "Cough");
        // With a problem typed but no gender stored, the first check to fail is the gender one.
        refused(booking, form, "Gender cannot be empty");

        // Turned, the screen keeps the form, and the gender picked reaches it.
        booking = screen.recreate().get();
        // After recreation the form is found again in main_layout, since the old view belongs to
        // the destroyed activity.
        form = booking.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
        pickGender(form, R.id.rl_female);
        assertEquals("Female", text(form, R.id.txt_gender));
        // The chooser stays hidden after recreation too.
        assertEquals(View.GONE, booking.findViewById(R.id.secondaryParentLayout).getVisibility());
    }

    @Test
    public void bookingForYourselfNeedsProblemGenderDateAndTimeThenReachesTheDoctor() throws IOException {
        String mobile = AppTestSupport.registerPatient("Ravi Kumar", "pass123");
        // Verifying the user on the server first lets the submit book directly, with no checkout
        // in between.
        verifiedByDoctor();
        UserScheduleAppointmentActivity booking = openBooking();
        View form = choose(booking, R.id.radio_button_for_appointment_yourself);
        // The yourself form is prefilled from the signed-in user's name and registered mobile.
        assertEquals("Ravi Kumar", text(form, R.id.edt_name));
        assertEquals(mobile, text(form, R.id.edt_number));

        // An empty message means the refusal shows as a field error rather than visible text, so
        // no matching view is expected and the error is read on the next line.
        refused(booking, form, "");
        assertEquals("Description cannot be empty", ((EditText) form.findViewById(R.id.edt_enter_your_prob)).getError().toString());
        type(form, R.id.edt_enter_your_prob, "Back pain");
        refused(booking, form, "Gender cannot be empty");
        pickGender(form, R.id.rl_male);
        // The refusals name the missing fields in turn: problem, gender, date, time, then age.
        refused(booking, form, "Appointment Date cannot be empty");
        LocalDate day = freeDay();
        pickDate(form, day);
        refused(booking, form, "Appointment Time cannot be empty");
        String time = pickTime(booking, form, day);
        refused(booking, form, "");
        // The age is entered in the field with id txt_select_date.
        assertEquals("Age cannot be empty", ((EditText) form.findViewById(R.id.txt_select_date)).getError().toString());
        type(form, R.id.txt_select_date, "34");

        form.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.awaitToast(booking.getString(R.string.appointment_fixed));
        // A successful booking resets the problem text and both picker buttons to their prompts.
        assertEquals("", text(form, R.id.edt_enter_your_prob));
        assertEquals(booking.getString(R.string.select_appoint_date), text(form, R.id.btn_select_date));
        assertEquals(booking.getString(R.string.select_appoint_time), text(form, R.id.btn_select_time));

        // describe joins name, gender, age, problem, date and time with spaces, so the whole
        // stored booking is compared at once.
        assertEquals("Ravi Kumar Male 34 Back pain " + day.format(DAY) + " " + time, describe(waitingFor(mobile)));
    }

    @Test
    public void bookingForAnotherPersonSendsTheirDetailsAndClearsTheForm() throws IOException {
        AppTestSupport.registerPatient("Meena Shah", "pass123");
        verifiedByDoctor();
        // The user's own gender is not the other person's.
        storeGender("Female");
        UserScheduleAppointmentActivity booking = openBooking();
        View form = choose(booking, R.id.radio_button_for_appointment_other);

        String otherMobile = AppTestSupport.newMobile();
        type(form, R.id.edt_name, "Kiran Shah");
        // Dropping the first character of the mobile leads, once every other field is filled, to
        // the not valid error checked below.
        type(form, R.id.edt_number, otherMobile.substring(1));
        type(form, R.id.txt_select_date, "61");
        type(form, R.id.edt_enter_your_prob, "Fever");
        refused(booking, form, "Gender cannot be empty");
        pickGender(form, R.id.rl_female);
        LocalDate day = freeDay();
        pickDate(form, day);
        String time = pickTime(booking, form, day);
        // Every other field is valid at this point, so the only refusal left is the mobile error.
        refused(booking, form, "");
        assertEquals("Mobile Number not valid", ((EditText) form.findViewById(R.id.edt_number)).getError().toString());
        type(form, R.id.edt_number, otherMobile);

        form.findViewById(R.id.btn_submit).performClick();
        AppTestSupport.awaitToast(booking.getString(R.string.appointment_fixed));
        // The other-person form clears its name and resets the gender to its prompt after booking.
        assertEquals("", text(form, R.id.edt_name));
        assertEquals(booking.getString(R.string.select_gender), text(form, R.id.txt_gender));

        // The booking is found by the other person's mobile and carries their name, the gender
        // picked in the form rather than the stored one, and their age.
        assertEquals("Kiran Shah Female 61 Fever " + day.format(DAY) + " " + time, describe(waitingFor(otherMobile)));
    }

    @Test
    public void unverifiedPatientPaysInTheCheckoutBeforeTheBookingIsSent() throws Exception {
        AppTestSupport.backend();
        // The doctor's payment switch, on in the seed.
        api().getSetting("Payment Setting", 1, "").execute();
        String mobile = AppTestSupport.registerPatient("Nora Das", "pass123");
        UserScheduleAppointmentActivity booking = openBooking();
        // The price the screen stored on opening is the one the checkout must charge.
        int price = booking.getPreferences(Context.MODE_PRIVATE).getInt("appointment_price_rupees", -1);
        View form = choose(booking, R.id.radio_button_for_appointment_yourself);
        type(form, R.id.edt_enter_your_prob, "Headache");
        type(form, R.id.txt_select_date, "29");
        pickGender(form, R.id.rl_other);
        LocalDate day = freeDay();
        pickDate(form, day);
        String time = pickTime(booking, form, day);

        Intent checkout = openCheckout(booking, form);
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // Checkout amounts are given in the smallest currency unit, so a price of 500 rupees
        // becomes 50000.
        assertEquals(price * 100, options.getInt("amount"));
        // The checkout is prefilled with the patient's own mobile.
        assertEquals(mobile, options.getJSONObject("prefill").getString("contact"));
        assertEquals("RAZORPAY_KEY_ID_PLACEHOLDER", options.getString("key"));
        // Opening the checkout books nothing yet.
        assertNull(waitingFor(mobile));

        // The SDK's own result handling can't run on the JVM (its analytics class fails to
        // initialise), so the test answers as the gateway does, through the host's
        // PaymentResultListener. An error: nothing is paid or booked.
        booking.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user");
        idle();
        // After a payment error the history stays empty and no booking exists.
        assertTrue(paymentsOf(userId()).isEmpty());
        assertNull(waitingFor(mobile));

        // The gateway answers paid.
        openCheckout(booking, form);
        // Built from the patient's mobile so the recorded payment can be matched to this run.
        String paymentId = "pay_" + mobile;
        booking.onPaymentSuccess(paymentId);
        AppTestSupport.awaitToast(booking.getString(R.string.appointment_fixed));
        UserPaymentHistoryResponseResult paid = paymentsOf(userId()).get(0);
        // The recorded payment carries the gateway id, the same rupee price and status 1, and the
        // booking follows with the picked slot.
        assertEquals(paymentId + " " + price + " 1", paid.getPaymentId() + " " + paid.getAmount() + " " + paid.getPaymentStatus());
        assertEquals(time, waitingFor(mobile).getTimeSlot());
    }

    @Test
    public void priceAndPaymentRecordAnsweredWithHttpErrorSayTheRecordFailedAndStay() {
        AppTestSupport.registerPatient("Ravi Sen", "pass123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_book_appointment).performClick();
        // The error mode is switched on after the home screen has opened, so the booking screen's
        // own calls are the ones that meet HTTP errors.
        AppTestSupport.serverError();
        UserScheduleAppointmentActivity booking = Robolectric.buildActivity(UserScheduleAppointmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // A successful gateway answer then fails to be recorded, and the screen must say so in
        // visible text.
        booking.onPaymentSuccess("pay_1");
        String message = booking.getString(R.string.errror_payment_details_could_not_submitted);
        ArrayList<View> shown = new ArrayList<>();
        AppTestSupport.await(() -> {
            booking.getWindow().getDecorView().findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        // No verify status is stored from an error reply, and the screen does not close.
        assertFalse(booking.getPreferences(Context.MODE_PRIVATE).contains("user_verify_status"));
        assertFalse(booking.isFinishing());
        // Switches the backend back for what follows.
        AppTestSupport.backend();
    }

    private static ApiService api() {
        return ApiClient.getClient().create(ApiService.class);
    }

    private static String userId() {
        return new SqliteHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("LoggedInUserID");
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as fragment commits and posted callbacks,
        // before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void verifiedByDoctor() throws IOException {
        // Sets the signed-in user's verification status to 1 on the server and fails if the reply
        // reports an error.
        assertFalse(api().updateUserVerificationStatus(Integer.valueOf(userId()), 1, "").execute().body().getError());
    }

    private static void storeGender(String gender) {
        SqliteHandler db = new SqliteHandler(RuntimeEnvironment.getApplication());
        HashMap<String, String> user = db.getUserDetails();
        // updateProfile rewrites the whole profile, so the other fields are read back and passed
        // through unchanged, with only the gender replaced.
        db.updateProfile(user.get("name"), user.get("phone_number"), user.get("email"), user.get("dob"), gender);
    }

    private static UserScheduleAppointmentActivity openBooking() {
        return bookingScreen().get();
    }

    /**
     * Returns the controller rather than the activity so that a test can recreate the screen.
     */
    private static ActivityController<UserScheduleAppointmentActivity> bookingScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_book_appointment).performClick();
        ActivityController<UserScheduleAppointmentActivity> screen = Robolectric.buildActivity(UserScheduleAppointmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        UserScheduleAppointmentActivity booking = screen.get();
        SharedPreferenceUtils settings = SharedPreferenceUtils.getInstance(booking);
        // Both values are written only when the screen's startup replies arrive; -1 stands for a
        // Reschedule Setting not yet stored.
        AppTestSupport.await(() -> booking.getPreferences(Context.MODE_PRIVATE).contains("user_verify_status")
                && settings.getIntValue("Reschedule Setting", -1) != -1);
        return screen;
    }

    private static View choose(UserScheduleAppointmentActivity booking, int radio) {
        booking.findViewById(radio).performClick();
        // The radio choice takes effect only when the confirm button is clicked, and idling lets
        // the fragment transaction commit before the form's view is fetched.
        booking.findViewById(R.id.bt_get_user_appointmnet_type).performClick();
        idle();
        return booking.getSupportFragmentManager().findFragmentById(R.id.main_layout).getView();
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The submit shows the message and sends nothing. */
    private static void refused(Activity activity, View form, String message) {
        // Clearing the dialog record first means a progress dialog from an earlier submit cannot
        // be mistaken for one opened by this click.
        ShadowDialog.reset();
        form.findViewById(R.id.btn_submit).performClick();
        idle();
        // A progress dialog would mean a request was sent, so its absence shows the submit
        // stopped.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, message, View.FIND_VIEWS_WITH_TEXT);
        // A non-empty message must appear in exactly one view.
        assertEquals(message.isEmpty() ? 0 : 1, shown.size());
    }

    private static void pickGender(View form, int row) {
        // The gender choice is a dialog; each idle lets it open and then apply the clicked row.
        form.findViewById(R.id.rl_gender).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle();
    }

    private static void pickDate(View form, LocalDate day) {
        form.findViewById(R.id.btn_select_date).performClick();
        // The picker takes a zero-based month, and Done applies the date to the form.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((DatePicker) popup.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        popup.findViewById(R.id.btn_done).performClick();
    }

    private static String pickTime(Activity booking, View form, LocalDate day) {
        form.findViewById(R.id.btn_select_time).performClick();
        Intent toSlots = shadowOf(booking).getNextStartedActivity();
        SelectTimeActivity slots = Robolectric.buildActivity(SelectTimeActivity.class, toSlots).setup().get();
        RecyclerView grid = slots.findViewById(R.id.rl_time_slot);
        AppTestSupport.await(() -> grid.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView holds no child views to click, so it
        // is laid out at a fixed 1080 by 1920.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Slots are clicked from the first onward until a click finishes the slot screen, and that
        // slot's time is the one returned.
        for (int i = 0; !slots.isFinishing(); i++) {
            grid.getChildAt(i).performClick();
        }
        Intent result = shadowOf(slots).getResultIntent();
        // The result is delivered by hand, and the time button must then show the chosen time.
        shadowOf(booking).receiveResult(toSlots, Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("time"), text(form, R.id.btn_select_time));
        return result.getStringExtra("time");
    }

    private static Intent openCheckout(Activity booking, View form) {
        form.findViewById(R.id.btn_submit).performClick();
        idle();
        Intent checkout = shadowOf(booking).getNextStartedActivity();
        // For an unverified patient the submit starts the payment library's checkout activity
        // instead of booking.
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        return checkout;
    }

    /** A Monday-Saturday with a free slot left on the shared server. */
    private static LocalDate freeDay() throws IOException {
        // Walks forward from tomorrow, skipping Sundays, and returns the first day whose schedule
        // has a slot with status 0; the loop has no other exit.
        for (LocalDate day = LocalDate.now().plusDays(1); ; day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
            for (TimeSlotResult slot : api().getSchedule(day.format(DAY), "").execute().body().getSlot()) {
                if (slot.getTimeSlotStatus() == 0) return day;
            }
        }
    }

    /** The booking in the doctor's list of appointments waiting for approval. */
    private static ResultUnApporovedAppointmentResponse waitingFor(String mobile) throws IOException {
        for (ResultUnApporovedAppointmentResponse a : api().getUnapprovedAppointments().execute().body().getAppointmentList()) {
            // Matches on phone number and returns the first such booking, or null when none is
            // waiting.
            if (mobile.equals(a.getPhoneNumber())) return a;
        }
        return null;
    }

    private static String describe(ResultUnApporovedAppointmentResponse a) {
        return a.getName() + " " + a.getGender() + " " + a.getAge() + " " + a.getProblem() + " " + a.getUserAppointmentDate() + " " + a.getTimeSlot();
    }

    private static List<UserPaymentHistoryResponseResult> paymentsOf(String userId) throws IOException {
        // Reads the user's payment history from the server.
        return api().getUserPaymentHistory(userId, "").execute().body().getResult();
    }
}
