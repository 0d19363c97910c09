package com.oblavo.drkaranbhutani.doctor.appointment.activity;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        String[] t = book("Book_appointment_by_doctor", p, todays, LocalDate.now());
        LocalDate day = laterDay();
        for (int i = 0; i < 2; i++) {
            book("Book_appointment_by_doctor", p, "Earlier " + System.nanoTime(), day);
        }
        String[] u = book("Book_appointment_by_doctor", p, later, day);

        DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class,
                AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_view_appt).performClick();
        ViewAppointmentDoctorActivity screen = Robolectric.buildActivity(ViewAppointmentDoctorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(new SqliteHandler(screen).getUserDetails().get("name"), screen.tvUserName.getText().toString());
        assertEquals("Today", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Upcoming", screen.tabLayout.getTabAt(1).getText().toString());

        View today = list(screen, 0), upcoming = list(screen, 1);
        AppTestSupport.await(() -> row(today, todays) != null && row(upcoming, later) != null);
        assertNull(row(today, later));
        assertNull(row(upcoming, todays));
        assertEquals(shown(u[0]), text(row(upcoming, later), R.id.tv_appointment_date));
        View todayRow = row(today, todays);
        assertEquals(shown(t[0]), text(todayRow, R.id.tv_appointment_date));
        assertEquals(t[1], text(todayRow, R.id.tv_appointment_time));
        assertEquals(screen.getString(R.string.string_appointment_confirmed), text(todayRow, R.id.tv_appointment_status));

        todayRow.performClick();
        Activity details = Robolectric.buildActivity(DoctorAppointmentDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(todays, text(details, R.id.tv_user_name));
        assertEquals(t[0], text(details, R.id.tv_appointment_date));
        assertEquals(t[1], text(details, R.id.tv_appointment_time_description));
        assertEquals("Fever of " + todays, text(details, R.id.patients_symptoms));
    }

    private static View list(ViewAppointmentDoctorActivity screen, int tab) {
        return ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerview);
    }

    private static String shown(String date) {
        return LocalDate.parse(date, DATE).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
    }
}
