package com.oblavo.drkaranbhutani.doctor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.push_notification.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setup for the doctor-appointment tests: bookings and reschedule requests are posted to the backend
 * stand-in (the patient's booking screen first takes a Razorpay payment, which can't run here);
 * pushes go to the app's own push service, as the push host would hand them.
 */
public final class DoctorAppointmentsSetup {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private DoctorAppointmentsSetup() {
    }

    public static JsonObject post(String endpoint, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("mobile_token=");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.backend().url() + "api/" + endpoint + "/t/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(in.next()).getAsJsonObject();
        }
    }

    /** Registers a patient through the app's screens; returns {user id, mobile}. */
    public static String[] patient(String name) {
        String mobile = AppTestSupport.registerPatient(name, "pw1234");
        return new String[]{new SqliteHandler(RuntimeEnvironment.getApplication()).getUserDetails().get("LoggedInUserID"), mobile};
    }

    /** A day some weeks ahead, spread so that runs seldom meet on one day. */
    public static LocalDate laterDay() {
        return LocalDate.now().plusDays(14 + Math.floorMod(System.nanoTime(), 300));
    }

    /**
     * Posts a booking (Book_appointment: pending, Book_appointment_by_doctor: confirmed) or, with
     * "appointment_id", a reschedule request at the first free slot from that day on (closed days
     * have none); a booking for today stays today, after hours if it must. Returns {date, slot,
     * id of a new booking}.
     */
    public static String[] book(String endpoint, String[] patient, String name, LocalDate day, String... more) throws Exception {
        for (LocalDate d = day; ; d = d.plusDays(1)) {
            String date = d.format(DATE);
            List<String> slots = new ArrayList<>();
            for (JsonElement s : post("Get_schedule_v2", "user_appointment_date", date).getAsJsonArray("slot")) {
                if (s.getAsJsonObject().get("time_slot_status").getAsInt() == 0) slots.add(s.getAsJsonObject().get("time_slot").getAsString());
            }
            for (int h = 2; day.equals(LocalDate.now()) && h < 12; h++) slots.add(String.format("%02d:00 PM", h));
            for (String slot : slots) {
                List<String> f = new ArrayList<>(Arrays.asList(more));
                f.addAll(Arrays.asList("user_id", patient[0], "name", name, "mobile", patient[1], "age", "41", "gender", "Female",
                        "problem", "Fever of " + name, "user_appointment_date", date, "time_slot", slot));
                if (!post(endpoint, f.toArray(new String[0])).get("error").getAsBoolean()) {
                    for (JsonElement e : post("Appointment_details", "user_id", patient[0]).getAsJsonArray("result")) {
                        JsonObject a = e.getAsJsonObject();
                        if (a.get("user_appointment_date").getAsString().equals(date) && a.get("time_slot").getAsString().equals(slot)) {
                            return new String[]{date, slot, a.get("appointment_id").getAsString()};
                        }
                    }
                    return new String[]{date, slot};
                }
            }
        }
    }

    /** The server's entry for this name in the doctor's upcoming list, or null. */
    public static JsonObject upcoming(String name) throws Exception {
        for (JsonElement e : post("Doctor_appointment_upcoming", "mobile", AppTestSupport.DOCTOR_MOBILE).getAsJsonArray("appointment_list")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Hands a data push to the app's push service; returns the intent its notification opens (that screen). */
    public static Intent push(Class<? extends Activity> screen, String title, String message, String articleId) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.cancelAll();
        String data = String.format("{\"title\":\"%s\",\"message\":\"%s\",\"article_id\":\"%s\",\"is_background\":false,"
                + "\"image\":\"\",\"timestamp\":\"\",\"payload\":{}}", title, message, articleId);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("host", Collections.singletonMap("data", data), null));
        Intent[] opens = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(screen.getName(), opens[opens.length - 1].getComponent().getClassName());
        return opens[opens.length - 1];
    }

    /** The list's row (row_view_doctor_appointment) that shows this name, once laid out, or null. */
    public static View row(View list, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (name.equals(text(group.getChildAt(i), R.id.tv_user_name))) return group.getChildAt(i);
        }
        return null;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
