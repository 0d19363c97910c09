package com.oblavo.drkaranbhutani;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.login_and_register.LoginActivity;
import com.oblavo.drkaranbhutani.patient.login_and_register.OtpVerificationActivity;
import com.oblavo.drkaranbhutani.patient.login_and_register.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend stand-in for the test run, the app pointed at it, and
 * helpers that drive the app's own screens and wait for the server's replies.
 */
public final class AppTestSupport {

    public static final String DOCTOR_MOBILE = "9000000001";
    public static final String DOCTOR_PASSWORD = "doctor123";

    private static BackendServer server;
    private static HttpServer failingServer;
    private static int nextMobile = 0;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in once and points the app's base-URL setting at it. */
    public static synchronized BackendServer backend() {
        if (server == null) {
            server = new BackendServer(0);
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(ApiClient.BASE_URL_SETTING, server.url());
        return server;
    }

    /** Points the app at a server that answers every request with HTTP 500 and no body; backend() points it back. */
    public static synchronized void serverError() {
        if (failingServer == null) {
            try {
                failingServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            failingServer.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failingServer.start();
        }
        System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:" + failingServer.getAddress().getPort() + "/");
    }

    /** A 10-digit mobile number no earlier test used. */
    public static synchronized String newMobile() {
        return String.format("8%09d", ++nextMobile + System.nanoTime() % 1000000 * 1000);
    }

    /** Runs the main looper until the condition holds (a server reply has been handled), for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays every row of the list out at once and returns the one whose view textId shows text, or null. */
    public static View rowShowing(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows a row whose view textId shows text, and returns it. */
    public static View awaitRow(RecyclerView list, int textId, String text) {
        View[] row = new View[1];
        await(() -> (row[0] = rowShowing(list, textId, text)) != null);
        return row[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Drops the activity starts earlier steps left unread, so the next read is this step's own. */
    private static void forgetStartedActivities() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Signs in through LoginActivity and returns the screen it opened. */
    public static Intent signIn(String mobile, String password) {
        backend();
        forgetStartedActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pass, password);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Registers a new patient through RegisterActivity and OtpVerificationActivity with the code the
     * backend issued, which signs them in; returns the patient's mobile.
     */
    public static String registerPatient(String name, String password) {
        BackendServer backend = backend();
        String mobile = newMobile();
        forgetStartedActivities();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_name, name);
        type(register, R.id.edt_mobile, mobile);
        type(register, R.id.edt_pass, password);
        register.findViewById(R.id.btn_register).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(register).getNextStartedActivity();

        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, toOtp).setup().get();
        type(otp, R.id.edt_otp, backend.otpFor(mobile));
        otp.findViewById(R.id.btn_continue).performClick();
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        return mobile;
    }
}
