/*
 * Runs the doctor's patient list end to end. A patient is registered under a unique name, the list
 * is opened from the doctor home, that patient's row is opened into its details and the verify
 * button is pressed. The first test follows the verified state from the details back to the badge
 * in the list. The second calls AppTestSupport.serverError() once the details are open, then
 * checks that both the verify and the reload after back press show the server error toast and
 * leave the latest dialog closed.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.oblavo.drkaranbhutani.AppTestSupport.DOCTOR_MOBILE;
import static com.oblavo.drkaranbhutani.AppTestSupport.DOCTOR_PASSWORD;
import static com.oblavo.drkaranbhutani.AppTestSupport.await;
import static com.oblavo.drkaranbhutani.AppTestSupport.awaitRow;
import static com.oblavo.drkaranbhutani.AppTestSupport.awaitToast;
import static com.oblavo.drkaranbhutani.AppTestSupport.registerPatient;
import static com.oblavo.drkaranbhutani.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientsListForDoctorActivityTest {

    @Test
    public void doctorOpensPatientFromListAndVerifiesThem() {
        // nanoTime makes the name unique, so the row found later belongs to this run's patient
        // even when the list holds earlier ones.
        String name = "Vera " + System.nanoTime();
        String mobile = registerPatient(name, "secret1");
        Activity home = Robolectric.buildActivity(DoctorHomeActivity.class, signIn(DOCTOR_MOBILE, DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_user_verification).performClick();
        // peek leaves the intent in the queue, so the next line can still take it.
        assertEquals(PatientsListForDoctorActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        Activity list = Robolectric.buildActivity(PatientsListForDoctorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_patients_list);
        await(() -> rv.getAdapter() != null);
        // Before verification the row's verified mark is hidden.
        assertEquals(View.GONE, awaitRow(rv, R.id.tv_user_name, name).findViewById(R.id.iv_verified_sign).getVisibility());

        awaitRow(rv, R.id.tv_user_name, name).performClick();
        // Idling the main looper runs what the click posted, so the details views exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, text(list, R.id.txt_name));
        assertEquals(mobile, text(list, R.id.txt_mobile));
        // This patient was registered with only a name and a password, so the age shows the
        // fallback text.
        assertEquals("Not Available", text(list, R.id.txt_age));
        assertEquals(list.getString(R.string.string_verify), text(list, R.id.btn_verify));

        list.findViewById(R.id.btn_verify).performClick();
        awaitToast(list.getString(R.string.string_updated_successfully));
        assertEquals(list.getString(R.string.string_unverify), text(list, R.id.btn_verify));

        // The back press reloads the list. Waiting for a new adapter instance shows that the
        // reload has finished, rather than matching the old list that is still on screen.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        list.onBackPressed();
        await(() -> rv.getAdapter() != before);
        assertEquals(View.GONE, list.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.VISIBLE, awaitRow(rv, R.id.tv_user_name, name).findViewById(R.id.iv_verified_sign).getVisibility());
    }

    @Test
    public void httpErrorRepliesShowServerErrorAndCloseTheDialog() {
        String name = "Omar " + System.nanoTime();
        registerPatient(name, "secret1");
        Activity home = Robolectric.buildActivity(DoctorHomeActivity.class, signIn(DOCTOR_MOBILE, DOCTOR_PASSWORD)).setup().get();
        home.findViewById(R.id.rl_user_verification).performClick();
        Activity list = Robolectric.buildActivity(PatientsListForDoctorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        awaitRow(list.findViewById(R.id.rv_patients_list), R.id.tv_user_name, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Called after the details are open, so only the verify click and the reload after back
        // press meet it.
        AppTestSupport.serverError();
        try {
            list.findViewById(R.id.btn_verify).performClick();
            awaitToast(list.getString(R.string.server_error));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(list.getString(R.string.string_verify), text(list, R.id.btn_verify));
            // Cleared so the second wait cannot pass on the toast from the failed verify.
            ShadowToast.reset();
            list.onBackPressed();
            awaitToast(list.getString(R.string.server_error));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Sits in finally so it runs even when an assertion above fails.
            AppTestSupport.backend();
        }
    }

    /**
     * Reads a view's text. It throws if the id is not in the activity or the view is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
