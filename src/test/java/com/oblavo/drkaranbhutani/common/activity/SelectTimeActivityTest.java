/*
 * Tests SelectTimeActivity, which shows the time slots for the date passed in a "dd-MM-yyyy" extra
 * and returns a chosen free slot. The first test asks the API for a future non-Sunday with at
 * least two free slots and books the first of them through the API. It then checks that the grid
 * marks the booked slot unavailable, refuses it on tap and returns the other one, and that a
 * Sunday shows the no-slot layout. The second test answers the schedule request with HTTP 500.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.adapter.TimeSlotAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectTimeActivityTest {

    /**
     * Format for both the intent extra and the API's date parameter; 7 May 1990 becomes
     * 07-05-1990.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Test
    public void showsTheDaysSlotsReturnsAFreeOneRefusesATakenOneAndShowsEmptyForAClosedDay() throws IOException {
        String mobile = AppTestSupport.registerPatient("Slot Taker", "pass123");
        ApiService api = ApiClient.getClient().create(ApiService.class);
        LocalDate day = LocalDate.now().plusDays(1);
        // Starts at tomorrow and steps one day at a time, skipping Sundays and days with fewer
        // than two free slots.
        while (day.getDayOfWeek() == DayOfWeek.SUNDAY || free(api, day).size() < 2) {
            day = day.plusDays(1);
        }
        // The first free slot is booked below and the second stays open.
        String taken = free(api, day).get(0), open = free(api, day).get(1);
        String userId = new SqliteHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("LoggedInUserID");
        // Books the slot as this patient through the API; getError() being false means the booking
        // went through.
        assertFalse(api.userBookAppointment(userId, "Slot Taker", mobile, "30", "Male", "Cold", day.format(DAY), taken, "", "")
                .execute().body().getError());

        SelectTimeActivity screen = open(day);
        // The header shows the day and the full English month, for example 07-May.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MMMM", Locale.ENGLISH)), text(screen, R.id.txt_date));
        RecyclerView grid = screen.findViewById(R.id.rl_time_slot);
        AppTestSupport.await(() -> grid.getAdapter() != null);
        // A 1080x1920 layout binds the rows as children, so row() can find each slot; the child
        // count must equal all the slots the API lists, free and taken.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(api.getSchedule(day.format(DAY), "").execute().body().getSlot().size(), grid.getChildCount());
        assertEquals(screen.getString(R.string.not_available), text(row(grid, taken), R.id.txt_availability));
        // A row that showed the taken slot, bound again to the open one, drops the not-available icon.
        TimeSlotAdapter adapter = (TimeSlotAdapter) grid.getAdapter();
        // One holder is bound first to the taken slot and then to the open one, which shows that
        // binding resets the icon rather than keeping the previous row's state.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, grid.getChildAdapterPosition(row(grid, taken)));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.img_not_available).getVisibility());
        adapter.onBindViewHolder(holder, grid.getChildAdapterPosition(row(grid, open)));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.img_not_available).getVisibility());

        row(grid, taken).performClick();
        // Tapping a taken slot only shows a toast, and the screen stays open.
        assertEquals("Select the available slot only", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        row(grid, open).performClick();
        // A free slot finishes the screen with RESULT_OK and puts the slot's time in the "time"
        // extra.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(open, shadowOf(screen).getResultIntent().getStringExtra("time"));

        // Sunday is closed in the doctor's week.
        SelectTimeActivity closed = open(day.with(TemporalAdjusters.next(DayOfWeek.SUNDAY)));
        // The no-slot layout appears once the server's answer is handled; the main layout is then
        // hidden.
        AppTestSupport.await(() -> closed.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, closed.findViewById(R.id.rtl_main_layout).getVisibility());
        assertTrue(text(closed, R.id.tv_error_message).startsWith("No Time Slot Available"));
    }

    @Test
    public void scheduleAnsweredWithHttpErrorShowsNoSlotsAndDismissesTheDialog() {
        AppTestSupport.serverError();
        SelectTimeActivity screen = open(LocalDate.now().plusDays(1));
        AppTestSupport.await(() -> screen.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);
        // On the error path the progress dialog is dismissed, and the screen stays open showing
        // the no-slot layout.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        // Points the app back at the working backend for later tests.
        AppTestSupport.backend();
    }

    private static SelectTimeActivity open(LocalDate day) {
        // Passes only the date extra, in dd-MM-yyyy form.
        return Robolectric.buildActivity(SelectTimeActivity.class, new Intent().putExtra("date", day.format(DAY))).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks the view up from the window's decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Returns the laid-out child whose time text equals time. If no child shows it, the test
     * fails, for example when the grid was not laid out first.
     */
    private static View row(RecyclerView grid, String time) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (time.equals(text(grid.getChildAt(i), R.id.txt_time))) return grid.getChildAt(i);
        }
        throw new AssertionError("No row for " + time);
    }

    /**
     * Collects the slot times whose status is 0, which this test treats as free, in the order the
     * API returns them.
     */
    private static List<String> free(ApiService api, LocalDate day) throws IOException {
        List<String> free = new ArrayList<>();
        for (TimeSlotResult slot : api.getSchedule(day.format(DAY), "").execute().body().getSlot()) {
            if (slot.getTimeSlotStatus() == 0) free.add(slot.getTimeSlot());
        }
        return free;
    }
}
