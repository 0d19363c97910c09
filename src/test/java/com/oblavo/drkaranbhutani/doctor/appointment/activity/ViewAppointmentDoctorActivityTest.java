/*
 * Tests the doctor's appointment screen, whose view pager holds a Today tab and an Upcoming tab,
 * each a RecyclerView filled from the server. Appointments are booked on the server first. The
 * screen is then reached from the doctor's home tile or built directly, and rows are found by
 * patient name once the list has been laid out. The second test switches the app between an HTTP
 * error, a local server that replies with an error flag, and the normal backend, resuming or
 * recreating the screen between switches. It also binds rows by hand into a reused holder to check
 * its status badge.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static com.oblavo.drkaranbhutani.doctor.DoctorAppointmentsSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewAppointmentDoctorActivityTest {

    /**
     * Today's and a later appointment show in their own tabs under the doctor's name, the later one
     * below more rows than fit on the screen; a row opens its details.
     */
    @Test
    public void homeTileShowsTodayAndUpcomingTabsAndRowOpensDetails() throws Exception {
        String[] p = patient("Tab Patient");
        String todays = "Today " + System.nanoTime(), later = "Later " + System.nanoTime();
        // For today, book() adds after-hours slots, so this booking stays on today even when the
        // schedule has no free slot left.
        String[] t = book("Book_appointment_by_doctor", p, todays, LocalDate.now());
        LocalDate day = laterDay();
        // Two more bookings on the same day take the first free slots, so the later name goes in
        // after them.
        for (int i = 0; i < 2; i++) {
            book("Book_appointment_by_doctor", p, "Earlier " + System.nanoTime(), day);
        }
        String[] u = book("Book_appointment_by_doctor", p, later, day);

        // signIn returns the intent that starts the home screen for the signed-in doctor.
        DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class,
                AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_view_appt).performClick();
        ViewAppointmentDoctorActivity screen = Robolectric.buildActivity(ViewAppointmentDoctorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The header must show the name kept in the local session.
        assertEquals(new SqliteHandler(screen).getUserDetails().get("name"), screen.tvUserName.getText().toString());
        assertEquals("Today", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Upcoming", screen.tabLayout.getTabAt(1).getText().toString());

        View today = list(screen, 0), upcoming = list(screen, 1);
        // Waits until both tabs have loaded and laid out their rows; each row() call first
        // advances the main looper by 20 ms.
        AppTestSupport.await(() -> row(today, todays) != null && row(upcoming, later) != null);
        // Each booking must appear only in its own tab.
        assertNull(row(today, later));
        assertNull(row(upcoming, todays));
        // The list shows dates as "dd MMM yyyy", so the booked "dd-MM-yyyy" date is converted
        // before comparing.
        assertEquals(shown(u[0]), text(row(upcoming, later), R.id.tv_appointment_date));
        View todayRow = row(today, todays);
        assertEquals(shown(t[0]), text(todayRow, R.id.tv_appointment_date));
        assertEquals(t[1], text(todayRow, R.id.tv_appointment_time));
        // A booking made by the doctor shows the confirmed status text.
        assertEquals(screen.getString(R.string.string_appointment_confirmed), text(todayRow, R.id.tv_appointment_status));

        todayRow.performClick();
        Activity details = Robolectric.buildActivity(DoctorAppointmentDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(todays, text(details, R.id.tv_user_name));
        // The detail screen shows the date in the raw "dd-MM-yyyy" form, not in the list's format.
        assertEquals(t[0], text(details, R.id.tv_appointment_date));
        assertEquals(t[1], text(details, R.id.tv_appointment_time_description));
        // book() sends "Fever of " plus the name as the problem, which the details show as the
        // symptoms.
        assertEquals("Fever of " + todays, text(details, R.id.patients_symptoms));
    }

    /**
     * Both tabs show their empty state on an HTTP error and on an error-flag reply, and their lists
     * again on the next resume with data, also once recreated; a confirmed row bound into a
     * pending row's holder takes the green badge.
     */
    @Test
    public void errorsShowEmptyTabsListsReturnAndRecycledBadgeResets() throws Exception {
        String[] p = patient("Badge Patient");
        // Even indexes are booked through Book_appointment (pending) and odd ones by the doctor
        // (confirmed). The first two are for today and the last two for the later day, so each tab
        // gets one pending and one confirmed row.
        String[] names = {"Pending " + System.nanoTime(), "Confirmed " + System.nanoTime(), "Asked " + System.nanoTime(), "Booked " + System.nanoTime()};
        LocalDate day = laterDay();
        for (int i = 0; i < 4; i++) {
            book(i % 2 == 0 ? "Book_appointment" : "Book_appointment_by_doctor", p, names[i], i < 2 ? LocalDate.now() : day);
        }
        AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        // Port 0 lets the system pick a free port for the server that replies with the error flag.
        HttpServer flagged = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        flagged.createContext("/", x -> {
            // 14 is the byte length of {"error":true}, which matches the fixed-length header.
            x.sendResponseHeaders(200, 14);
            x.getResponseBody().write("{\"error\":true}".getBytes());
            x.close();
        });
        flagged.start();

        // The first load happens under serverError(), so both lists must end up hidden.
        AppTestSupport.serverError();
        ActivityController<ViewAppointmentDoctorActivity> screen = Robolectric.buildActivity(ViewAppointmentDoctorActivity.class).setup();
        AppTestSupport.await(() -> empty(screen.get()));
        // There are three rounds: the first two resume the screen and the third recreates it. Each
        // round points back at the backend and expects the rows, then points at the flagged server
        // and expects both lists hidden again.
        for (int round = 0; round < 3; round++) {
            AppTestSupport.backend();
            if (round < 2) screen.pause().resume(); else screen.recreate();
            // The lists are looked up again each round, because recreate replaces the fragments'
            // views.
            View today = list(screen.get(), 0), upcoming = list(screen.get(), 1);
            AppTestSupport.await(() -> row(today, names[1]) != null && row(upcoming, names[3]) != null);
            int green = screen.get().getResources().getColor(R.color.GreenLight);
            assertEquals(green, badgeAfterPending(today, names[0], names[1]));
            assertEquals(green, badgeAfterPending(upcoming, names[2], names[3]));
            // Points the app's base URL at the local server, so the next resume gets the
            // error-flag reply.
            System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:" + flagged.getAddress().getPort() + "/");
            screen.pause().resume();
            AppTestSupport.await(() -> empty(screen.get()));
        }
        // Stops the local server and points the app back at the backend for any later test.
        flagged.stop(0);
        AppTestSupport.backend();
    }

    /**
     * The empty state counts only when both tabs' lists are GONE.
     */
    private static boolean empty(ViewAppointmentDoctorActivity screen) {
        View today = list(screen, 0), upcoming = list(screen, 1);
        return today.getVisibility() == View.GONE && upcoming.getVisibility() == View.GONE;
    }

    /** Binds the pending row, then the confirmed one, into one holder of the list's own adapter; returns the badge colour. */
    private static int badgeAfterPending(View list, String pending, String confirmed) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        // One holder with view type 0 is reused for every bind, as recycling would reuse it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder((RecyclerView) list, 0);
        int[] at = new int[2];
        // The first pass finds each name's position by binding every row and reading its name; a
        // name that is not found leaves its position at 0.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
            String name = text(holder.itemView, R.id.tv_user_name);
            if (name.equals(pending)) at[0] = i;
            if (name.equals(confirmed)) at[1] = i;
        }
        // Binding the pending row and then the confirmed one means the badge must be reset from
        // the pending look.
        adapter.onBindViewHolder(holder, at[0]);
        adapter.onBindViewHolder(holder, at[1]);
        // The status background is read as a plain colour drawable.
        return ((ColorDrawable) holder.itemView.findViewById(R.id.tv_appointment_status).getBackground()).getColor();
    }

    private static View list(ViewAppointmentDoctorActivity screen, int tab) {
        // Takes the tab's fragment from the pager adapter and the RecyclerView from that
        // fragment's view.
        return ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerview);
    }

    private static String shown(String date) {
        // For example, "05-03-2027" becomes "05 Mar 2027" under the US locale.
        return LocalDate.parse(date, DATE).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
    }
}
