/*
 * Tests the patient's appointment list screen and its two detail screens on Robolectric against
 * the backend. book registers or reuses the signed-in patient and books, through the API, the
 * first free slot forward or backward in time, confirming it when asked. The tests then open
 * ViewAppointmentActivity, read each tab's rows as name|date|time|status strings or its empty
 * message, and open rows into detail screens. Checks cover the split into upcoming and past,
 * switching patients after logout, reloading on resume and after recreation, a recycled row's
 * status color, and the reschedule item and directions shown only for a confirmed appointment.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.fragment.UserAppointmentHistoryFragment;
import com.oblavo.drkaranbhutani.patient.view_appointment.fragment.UserUpcomingAppointmentsFragment;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewAppointmentActivityTest {

    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Rows show dates as day, abbreviated month and year; the fixed US locale keeps the month
     * abbreviations English whatever the device locale.
     */
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    @Test
    public void myAppointmentsListTheSignedInPatientsUpcomingAndPastOnes() throws Exception {
        // Two upcoming bookings, the first confirmed, and one past booking, all for the same newly
        // registered patient.
        String[] confirmed = book("Asha Rao", 1, true);
        String[] pending = book("Asha Rao", 1, false);
        String[] past = book("Asha Rao", -1, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewAppointmentActivity list = openMyAppointments(home);

        // The upcoming tab lists the confirmed booking before the pending one, each with its
        // status label, while the past row shows no status.
        assertEquals(Arrays.asList(row("Asha Rao", confirmed) + "|Confirmed", row("Asha Rao", pending) + "|Pending"),
                rows(list, UserUpcomingAppointmentsFragment.class));
        assertEquals(Collections.singletonList(row("Asha Rao", past)), rows(list, UserAppointmentHistoryFragment.class));

        // After logout another patient signs in: the lists are theirs (none), not the first patient's.
        shadowOf(home).clickMenuItem(R.id.logout);
        AppTestSupport.registerPatient("Ravi Nair", "secret2");
        list = openMyAppointments(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(Collections.singletonList("You have no Upcoming Appointment"), rows(list, UserUpcomingAppointmentsFragment.class));
        assertEquals(Collections.singletonList("You have no Appointment History"), rows(list, UserAppointmentHistoryFragment.class));
    }

    @Test
    public void appointmentsBookedAfterAnEmptyLoadShowOnResumeAndAfterTurning() throws Exception {
        AppTestSupport.registerPatient("Nisha Pal", "secret1");
        // Opened without an intent and before any booking, so both tabs start on their empty
        // messages.
        ActivityController<ViewAppointmentActivity> screen = Robolectric.buildActivity(ViewAppointmentActivity.class).setup();
        assertEquals(Collections.singletonList("You have no Upcoming Appointment"), rows(screen.get(), UserUpcomingAppointmentsFragment.class));
        assertEquals(Collections.singletonList("You have no Appointment History"), rows(screen.get(), UserAppointmentHistoryFragment.class));

        String[] confirmed = book("Nisha Pal", 1, true);
        String[] pending = book("Nisha Pal", 1, false);
        String[] past = book("Nisha Pal", -1, false);
        List<String> upcoming = Arrays.asList(row("Nisha Pal", confirmed) + "|Confirmed", row("Nisha Pal", pending) + "|Pending");
        // Pausing and resuming makes the screen load again, picking up the bookings made after its
        // first, empty load.
        screen.pause().resume();
        RecyclerView list = tab(screen.get(), UserUpcomingAppointmentsFragment.class).findViewById(R.id.recyclerview);
        RecyclerView history = tab(screen.get(), UserAppointmentHistoryFragment.class).findViewById(R.id.recyclerview);
        // Waits until both tabs hold adapters from the new replies.
        AppTestSupport.await(() -> list.getAdapter() != null && history.getAdapter() != null);
        assertEquals(upcoming, rows(screen.get(), UserUpcomingAppointmentsFragment.class));
        assertEquals(Collections.singletonList(row("Nisha Pal", past)), rows(screen.get(), UserAppointmentHistoryFragment.class));

        // A row bound pending and then confirmed loses the pending amber.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        // Position 1 is the pending booking and 0 the confirmed one; binding both into one holder
        // checks that the second bind resets the background to green.
        list.getAdapter().onBindViewHolder(holder, 1);
        list.getAdapter().onBindViewHolder(holder, 0);
        assertEquals(screen.get().getResources().getColor(R.color.GreenLight),
                ((ColorDrawable) holder.itemView.findViewById(R.id.tv_appointment_status).getBackground()).getColor());

        // Recreating the activity rebuilds the tabs, which must show the same upcoming rows.
        screen.recreate();
        assertEquals(upcoming, rows(screen.get(), UserUpcomingAppointmentsFragment.class));
    }

    @Test
    public void upcomingAppointmentShowsItsDetailsAndDirectionsAndRescheduleOnlyOnceConfirmed() throws Exception {
        String[] confirmed = book("Meera Iyer", 1, true);
        book("Meera Iyer", 1, false);
        ViewAppointmentActivity list = openMyAppointments(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // Reading the rows first waits until the tab has loaded them.
        rows(list, UserUpcomingAppointmentsFragment.class);

        UserAppointmentDetailActivity detail = openRow(list, UserUpcomingAppointmentsFragment.class, 0, UserAppointmentDetailActivity.class);
        // The age view shows the age followed by a comma.
        assertEquals(Arrays.asList("Meera Iyer", "34,", "Female", confirmed[0], "Headache", confirmed[1]), fields(detail));
        // The confirmed booking offers rescheduling in the menu and shows map directions.
        assertTrue(menuOf(detail.getWindow().getDecorView()).findItem(R.id.reschedule_appointment).isVisible());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rtl_map_directions).getVisibility());
        detail.findViewById(R.id.rtl_map_directions).performClick();
        Intent directions = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions intent is a view action with a navigation URI.
        assertEquals("google.navigation", directions.getData().getScheme());

        // Row 1 is the pending booking: it has no reschedule item and no directions.
        UserAppointmentDetailActivity pending = openRow(list, UserUpcomingAppointmentsFragment.class, 1, UserAppointmentDetailActivity.class);
        assertFalse(menuOf(pending.getWindow().getDecorView()).findItem(R.id.reschedule_appointment).isVisible());
        assertEquals(View.GONE, pending.findViewById(R.id.rtl_map_directions).getVisibility());
    }

    @Test
    public void pastAppointmentShowsItsDetails() throws Exception {
        String[] past = book("Kiran Das", -1, false);
        ViewAppointmentActivity list = openMyAppointments(Robolectric.buildActivity(HomeActivity.class).setup().get());
        rows(list, UserAppointmentHistoryFragment.class);

        UserAppointmentHistoryDetailActivity detail = openRow(list, UserAppointmentHistoryFragment.class, 0, UserAppointmentHistoryDetailActivity.class);
        assertEquals(Arrays.asList("Kiran Das", "34,", "Female", past[0], "Headache", past[1]), fields(detail));
    }

    /**
     * Signs in the patient (registering them, unless signed in already) and books for them, through
     * the app's booking call, the first free slot from tomorrow on (step 1) or from yesterday back
     * (step -1); the doctor's accept call confirms it if asked. Returns date and time.
     */
    private static String[] book(String name, int step, boolean confirm) throws IOException {
        SqliteHandler db = new SqliteHandler(RuntimeEnvironment.getApplication());
        // An empty session means nobody is signed in, so the patient is registered first;
        // otherwise the current session is reused and the passed name only goes into the booking.
        if (db.getUserDetails().isEmpty()) {
            AppTestSupport.registerPatient(name, "secret1");
        }
        String userId = db.getUserDetails().get("LoggedInUserID");
        String mobile = db.getUserDetails().get("phone_number");
        db.close();
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // Step 1 searches forward from tomorrow and step -1 backward from yesterday; the loop
        // exits only by booking the first slot with status 0.
        for (LocalDate day = LocalDate.now().plusDays(step); ; day = day.plusDays(step)) {
            String date = day.format(SERVER_DATE);
            for (TimeSlotResult slot : api.getSchedule(date, AppUtils.generateHashKey("api/Get_schedule_v2/")).execute().body().getSlot()) {
                if (slot.getTimeSlotStatus() == 0) {
                    assertFalse(api.userBookAppointment(userId, name, mobile, "34", "Female", "Headache", date,
                            slot.getTimeSlot(), "", AppUtils.generateHashKey("api/Book_appointment/")).execute().body().getError());
                    if (confirm) {
                        // Accepting by user id, date and slot marks the booking confirmed.
                        assertFalse(api.appointmentAccept(Integer.valueOf(userId), date, slot.getTimeSlot(), 1, "",
                                AppUtils.generateHashKey("api/Accept_appointment/")).execute().body().getError());
                    }
                    return new String[]{date, slot.getTimeSlot()};
                }
            }
        }
    }

    private static ViewAppointmentActivity openMyAppointments(HomeActivity home) {
        home.findViewById(R.id.rl_view_appointment).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ViewAppointmentActivity.class, intent).setup().get();
    }

    private static String row(String name, String[] booked) {
        // Converts the server date to the shown form, so a month of 03 appears as Mar, and joins
        // name, date and time with bars the same way rows does.
        return name + "|" + LocalDate.parse(booked[0], SERVER_DATE).format(SHOWN_DATE) + "|" + booked[1];
    }

    private static View tab(ViewAppointmentActivity list, Class<? extends Fragment> type) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** The tab's rows once its reply has come ("name|date|time|status"), or its empty message. */
    private static List<String> rows(ViewAppointmentActivity list, Class<? extends Fragment> type) {
        View tab = tab(list, type);
        RecyclerView recycler = tab.findViewById(R.id.recyclerview);
        View empty = tab.findViewById(R.id.no_internet_layout);
        // Waits until the tab has either rows or its empty layout, since both come from a server
        // reply.
        AppTestSupport.await(() -> recycler.getChildCount() > 0 || empty.getVisibility() == View.VISIBLE);
        List<String> rows = new ArrayList<>();
        // An empty tab contributes its error message as an entry.
        if (empty.getVisibility() == View.VISIBLE) {
            rows.add(text(tab, R.id.tv_error_message));
        }
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView status = row.findViewById(R.id.tv_appointment_status);
            rows.add(text(row, R.id.tv_user_name) + "|" + text(row, R.id.tv_appointment_date) + "|"
                    + text(row, R.id.tv_appointment_time) + (status.getVisibility() == View.VISIBLE ? "|" + status.getText() : ""));
        }
        return rows;
    }

    private static <T extends android.app.Activity> T openRow(ViewAppointmentActivity list, Class<? extends Fragment> tab, int position, Class<T> screen) {
        ((RecyclerView) tab(list, tab).findViewById(R.id.recyclerview)).getChildAt(position).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Checks that the row opened the expected detail screen before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppTestSupport.await(() -> true);
        return activity;
    }

    private static List<String> fields(android.app.Activity detail) {
        List<String> fields = new ArrayList<>();
        // This order matches the expected lists in the tests: name, age, gender, date, symptoms,
        // time.
        for (int id : new int[]{R.id.tv_user_name, R.id.tv_user_age, R.id.tv_user_gender, R.id.tv_appointment_date,
                R.id.patients_symptoms, R.id.tv_appointment_time_description}) {
            fields.add(text(detail.getWindow().getDecorView(), id));
        }
        return fields;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The options menu as the action bar holds it. */
    private static Menu menuOf(View view) {
        // Searches the view tree depth first and returns the menu of the first ActionMenuView
        // found, or null when there is none.
        if (view instanceof ActionMenuView) {
            return ((ActionMenuView) view).getMenu();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu menu = menuOf(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }
}
