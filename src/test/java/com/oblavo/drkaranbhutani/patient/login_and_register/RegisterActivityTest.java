/*
 * Covers patient registration, OTP verification, sending the push token, and HTTP failures on both
 * the register and OTP steps. Registering starts OtpVerificationActivity with the mobile in the
 * "mobile" extra. A wrong OTP is refused with a toast, while the OTP from the backend opens the
 * patient home and stores the user and the login session. The test backend records the push token
 * it receives, so the token test can compare the token sent at registration with the one sent at
 * the next login.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.content.Context;
import android.content.Intent;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.push_notification.MyFirebaseInstanceIDService;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.oblavo.drkaranbhutani.AppTestSupport.await;
import static com.oblavo.drkaranbhutani.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerFromLoginThenOtpSignsInAndTakenMobileIsRefused() {
        BackendServer backend = AppTestSupport.backend();
        Context app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_register).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        // newMobile gives the number used for a registration that must succeed, not one that is
        // refused as taken.
        String mobile = AppTestSupport.newMobile();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.edt_name, "Kiran Das");
        type(register, R.id.edt_mobile, mobile);
        type(register, R.id.edt_pass, "kiran123");
        register.findViewById(R.id.btn_register).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait does not use up the
        // intent that the next line reads.
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(register).getNextStartedActivity();
        assertEquals(OtpVerificationActivity.class.getName(), toOtp.getComponent().getClassName());
        // The mobile must reach the OTP screen in the "mobile" extra.
        assertEquals(mobile, toOtp.getStringExtra("mobile"));

        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, toOtp).setup().get();
        // "0000" is expected to differ from the OTP the backend issued, so this attempt must fail
        // with wrong_otp and start nothing.
        type(otp, R.id.edt_otp, "0000");
        otp.findViewById(R.id.btn_continue).performClick();
        AppTestSupport.awaitToast(otp.getString(R.string.wrong_otp));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // otpFor reads the OTP the backend issued for this mobile.
        type(otp, R.id.edt_otp, backend.otpFor(mobile));
        otp.findViewById(R.id.btn_continue).performClick();
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        SqliteHandler store = new SqliteHandler(app);
        // A verified OTP writes the new user's phone_number and name to the local store.
        assertEquals(mobile, store.getUserDetails().get("phone_number"));
        assertEquals("Kiran Das", store.getUserDetails().get("name"));
        assertTrue(new SessionManager(app).isLoggedIn());

        // Registering the same mobile again, under another name and password, is refused with the
        // taken toast and starts no OTP screen.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.edt_name, "Someone Else");
        type(again, R.id.edt_mobile, mobile);
        type(again, R.id.edt_pass, "other123");
        again.findViewById(R.id.btn_register).performClick();
        AppTestSupport.awaitToast(again.getString(R.string.taken));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void pushTokenIsSentWithRegistrationAndNextLogin() {
        BackendServer backend = AppTestSupport.backend();
        // The service is only created. Tokens are fed by calling onNewToken directly.
        MyFirebaseInstanceIDService pushService = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();

        // A token that arrives before registration must be sent with the registration request.
        pushService.onNewToken("token-at-registration");
        String mobile = AppTestSupport.registerPatient("Tara Sen", "tara123");
        assertEquals("token-at-registration", backend.registrationTokenOf(mobile));

        // A newer token that arrives later must replace the recorded one at the next sign-in.
        pushService.onNewToken("token-at-login");
        AppTestSupport.signIn(mobile, "tara123");
        assertEquals("token-at-login", backend.registrationTokenOf(mobile));
    }

    @Test
    public void registerAndOtpAnsweredWithHttpErrorShowServerErrorAndStay() {
        AppTestSupport.backend();
        String mobile = AppTestSupport.newMobile();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_name, "Lata Roy");
        type(register, R.id.edt_mobile, mobile);
        type(register, R.id.edt_pass, "lata123");
        // The error mode is set only after typing, so the register click is the request that
        // fails.
        AppTestSupport.serverError();
        register.findViewById(R.id.btn_register).performClick();
        AppTestSupport.awaitToast(register.getString(R.string.server_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());

        AppTestSupport.backend();
        // The OTP screen is built directly with a "mobile" extra, because the failed registration
        // started nothing.
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class,
                new Intent().putExtra("mobile", mobile)).setup().get();
        type(otp, R.id.edt_otp, "1234");
        // Resetting toasts stops the register step's error toast from satisfying the wait for the
        // OTP step's toast.
        ShadowToast.reset();
        AppTestSupport.serverError();
        otp.findViewById(R.id.btn_continue).performClick();
        AppTestSupport.awaitToast(otp.getString(R.string.server_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());
        AppTestSupport.backend();
    }
}
