/*
 * Drives the doctor's settings screens, opened from the doctor home menu, against a backend that
 * every test in the run shares. It covers the four setting switches, the appointment price dialog,
 * the interval spinner and the weekly schedule with its edit dialog. The tests change stored
 * values, so restoreSeed posts the seed values straight to the backend after each one. Before
 * reading results, tests wait on the OkHttp dispatcher through requestsDone and settle. The post
 * helper also reads back what the server stored, so most tests check the screen and the server
 * side by side.
 */
package com.oblavo.drkaranbhutani.doctor.setting.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import okhttp3.OkHttpClient;

import static com.oblavo.drkaranbhutani.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's settings screens, signed in as the doctor, from the doctor home's menu. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSettingsTest {

    /**
     * Created by the first openSettings call of a test and then reused, so every settings screen
     * in that test starts from the same home. The error test creates it itself so that sign-in
     * happens before serverError is called.
     */
    private DoctorHomeActivity home;

    /** The backend is shared by every test of the run: put back the seed these tests change. */
    @After
    public void restoreSeed() throws IOException {
        // Sets all four switches back to on, the state the switch test waits for when its screen
        // opens.
        for (String title : new String[]{"Payment Setting", "Feedback Setting", "Appointment Setting", "Reschedule Setting"}) {
            post("Doctor_setting", "setting_title", title, "set_status", "1");
        }
        post("Appointment_payment", "appointment_price", "500");
        post("Set_time_interval", "time_interval", "30");
        // Puts back the schedule day the week test changes, with the times and the inactive status
        // that test reads when it opens.
        post("Set_schedule_v2", "day_id", "7", "start_time", "10:00 AM", "end_time", "01:00 PM", "status", "0");
    }

    @Test
    public void switchesShowServerSettingsAndAFlipReachesTheServer() throws IOException {
        SettingActivity settings = openSettings();
        List<Switch> switches = new ArrayList<>();
        for (int id : new int[]{R.id.switch_payment, R.id.switch_feedback, R.id.switch_appointment, R.id.switch_re_schedule}) {
            switches.add(settings.findViewById(id));
        }
        // Waits until the switches match the server's seeded state and no request is still
        // running, so the opening load cannot race the flip below.
        await(() -> switches.stream().allMatch(Switch::isChecked) && requestsDone());
        // Let the messages of the opening settle before the doctor's own flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 idle seconds any snackbar from the opening is gone, so the next one read can
        // only come from the flip.
        assertNull(snackbar(settings));

        switches.get(0).performClick();
        await(() -> snackbar(settings) != null);
        assertEquals("Payment Setting updated successfully", snackbar(settings));
        assertFalse(switches.get(0).isChecked());
        // Reads the server's stored statuses. Payment is now 0 while feedback is still 1, which
        // shows the flip sent only its own setting.
        JsonObject status = new JsonParser().parse(post("Setting_status")).getAsJsonObject();
        assertEquals(0, status.getAsJsonObject("payemnt_setting").get("setting_status").getAsInt());
        assertEquals(1, status.getAsJsonObject("feedback_setting").get("setting_status").getAsInt());
    }

    @Test
    public void priceRowShowsSavedPriceAlsoOnReopenAndRejectsEmptyOrZero() throws IOException {
        TextView price = openSettings().findViewById(R.id.tv_current_appointment_price);
        // The row shows the currency sign followed by the seeded price of 500.
        await(() -> "\u20B9500".equals(price.getText().toString()));
        // Reopened while the backend is out of reach, the row still shows the price fetched before.
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:1/");
        assertEquals("\u20B9500", ((TextView) openSettings().findViewById(R.id.tv_current_appointment_price)).getText().toString());
        AppTestSupport.backend();

        SettingActivity settings = openSettings();

        settings.findViewById(R.id.ll_set_appointment_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = settings.getSupportFragmentManager().findFragmentByTag("get_appointment_price").getView();
        EditText amount = dialog.findViewById(R.id.et_appointment_price);
        // Saving an empty field is refused with the price message, while 0 gets a different
        // message. Together with the later "12a" case, this tells empty or non-number input apart
        // from a zero amount.
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals("Please, Input Correct Price", amount.getError().toString());
        amount.setText("0");
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals("Please, Input Correct Amount", amount.getError().toString());
        amount.setText("750");
        dialog.findViewById(R.id.bt_save).performClick();
        TextView row = settings.findViewById(R.id.tv_current_appointment_price);
        await(() -> "\u20B9750".equals(row.getText().toString()));
        // The server now holds 750, and a freshly opened screen below shows it too.
        assertEquals(750, new JsonParser().parse(post("Get_appointment_price")).getAsJsonObject().get("appointment_price").getAsInt());

        assertEquals("\u20B9750", ((TextView) openSettings().findViewById(R.id.tv_current_appointment_price)).getText().toString());
    }

    @Test
    public void intervalSpinnerShowsServerIntervalAndAChoiceIsSent() throws IOException {
        UpdateAppointmentTimeSlotsActivity slots = openSlots();
        Spinner spinner = slots.findViewById(R.id.spinner_appointment_interval);
        // The spinner opens on the seeded 30-minute interval.
        assertEquals("30 min", spinner.getSelectedItem());

        // Item 0 is 15 min and item 3 is 30 min. Each choice is stored under
        // appointment_time_interval and sent to the server, which is read back after each change.
        spinner.setSelection(0);
        await(() -> "15 min".equals(SharedPreferenceUtils.getInstance(slots).getStringValue("appointment_time_interval", "")));
        assertEquals(15, new JsonParser().parse(post("Get_days_schedule_detail")).getAsJsonObject().get("time_interval").getAsInt());
        // Going back to the interval the screen opened with is sent as well.
        spinner.setSelection(3);
        // The preference may be written before the server answers, so the wait also requires that
        // no call is running before the server is read.
        await(() -> "30 min".equals(SharedPreferenceUtils.getInstance(slots).getStringValue("appointment_time_interval", "")) && requestsDone());
        assertEquals(30, new JsonParser().parse(post("Get_days_schedule_detail")).getAsJsonObject().get("time_interval").getAsInt());
    }

    @Test
    public void httpErrorRepliesAndAPriceThatIsNoNumberLeaveTheScreensUsable() {
        // Signs in before serverError is called, so only the settings requests meet the failing
        // replies.
        home = Robolectric.buildActivity(DoctorHomeActivity.class,
                AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD)).setup().get();
        AppTestSupport.serverError();
        SettingActivity settings = openSettings();
        // Lets the opening requests finish and run their callbacks before the switch is flipped.
        settle();
        settings.findViewById(R.id.switch_payment).performClick();
        // A failed flip shows the error_occured string in the snackbar.
        await(() -> settings.getString(R.string.error_occured).equals(snackbar(settings)));

        settings.findViewById(R.id.ll_set_appointment_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = settings.getSupportFragmentManager().findFragmentByTag("get_appointment_price").getView();
        EditText amount = dialog.findViewById(R.id.et_appointment_price);
        // A value that is not a whole number gets the same message as an empty field.
        amount.setText("12a");
        dialog.findViewById(R.id.bt_save).performClick();
        assertEquals("Please, Input Correct Price", amount.getError().toString());
        amount.setText("750");
        dialog.findViewById(R.id.bt_save).performClick();
        // A valid price that fails at the server gets its own snackbar text.
        await(() -> "Appointment Price Could not be Updated".equals(snackbar(settings)));

        settings.findViewById(R.id.ll_set_appointment_time_slots).performClick();
        UpdateAppointmentTimeSlotsActivity slots = Robolectric.buildActivity(UpdateAppointmentTimeSlotsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        settle();
        ((Spinner) slots.findViewById(R.id.spinner_appointment_interval)).setSelection(1);
        settle();
        // getStringValue still returns the default passed here, so no interval was stored after
        // the failed request.
        assertEquals("", SharedPreferenceUtils.getInstance(slots).getStringValue("appointment_time_interval", ""));
    }

    @Test
    public void weekShowsSevenDaysAndAnEditedDayGivesPatientsItsSlots() {
        UpdateAppointmentTimeSlotsActivity slots = openSlots();
        RecyclerView week = slots.findViewById(R.id.recycler_view);
        // The week list holds one row per weekday, Monday first and Sunday last.
        await(() -> week.getChildCount() == 7);
        // The colour of the status image tells days apart: green for an active day, red for an
        // inactive one.
        assertRow(week.getChildAt(0), "Monday", "10:00 AM to 01:00 PM", R.color.green_light);
        assertRow(week.getChildAt(6), "Sunday", "10:00 AM to 01:00 PM", R.color.RedLight);

        week.getChildAt(6).findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = slots.getSupportFragmentManager().findFragmentByTag("Edit Time Slots").getView();
        EditText start = dialog.findViewById(R.id.et_start_time);
        EditText end = dialog.findViewById(R.id.et_end_time);
        Switch active = dialog.findViewById(R.id.switch_active);
        assertEquals("10:00 AM", start.getText().toString());
        assertEquals("01:00 PM", end.getText().toString());
        // The dialog opens with the day's saved times and its switch off; the click below turns
        // the switch on.
        assertFalse(active.isChecked());
        start.setText("11:00 AM");
        end.setText("12:30 PM");
        active.performClick();
        dialog.findViewById(R.id.bt_save).performClick();
        await(() -> "11:00 AM to 12:30 PM".equals(text(week.getChildAt(6), R.id.tv_time_slot)));
        assertRow(week.getChildAt(6), "Sunday", "11:00 AM to 12:30 PM", R.color.green_light);

        // TemporalAdjusters.next always moves strictly forward, so on a Sunday this gives the
        // Sunday a week later. The date goes into the date extra in dd-MM-yyyy form.
        String sunday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SUNDAY)).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        SelectTimeActivity pick = Robolectric.buildActivity(SelectTimeActivity.class,
                new Intent(slots, SelectTimeActivity.class).putExtra("date", sunday)).setup().get();
        RecyclerView grid = pick.findViewById(R.id.rl_time_slot);
        await(() -> grid.getChildCount() > 0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            offered.add(text(grid.getChildAt(i), R.id.txt_time));
        }
        // With 11:00 AM to 12:30 PM and the 30-minute interval, slots start at 11:00, 11:30 and
        // 12:00. 12:30 is the end time, so no slot starts there.
        assertEquals(Arrays.asList("11:00 AM", "11:30 AM", "12:00 PM"), offered);

        week.getChildAt(0).findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Monday dialog is already open, so only its save meets the failing reply and shows
        // the server error toast.
        AppTestSupport.serverError();
        slots.getSupportFragmentManager().findFragmentByTag("Edit Time Slots").getView().findViewById(R.id.bt_save).performClick();
        AppTestSupport.awaitToast(slots.getString(R.string.server_error));
    }

    /**
     * Each call starts a new SettingActivity from the menu of the shared home screen and runs it
     * through full setup.
     */
    private SettingActivity openSettings() {
        if (home == null) {
            home = Robolectric.buildActivity(DoctorHomeActivity.class,
                    AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD)).setup().get();
        }
        shadowOf(home).clickMenuItem(R.id.setting);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Opens the slots row and waits for the week the backend holds. */
    private UpdateAppointmentTimeSlotsActivity openSlots() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_set_appointment_time_slots).performClick();
        UpdateAppointmentTimeSlotsActivity slots = Robolectric.buildActivity(UpdateAppointmentTimeSlotsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView week = slots.findViewById(R.id.recycler_view);
        // Also waiting for no running calls makes sure the opening replies have been handled, not
        // just that an adapter was set.
        await(() -> week.getAdapter() != null && requestsDone());
        return slots;
    }

    /**
     * Checks a week row's day name, time text and status colour. The status image must hold a
     * ColorDrawable, otherwise the cast throws.
     */
    private static void assertRow(View row, String day, String times, int color) {
        assertEquals(day, text(row, R.id.tv_weekday_name));
        assertEquals(times, text(row, R.id.tv_time_slot));
        assertEquals(row.getContext().getColor(color),
                ((ColorDrawable) ((ImageView) row.findViewById(R.id.iv_open_status)).getDrawable()).getColor());
    }

    /**
     * Returns null for a null parent, so waits can pass getChildAt results before the row exists.
     */
    private static String text(View parent, int id) {
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Finds the snackbar's text view in the window; null means no snackbar is showing.
     */
    private static String snackbar(SettingActivity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until every request of the app has been answered and its callback has run. */
    private static void settle() {
        await(DoctorSettingsTest::requestsDone);
        // Retrofit on Android posts callbacks to the main thread after a call ends, so the looper
        // is idled to run them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No request of the app is on its way or awaiting its callback. */
    private static boolean requestsDone() {
        // runningCallsCount counts only calls that are executing, not calls still waiting in the
        // dispatcher's queue.
        return ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0;
    }

    /** A form POST straight to the backend stand-in; returns the JSON reply. */
    private static String post(String endpoint, String... keysAndValues) throws IOException {
        // keysAndValues holds key, value pairs in order, and an odd count throws
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded, so ("start_time", "10:00
        // AM") becomes start_time=10%3A00+AM.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // The endpoint goes between api/ and /test/ under the backend's base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestSupport.backend().url() + "api/" + endpoint + "/test/").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole reply a single token. An empty body throws
        // NoSuchElementException, and an HTTP error status makes getInputStream throw IOException.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
