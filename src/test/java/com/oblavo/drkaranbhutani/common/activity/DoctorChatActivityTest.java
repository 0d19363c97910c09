/*
 * Checks that the doctor's chat screen lists a newly registered patient and that tapping their row
 * starts an SMS compose intent addressed to that patient's mobile. The patient is registered
 * through the app's own screens first. The doctor then signs in, and the Intent that sign-in
 * produced opens DoctorHomeActivity, so the chat list is loaded from the same backend that holds
 * the patient.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.oblavo.drkaranbhutani.AppTestSupport.DOCTOR_MOBILE;
import static com.oblavo.drkaranbhutani.AppTestSupport.DOCTOR_PASSWORD;
import static com.oblavo.drkaranbhutani.AppTestSupport.await;
import static com.oblavo.drkaranbhutani.AppTestSupport.awaitRow;
import static com.oblavo.drkaranbhutani.AppTestSupport.registerPatient;
import static com.oblavo.drkaranbhutani.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorChatActivityTest {

    @Test
    public void tapOnPatientOpensMessagingWithTheirMobile() {
        // The nanoTime suffix keeps the name unique on the backend shared by the whole run, so
        // awaitRow matches this test's patient and no earlier one.
        String name = "Chet " + System.nanoTime();
        String mobile = registerPatient(name, "secret1");
        Activity home = Robolectric.buildActivity(DoctorHomeActivity.class, signIn(DOCTOR_MOBILE, DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_chat).performClick();
        assertEquals(DoctorChatActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(DoctorChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = chat.findViewById(R.id.rv_patients_list);
        // The list has no adapter until the patient list has been handled, so this waits for it
        // before searching rows.
        await(() -> rv.getAdapter() != null);

        awaitRow(rv, R.id.tv_user_name, name).performClick();

        // The tap's started activity is read at once, with no waiting.
        Intent sms = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + mobile, sms.getDataString());
    }
}
