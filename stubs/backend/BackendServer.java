/*
 * An HTTP server on the JDK's HttpServer that holds users, appointments, payments, notices,
 * feedback, uploaded pictures, one-time codes and the weekly schedule in memory. The constructor
 * sets the default week and adds the seeded doctor, and throws if no seed file can be found.
 * start() binds to the loopback address, and only after it does url() report the real port when
 * port 0 was asked for. Each request passes through the synchronized serve method, which reads the
 * body into a field map (multipart or URL-encoded), lets route choose a handler by the segment
 * after "api", and writes the returned map as JSON: 404 for an unknown endpoint and 500 for a
 * runtime exception. Codes follow a set order: register or forgot-password puts a code in
 * pendingOtp, verification removes it, and a password-reset verification lets exactly one later
 * password change through.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in for the app: a small working server in place of the practice's real backend,
 * which can't be had. It runs on the JDK's HTTP server, keeps all state in memory and answers
 * exactly the requests api/ApiService sends: POST form fields (multipart for the picture upload,
 * GET for Get_appointment_price and Get_all_appointment_list) at "api/&lt;Endpoint&gt;/" followed by
 * the token segment, which is ignored (check_patient_status comes without it). mobile_token is not
 * checked. Replies are JSON named as the app's response classes' @SerializedName; every reply has
 * "error" (false, or true with "error_msg").
 * <p>
 * Start: {@code mvn -q compile exec:java} (port 8080, or -Dbackend.port=N), or
 * {@code java -cp <classes>:<gson jar> backend.BackendServer [port]}. It prints where it listens.
 * Tests: {@code new BackendServer(0)} (a free port), {@link #start()}, {@link #url()},
 * {@link #otpFor(String)}, {@link #registrationTokenOf(String)}, {@link #stop()}.
 * <p>
 * Seed: one doctor from stubs/backend/seed.properties (or -Dbackend.seed=&lt;file&gt;): Dr. Demo,
 * mobile 9000000001, password doctor123, user_access_type "2", user id 1. Patients get ids from 2 and
 * user_access_type "1". The week starts Monday to Saturday 10:00 AM to 01:00 PM, Sunday closed,
 * 30 minute interval; the appointment price is 500; all four doctor settings are on (1).
 * <p>
 * Formats: dates go out as dd-MM-yyyy, the form the app sends them in. Time slots read like
 * "10:00 AM" (hh:mm a), in slot lists and bookings alike; a day's times read "10:00 AM to 01:00 PM".
 * Appointment status: 0 rejected, 1 confirmed, 2 pending, 3 reschedule pending. An appointment holds
 * its slot while its status is 1, 2 or 3; a reschedule request also holds the slot asked for.
 * One-time codes (registration and forgot password) are 4 digits, printed to the console in place
 * of an SMS.
 */
public class BackendServer {

    private static final DateTimeFormatter DATE_OUT = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter DATE_IN =
            DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final Pattern TIME =
            Pattern.compile("(\\d{1,2})(?:[:.](\\d{2}))?\\s*(?:([aApP])\\.?\\s*[mM]?\\.?)?");
    private static final String[] DAYS =
            {"", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] SETTING_TITLES =
            {"Payment Setting", "Feedback Setting", "Appointment Setting", "Reschedule Setting"};
    private static final String[] SETTING_KEYS =
            {"payemnt_setting", "feedback_setting", "appointment_setting", "reschedule_setting"};

    private static class User {
        int id;
        String name = "", mobile, password, accessType = "1", email = "", age = "", sex = "", imageLink = "";
        String registrationToken = "";
        int verified;
    }

    private static class Appointment {
        int id;
        Integer userId;
        String name, mobile, age, gender, problem, referral, reason, slot, newSlot;
        LocalDate date, newDate;
        int status, prevStatus;
    }

    private static class Payment {
        int userId;
        String paymentId, amount, date, errorResponse;
        int status;
    }

    private static class Upload {
        String fileName;
        byte[] bytes;
    }

    private final int requestedPort;
    private HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    private final List<Appointment> appointments = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, String> pendingOtp = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Set<String> passwordResets = new HashSet<>();
    private int nextUserId = 1, nextAppointmentId = 1, uploadCount;

    // Index 1..7 = Monday..Sunday, as the app's WeekDays.
    private final LocalTime[] dayStart = new LocalTime[8];
    private final LocalTime[] dayEnd = new LocalTime[8];
    private final boolean[] dayOpen = new boolean[8];
    private int interval = 30;
    private int price = 500;
    private final int[] settings = {1, 1, 1, 1};

    public BackendServer(int port) {
        this.requestedPort = port;
        for (int d = 1; d <= 7; d++) {
            dayStart[d] = LocalTime.of(10, 0);
            dayEnd[d] = LocalTime.of(13, 0);
            dayOpen[d] = d != 7;
        }
        loadSeed();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        BackendServer backend = new BackendServer(port);
        backend.start();
        System.out.println("Backend stand-in listening on " + backend.url());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String url() {
        int port = server != null ? server.getAddress().getPort() : requestedPort;
        return "http://localhost:" + port + "/";
    }

    /** The push registration token this mobile's last registration or sign-in sent, or null. */
    public synchronized String registrationTokenOf(String mobile) {
        User user = userByMobile(mobile);
        return user == null ? null : user.registrationToken;
    }

    /** The last one-time code issued for this mobile, or null. */
    public synchronized String otpFor(String mobile) {
        return lastOtp.get(mobile);
    }

    /** The referral name the last booking for this mobile sent, or null. */
    public synchronized String referralOf(String mobile) {
        String referral = null;
        for (Appointment a : appointments) {
            if (a.mobile.equals(mobile)) referral = a.referral;
        }
        return referral;
    }

    private void loadSeed() {
        Properties seed = new Properties();
        String path = System.getProperty("backend.seed");
        try {
            InputStream in = path != null ? new FileInputStream(path) : BackendServer.class.getResourceAsStream("seed.properties");
            if (in == null && new File("stubs/backend/seed.properties").isFile()) {
                in = new FileInputStream("stubs/backend/seed.properties");
            }
            if (in == null) {
                throw new IllegalStateException("No seed: start in the project folder or pass -Dbackend.seed=<file>");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                seed.load(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed file", e);
        }
        User doctor = newUser(seed.getProperty("doctor.mobile"));
        doctor.name = seed.getProperty("doctor.name", "");
        doctor.password = seed.getProperty("doctor.password");
        doctor.email = seed.getProperty("doctor.email", "");
        doctor.accessType = "2";
        doctor.verified = 1;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/uploads/")) {
                serveUpload(exchange, path.substring("/uploads/".length()));
                return;
            }
            Map<String, String> form = new HashMap<>();
            Upload[] upload = new Upload[1];
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
                parseMultipart(body, boundaryOf(type), form, upload);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            String[] segments = path.split("/");
            Object reply = null;
            if (segments.length >= 3 && "api".equals(segments[1])) {
                String endpoint = segments[2];
                if ("Pateints_verified".equals(endpoint) && segments.length > 3 && "check_patient_status".equals(segments[3])) {
                    endpoint = "check_patient_status";
                }
                reply = route(endpoint, form, upload[0]);
            }
            if (reply == null) {
                send(exchange, 404, fail("Unknown endpoint " + path));
            } else {
                send(exchange, 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, fail("Server error"));
        }
    }

    private Object route(String endpoint, Map<String, String> f, Upload upload) {
        switch (endpoint) {
            // accounts
            case "Usersreg_v1": return register(f);
            case "Userslogin": return login(f);
            case "Usersotpverification": return verifyCode(f, false);
            case "Userforgetpassword": return forgotPassword(f);
            case "Reuserotpverification": return verifyCode(f, true);
            case "Userchangepassword": return changePassword(f);
            case "Update_profile": return updateProfile(f);
            case "Imageupload": return uploadPicture(f, upload);
            // doctor settings
            case "Doctor_setting": return setSetting(f);
            case "Setting_status": return settingStatus();
            case "Appointment_payment": return setPrice(f);
            case "Set_time_interval": return setInterval(f);
            case "Set_schedule_v2": return setDaySchedule(f);
            case "Set_schedule": return setSchedule(f);
            case "Get_days_schedule_detail": return weekSchedule();
            case "Get_appointment_price": return appointmentPrice();
            case "check_patient_status": return checkPatientStatus(f);
            // slots and appointments
            case "Get_schedule_v2": return slotsOfDate(f);
            case "Book_appointment": return book(f, false);
            case "Book_appointment_by_doctor": return book(f, true);
            case "Get_all_appointment_list": return waitingAppointments();
            case "Accept_appointment": return acceptAppointment(f);
            case "Reschedule_appointment": return reschedule(f);
            case "Get_reschedule_appointment_data": return rescheduleData(f);
            case "Accept_reschedule_appointment": return acceptReschedule(f);
            case "Doctor_appointment_today": return doctorAppointments(true);
            case "Doctor_appointment_upcoming": return doctorAppointments(false);
            case "Appointment_details": return userAppointments(f, false);
            case "User_appointment_history": return userAppointments(f, true);
            case "Pateints_appointment_list": return appointmentAtTime(f);
            // patients
            case "Get_pateints_list": return patients();
            case "Pateints_verified": return verifyPatient(f);
            // payments, notices, feedback
            case "Payment": return recordPayment(f);
            case "Payment_Detail": return paymentsOf(f);
            case "Blog": return createNotice(f);
            case "Get_blog_list": return noticeList();
            case "User_feedback": return addFeedback(f);
            case "Get_feedback": return feedbackList();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> register(Map<String, String> f) {
        String mobile = f.get("mobile");
        User user = userByMobile(mobile);
        if (user != null && user.password != null) {
            return fail("Mobile number already registered");
        }
        if (user == null) {
            // A record the doctor made when booking for this number is taken over.
            user = newUser(mobile);
        }
        user.name = nz(f.get("name"));
        user.password = f.get("password");
        user.registrationToken = nz(f.get("registration_token"));
        issueCode(mobile);
        return ok();
    }

    private Map<String, Object> login(Map<String, String> f) {
        User user = userByMobile(f.get("mobile"));
        if (user == null || user.password == null || !user.password.equals(f.get("password"))) {
            return fail("Wrong mobile number or password");
        }
        user.registrationToken = nz(f.get("registration_token"));
        return userReply(user);
    }

    private Map<String, Object> verifyCode(Map<String, String> f, boolean passwordReset) {
        String mobile = f.get("mobile");
        String code = pendingOtp.get(mobile);
        User user = userByMobile(mobile);
        if (code == null || user == null || !code.equals(nz(f.get("otp")).trim())) {
            return fail("Wrong code");
        }
        pendingOtp.remove(mobile);
        if (passwordReset) {
            passwordResets.add(mobile);
        }
        return userReply(user);
    }

    private Map<String, Object> forgotPassword(Map<String, String> f) {
        User user = userByMobile(f.get("mobile"));
        if (user == null || user.password == null) {
            return fail("Mobile number not registered");
        }
        issueCode(user.mobile);
        return ok();
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        String mobile = f.get("mobile");
        User user = userByMobile(mobile);
        if (user == null || !passwordResets.remove(mobile)) {
            return fail("Verify the code first");
        }
        user.password = f.get("password");
        return ok();
    }

    private Map<String, Object> updateProfile(Map<String, String> f) {
        User user = userById(f.get("user_id"));
        if (user == null) {
            return fail("Unknown user");
        }
        String mobile = f.get("mobile");
        User holder = userByMobile(mobile);
        if (holder != null && holder != user) {
            return fail("Mobile number already registered");
        }
        if (f.get("name") != null) user.name = f.get("name");
        if (f.get("email") != null) user.email = f.get("email");
        if (mobile != null && !mobile.isEmpty()) user.mobile = mobile;
        if (f.get("age") != null) user.age = f.get("age");
        if (f.get("sex") != null) user.sex = f.get("sex");
        Map<String, Object> reply = ok();
        reply.put("name", user.name);
        reply.put("email", user.email);
        reply.put("phone_number", user.mobile);
        reply.put("age", user.age);
        reply.put("sex", user.sex);
        return reply;
    }

    private Map<String, Object> uploadPicture(Map<String, String> f, Upload upload) {
        User user = userById(f.get("user_id"));
        if (user == null || upload == null) {
            return fail(user == null ? "Unknown user" : "No image");
        }
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        String stored = "user" + user.id + "-" + (++uploadCount) + (dot >= 0 ? name.substring(dot).toLowerCase(Locale.US) : ".jpg");
        uploads.put(stored, upload);
        user.imageLink = url() + "uploads/" + stored;
        Map<String, Object> reply = ok();
        reply.put("image_link", user.imageLink);
        return reply;
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        Upload upload = uploads.get(name);
        if (upload == null) {
            send(exchange, 404, fail("No such file"));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, upload.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(upload.bytes);
        }
    }

    private void issueCode(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        pendingOtp.put(mobile, code);
        lastOtp.put(mobile, code);
        System.out.println("One-time code for " + mobile + ": " + code);
    }

    private Map<String, Object> userReply(User user) {
        Map<String, Object> reply = ok();
        reply.put("id", user.id);
        reply.put("name", user.name);
        reply.put("phone_number", user.mobile);
        reply.put("user_access_type", user.accessType);
        reply.put("email", user.email);
        reply.put("age", user.age);
        reply.put("sex", user.sex);
        reply.put("image_link", user.imageLink);
        return reply;
    }

    // ---------------------------------------------------------------- doctor settings

    private Map<String, Object> setSetting(Map<String, String> f) {
        String title = nz(f.get("setting_title")).trim();
        Integer status = toInt(f.get("set_status"));
        for (int i = 0; i < SETTING_TITLES.length; i++) {
            if (SETTING_TITLES[i].equalsIgnoreCase(title) && status != null) {
                settings[i] = status == 1 ? 1 : 0;
                Map<String, Object> reply = ok();
                reply.put("success_msg", SETTING_TITLES[i] + " updated");
                return reply;
            }
        }
        return fail("Unknown setting or status");
    }

    private Map<String, Object> settingStatus() {
        Map<String, Object> reply = ok();
        for (int i = 0; i < SETTING_KEYS.length; i++) {
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("status_id", i + 1);
            block.put("setting_title", SETTING_TITLES[i]);
            block.put("setting_status", settings[i]);
            reply.put(SETTING_KEYS[i], block);
        }
        return reply;
    }

    private Map<String, Object> setPrice(Map<String, String> f) {
        Integer rupees = toInt(f.get("appointment_price"));
        if (rupees == null || rupees < 0) {
            return fail("Invalid price");
        }
        price = rupees;
        return ok();
    }

    private Map<String, Object> setInterval(Map<String, String> f) {
        Integer minutes = minutesOf(f.get("time_interval"));
        if (minutes == null) {
            return fail("Invalid interval");
        }
        interval = minutes;
        return ok();
    }

    private Map<String, Object> setDaySchedule(Map<String, String> f) {
        Integer day = toInt(f.get("day_id"));
        LocalTime start = parseTime(f.get("start_time"));
        LocalTime end = parseTime(f.get("end_time"));
        if (day == null || day < 1 || day > 7
                || (f.get("start_time") != null && start == null) || (f.get("end_time") != null && end == null)) {
            return fail("Invalid day or time");
        }
        if (start != null) dayStart[day] = start;
        if (end != null) dayEnd[day] = end;
        Integer status = toInt(f.get("status"));
        if (status != null) dayOpen[day] = status == 1;
        return ok();
    }

    private Map<String, Object> setSchedule(Map<String, String> f) {
        LocalTime start = parseTime(f.get("start_time"));
        LocalTime end = parseTime(f.get("end_time"));
        Integer minutes = minutesOf(f.get("time_interval"));
        if (start == null || end == null || (f.get("time_interval") != null && minutes == null)) {
            return fail("Invalid time or interval");
        }
        for (int d = 1; d <= 7; d++) {
            dayStart[d] = start;
            dayEnd[d] = end;
        }
        if (minutes != null) interval = minutes;
        return ok();
    }

    private Map<String, Object> weekSchedule() {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("day_id", d);
            row.put("day", DAYS[d]);
            row.put("times", dayStart[d].format(SLOT) + " to " + dayEnd[d].format(SLOT));
            row.put("status", dayOpen[d] ? 1 : 0);
            days.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("time_interval", interval);
        reply.put("time_slot_detail", days);
        return reply;
    }

    private Map<String, Object> appointmentPrice() {
        Map<String, Object> reply = ok();
        reply.put("appointment_price", price);
        return reply;
    }

    private Map<String, Object> checkPatientStatus(Map<String, String> f) {
        Map<String, Object> reply = appointmentPrice();
        User user = userById(f.get("user_id"));
        if (user != null) {
            reply.put("user_verify_status", user.verified);
            StringBuilder schedule = new StringBuilder();
            for (int d = 1; d <= 7; d++) {
                schedule.append(d > 1 ? ", " : "").append(DAYS[d]).append(' ').append(dayOpen[d]
                        ? dayStart[d].format(SLOT) + " to " + dayEnd[d].format(SLOT) : "closed");
            }
            reply.put("doctor_schedule", schedule.toString());
        }
        return reply;
    }

    // ---------------------------------------------------------------- slots and appointments

    private Map<String, Object> slotsOfDate(Map<String, String> f) {
        LocalDate date = parseDate(f.get("user_appointment_date"));
        if (date == null) {
            return fail("Invalid date");
        }
        int day = date.getDayOfWeek().getValue();
        List<Map<String, Object>> slots = new ArrayList<>();
        if (dayOpen[day] && interval > 0) {
            LocalTime t = dayStart[day];
            // The second test stops at midnight instead of wrapping round.
            while (!t.plusMinutes(interval).isAfter(dayEnd[day]) && t.plusMinutes(interval).isAfter(t)) {
                String slot = t.format(SLOT);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("time_slot", slot);
                row.put("time_slot_status", held(date, slot, null) ? 1 : 0);
                slots.add(row);
                t = t.plusMinutes(interval);
            }
        }
        Map<String, Object> reply = ok();
        reply.put("slot", slots);
        return reply;
    }

    private Map<String, Object> book(Map<String, String> f, boolean byDoctor) {
        LocalDate date = parseDate(f.get("user_appointment_date"));
        String slot = normSlot(f.get("time_slot"));
        if (date == null || slot == null) {
            return fail("Date and time slot are needed");
        }
        if (held(date, slot, null)) {
            return fail("This time slot is already booked");
        }
        User user = userById(f.get("user_id"));
        if (user == null && byDoctor && nz(f.get("user_id")).trim().isEmpty()) {
            // A patient who has no account yet gets a user record under the mobile given.
            user = userByMobile(f.get("mobile"));
            if (user == null) {
                user = newUser(nz(f.get("mobile")));
                user.name = nz(f.get("name"));
                user.age = nz(f.get("age"));
                user.sex = nz(f.get("gender"));
            }
        }
        if (user == null) {
            return fail("Unknown user");
        }
        Appointment a = new Appointment();
        a.id = nextAppointmentId++;
        a.userId = user.id;
        a.name = nz(f.get("name"));
        a.mobile = nz(f.get("mobile"));
        a.age = nz(f.get("age"));
        a.gender = nz(f.get("gender"));
        a.problem = nz(f.get("problem"));
        a.referral = f.get("referral_name");
        a.date = date;
        a.slot = slot;
        a.status = byDoctor ? 1 : 2;
        appointments.add(a);
        return ok();
    }

    private Map<String, Object> waitingAppointments() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Appointment a : sorted(false)) {
            if (a.status != 2 && a.status != 3) continue;
            boolean reschedule = a.status == 3;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", a.userId);
            row.put("name", a.name);
            row.put("phone_number", a.mobile);
            // The app reads this age as a number.
            row.put("age", toInt(a.age));
            row.put("gender", a.gender);
            row.put("user_appointment_date", (reschedule ? a.newDate : a.date).format(DATE_OUT));
            row.put("time_slot", reschedule ? a.newSlot : a.slot);
            row.put("time_slot_status", 1);
            row.put("appointment_status", a.status);
            row.put("is_reschedule", reschedule);
            row.put("problem", a.problem);
            row.put("appointment_id", a.id);
            list.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("appointment_list", list);
        return reply;
    }

    private Map<String, Object> acceptAppointment(Map<String, String> f) {
        Integer userId = toInt(f.get("user_id"));
        LocalDate date = parseDate(f.get("user_appointment_date"));
        String slot = normSlot(f.get("time_slot"));
        Integer status = toInt(f.get("status"));
        for (Appointment a : appointments) {
            if (a.status == 2 && a.date.equals(date) && a.slot.equals(slot) && status != null
                    && (userId == null || userId.equals(a.userId))) {
                a.status = status == 1 ? 1 : 0;
                if (a.status == 0) a.reason = f.get("reason");
                return ok();
            }
        }
        return fail("No pending appointment at that date and time");
    }

    private Map<String, Object> reschedule(Map<String, String> f) {
        Appointment a = appointmentById(f.get("appointment_id"));
        LocalDate date = parseDate(f.get("user_appointment_date"));
        String slot = normSlot(f.get("time_slot"));
        if (a == null || date == null || slot == null) {
            return fail("Unknown appointment, date or time slot");
        }
        if (held(date, slot, a)) {
            return fail("This time slot is already booked");
        }
        if (f.get("name") != null) a.name = f.get("name");
        if (f.get("mobile") != null) a.mobile = f.get("mobile");
        if (f.get("age") != null) a.age = f.get("age");
        if (f.get("gender") != null) a.gender = f.get("gender");
        if (f.get("problem") != null) a.problem = f.get("problem");
        if (a.status != 3) a.prevStatus = a.status;
        a.newDate = date;
        a.newSlot = slot;
        a.status = 3;
        return ok();
    }

    private Map<String, Object> rescheduleData(Map<String, String> f) {
        Appointment a = appointmentById(f.get("appointment_id"));
        if (a == null) {
            return fail("Unknown appointment");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("name", a.name);
        result.put("age", a.age);
        result.put("gender", a.gender);
        result.put("mobile", a.mobile);
        result.put("problem", a.problem);
        result.put("time_slot", a.status == 3 ? a.newSlot : a.slot);
        Map<String, Object> reply = ok();
        reply.put("result", result);
        return reply;
    }

    /**
     * Shared by three app calls: with appointment_id and confirm_status it answers a reschedule
     * request (1 moves the appointment to the date and slot asked for, 0 keeps the old one); with
     * user_id, user_appointment_date and time_slot it returns that appointment's patient.
     */
    private Map<String, Object> acceptReschedule(Map<String, String> f) {
        if (f.containsKey("appointment_id") || f.containsKey("confirm_status")) {
            Appointment a = appointmentById(f.get("appointment_id"));
            Integer confirm = toInt(f.get("confirm_status"));
            if (a == null || a.status != 3 || confirm == null) {
                return fail("No reschedule request for this appointment");
            }
            if (confirm == 1) {
                a.date = a.newDate;
                a.slot = a.newSlot;
                a.status = 1;
            } else {
                a.status = a.prevStatus;
                a.reason = f.get("reason");
            }
            a.newDate = null;
            a.newSlot = null;
            return ok();
        }
        Appointment a = appointmentAt(parseDate(f.get("user_appointment_date")), normSlot(f.get("time_slot")),
                toInt(f.get("user_id")));
        if (a == null) {
            return fail("No appointment at that date and time");
        }
        return patientReply(a);
    }

    private Map<String, Object> appointmentAtTime(Map<String, String> f) {
        // "mobile" is the doctor's own phone; the date and time name the appointment.
        Appointment a = appointmentAt(parseDate(f.get("date")), normSlot(f.get("time")), null);
        if (a == null) {
            return fail("No appointment at that date and time");
        }
        Map<String, Object> reply = patientReply(a);
        reply.put("id", a.userId);
        return reply;
    }

    private Map<String, Object> patientReply(Appointment a) {
        User user = a.userId == null ? null : userById(String.valueOf(a.userId));
        Map<String, Object> reply = ok();
        reply.put("name", a.name);
        reply.put("gender", a.gender);
        reply.put("email", user == null ? "" : user.email);
        reply.put("problem", a.problem);
        reply.put("age", a.age);
        reply.put("user_appointment_date", a.date.format(DATE_OUT));
        reply.put("time_slot", a.slot);
        reply.put("report_attechment", "");
        reply.put("image", user == null ? "" : user.imageLink);
        reply.put("mobile", a.mobile);
        return reply;
    }

    private Map<String, Object> doctorAppointments(boolean todayOnly) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Appointment a : sorted(false)) {
            if (a.status == 0 || (todayOnly ? !a.date.equals(today) : !a.date.isAfter(today))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", a.name);
            row.put("age", a.age);
            row.put("gender", a.gender);
            row.put("user_appointment_date", a.date.format(DATE_OUT));
            row.put("time_slot", a.slot);
            row.put("appointment_status", a.status);
            row.put("problem", a.problem);
            list.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("appointment_list", list);
        return reply;
    }

    /** Coming appointments (today on) of the user, or with history the past ones, newest first. */
    private Map<String, Object> userAppointments(Map<String, String> f, boolean history) {
        Integer userId = toInt(f.get("user_id"));
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Appointment a : sorted(history)) {
            if (a.status == 0 || userId == null || !userId.equals(a.userId) || a.date.isBefore(today) != history) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            if (!history) {
                row.put("id", a.userId);
                row.put("appointment_id", a.id);
                row.put("mobile", a.mobile);
                row.put("appointment_status", a.status);
            }
            row.put("name", a.name);
            row.put("age", a.age);
            row.put("gender", a.gender);
            row.put("problem", a.problem);
            row.put("user_appointment_date", a.date.format(DATE_OUT));
            row.put("time_slot", a.slot);
            list.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("result", list);
        return reply;
    }

    /** True when an appointment other than except holds this slot. */
    private boolean held(LocalDate date, String slot, Appointment except) {
        return appointmentAtExcept(date, slot, null, except) != null;
    }

    private Appointment appointmentAt(LocalDate date, String slot, Integer userId) {
        return appointmentAtExcept(date, slot, userId, null);
    }

    private Appointment appointmentAtExcept(LocalDate date, String slot, Integer userId, Appointment except) {
        for (Appointment a : appointments) {
            if (a == except || a.status == 0 || (userId != null && !userId.equals(a.userId))) continue;
            if ((a.date.equals(date) && a.slot.equals(slot))
                    || (a.status == 3 && a.newDate.equals(date) && a.newSlot.equals(slot))) {
                return a;
            }
        }
        return null;
    }

    private List<Appointment> sorted(boolean newestFirst) {
        List<Appointment> list = new ArrayList<>(appointments);
        Comparator<Appointment> order = new Comparator<Appointment>() {
            @Override
            public int compare(Appointment x, Appointment y) {
                int byDate = x.date.compareTo(y.date);
                return byDate != 0 ? byDate : timeOf(x.slot).compareTo(timeOf(y.slot));
            }
        };
        Collections.sort(list, newestFirst ? Collections.reverseOrder(order) : order);
        return list;
    }

    private Appointment appointmentById(String id) {
        Integer wanted = toInt(id);
        for (Appointment a : appointments) {
            if (wanted != null && a.id == wanted) return a;
        }
        return null;
    }

    // ---------------------------------------------------------------- patients

    private Map<String, Object> patients() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User user : users) {
            if (!"1".equals(user.accessType)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", user.id);
            row.put("name", user.name);
            row.put("phone_number", user.mobile);
            row.put("age", user.age);
            row.put("gender", user.sex);
            row.put("image_link", user.imageLink);
            row.put("verified_status", user.verified);
            list.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("pateints_list", list);
        return reply;
    }

    private Map<String, Object> verifyPatient(Map<String, String> f) {
        User user = userById(f.get("user_id"));
        Integer status = toInt(f.get("verified_status"));
        if (user == null || status == null) {
            return fail("Unknown user or status");
        }
        user.verified = status == 1 ? 1 : 0;
        return ok();
    }

    // ---------------------------------------------------------------- payments, notices, feedback

    private Map<String, Object> recordPayment(Map<String, String> f) {
        User user = userById(f.get("user_id"));
        if (user == null) {
            return fail("Unknown user");
        }
        Payment p = new Payment();
        p.userId = user.id;
        p.paymentId = nz(f.get("payment_id"));
        p.amount = nz(f.get("amount"));
        p.date = nz(f.get("date"));
        Integer status = toInt(f.get("payment_status"));
        p.status = status == null ? 0 : status;
        p.errorResponse = nz(f.get("error_response"));
        payments.add(0, p);
        return ok();
    }

    private Map<String, Object> paymentsOf(Map<String, String> f) {
        Integer userId = toInt(f.get("user_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Payment p : payments) {
            if (userId == null || p.userId != userId) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("payment_id", p.paymentId);
            row.put("amount", p.amount);
            row.put("date_added", p.date);
            row.put("payment_status", p.status);
            row.put("error_response", p.errorResponse);
            list.add(row);
        }
        Map<String, Object> reply = ok();
        reply.put("result", list);
        return reply;
    }

    private Map<String, Object> createNotice(Map<String, String> f) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", nz(f.get("title")));
        notice.put("description", nz(f.get("description")));
        notices.add(0, notice);
        return ok();
    }

    private Map<String, Object> noticeList() {
        Map<String, Object> reply = ok();
        reply.put("blog_list", new ArrayList<>(notices));
        return reply;
    }

    private Map<String, Object> addFeedback(Map<String, String> f) {
        User user = userByMobile(f.get("mobile"));
        if (user == null) {
            return fail("Unknown user");
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user_feedback", nz(f.get("feedback")));
        entry.put("app_users_name", user.name);
        entry.put("app_users_phone_number", user.mobile);
        entry.put("app_users_email", user.email);
        entry.put("image", user.imageLink);
        entry.put("date_added", LocalDate.now().format(DATE_OUT));
        feedback.add(0, entry);
        return ok();
    }

    private Map<String, Object> feedbackList() {
        Map<String, Object> reply = ok();
        reply.put("result", new ArrayList<>(feedback));
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    private User newUser(String mobile) {
        User user = new User();
        user.id = nextUserId++;
        user.mobile = mobile;
        users.add(user);
        return user;
    }

    private User userById(String id) {
        Integer wanted = toInt(id);
        for (User user : users) {
            if (wanted != null && user.id == wanted) return user;
        }
        return null;
    }

    private User userByMobile(String mobile) {
        for (User user : users) {
            if (mobile != null && mobile.trim().equals(user.mobile)) return user;
        }
        return null;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", false);
        return reply;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", true);
        reply.put("error_msg", message);
        return reply;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "30" or "30 min" gives 30; nothing positive gives null. */
    private static Integer minutesOf(String s) {
        Matcher m = Pattern.compile("\\d+").matcher(nz(s));
        Integer minutes = m.find() ? toInt(m.group()) : null;
        return minutes != null && minutes > 0 ? minutes : null;
    }

    private static LocalDate parseDate(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim(), DATE_IN);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Reads "10:00 AM", "1:30 pm", "13:30" or "10"; null for anything else. */
    private static LocalTime parseTime(String s) {
        Matcher m = TIME.matcher(nz(s).trim());
        if (!m.matches()) return null;
        int hour = Integer.parseInt(m.group(1));
        int minute = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        if (m.group(3) != null) {
            if (hour < 1 || hour > 12) return null;
            hour = hour % 12 + (m.group(3).equalsIgnoreCase("p") ? 12 : 0);
        }
        return hour < 24 && minute < 60 ? LocalTime.of(hour, minute) : null;
    }

    private static String normSlot(String s) {
        LocalTime t = parseTime(s);
        return t != null ? t.format(SLOT) : (s == null || s.trim().isEmpty() ? null : s.trim());
    }

    private static LocalTime timeOf(String slot) {
        LocalTime t = parseTime(slot);
        return t != null ? t : LocalTime.MIN;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String boundaryOf(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    /** Text parts go into form; the one part with a filename into upload[0]. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Upload[] upload) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                upload[0] = new Upload();
                upload[0].fileName = fileName;
                upload[0].bytes = content;
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void send(HttpExchange exchange, int code, Object reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
