/*
 * Walks the forgot-password flow from the login link through the OTP step and a new password, then
 * checks which password signs in. The screen reveals its sections in order. Sending the OTP shows
 * ll_otp, a correct OTP shows ll_password, and changing the password finishes the activity.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.content.Intent;
import android.view.View;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.oblavo.drkaranbhutani.AppTestSupport.await;
import static com.oblavo.drkaranbhutani.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void forgotPasswordSetsNewPasswordThatSignsIn() {
        // The backend handle is kept so the test can read the OTP the backend issued for this
        // mobile.
        BackendServer backend = AppTestSupport.backend();
        String mobile = AppTestSupport.registerPatient("Ravi Nair", "old-pass");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot_pass).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), toForgot.getComponent().getClassName());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, toForgot).setup().get();
        type(forgot, R.id.edt_mobile, mobile);
        forgot.findViewById(R.id.btn_send_otp).performClick();
        await(() -> forgot.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);

        type(forgot, R.id.edt_otp, backend.otpFor(mobile));
        forgot.findViewById(R.id.btn_verify_otp).performClick();
        await(() -> forgot.findViewById(R.id.ll_password).getVisibility() == View.VISIBLE);

        type(forgot, R.id.edt_pass, "new-pass");
        forgot.findViewById(R.id.btn_change_password).performClick();
        await(forgot::isFinishing);

        // The new password must reach the patient home. The old one must then be refused with the
        // credential toast, and no activity may start.
        assertEquals(HomeActivity.class.getName(), AppTestSupport.signIn(mobile, "new-pass").getComponent().getClassName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.edt_mobile, mobile);
        type(again, R.id.edt_pass, "old-pass");
        again.findViewById(R.id.btn_login).performClick();
        AppTestSupport.awaitToast(again.getString(R.string.check_your_credential));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
