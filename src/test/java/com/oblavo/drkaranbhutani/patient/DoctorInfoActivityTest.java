/*
 * Opens the about-doctor screen from the patient home tile and checks that the name and address
 * are filled in. It also checks the intent each row starts: both phone rows must dial exactly the
 * number shown on screen, and the clinic-address row must open a google.navigation URI.
 */
package com.oblavo.drkaranbhutani.patient;

import android.content.Intent;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorInfoActivityTest {

    @Test
    public void aboutShowsDoctorAndRowsDialOrNavigate() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_about_doctor).performClick();
        DoctorInfoActivity about = Robolectric.buildActivity(DoctorInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertFalse(((TextView) about.findViewById(R.id.tv_doctor_name)).getText().toString().isEmpty());
        assertFalse(((TextView) about.findViewById(R.id.tv_address)).getText().toString().isEmpty());
        String shown = ((TextView) about.findViewById(R.id.tv_mobile_number)).getText().toString();
        String emergency = ((TextView) about.findViewById(R.id.tv_emergency_mobile_number)).getText().toString();

        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against the intent that click started.
        about.findViewById(R.id.rtl_mobile_number).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + shown, dial.getDataString());

        about.findViewById(R.id.rtl_emergency_mobile_number).performClick();
        assertEquals("tel:" + emergency, shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.rtl_clinic_address).performClick();
        Intent navigate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // Only the scheme is checked, so the destination inside the URI can change without
        // breaking the test.
        assertEquals("google.navigation", navigate.getData().getScheme());
    }
}
