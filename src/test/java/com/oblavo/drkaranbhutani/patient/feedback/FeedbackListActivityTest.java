/*
 * Tests the patient feedback list and the submit screen against the test backend. The first test
 * posts feedback directly through ApiService and expects the list to show it. The second submits
 * through the screen and expects the same list activity to show the new feedback once it comes
 * back to the foreground. The last test makes the backend answer with HTTP errors, both for
 * loading the list and for submitting. Rows show the feedback text in double quotes and the
 * author's name after "- ".
 */
package com.oblavo.drkaranbhutani.patient.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Test
    public void patientReadsFeedbackWithNameAndText() throws Exception {
        String mobile = AppTestSupport.registerPatient("Asha Rao", "pw1234");
        String text = "Kind staff " + mobile;
        // The post is signed with AppUtils.generateHashKey for the feedback URL. execute() runs
        // the call on this thread, so the feedback exists before the list opens.
        ApiClient.getClient().create(ApiService.class).postFeedback(mobile, text,
                AppUtils.generateHashKey(AppConfig.URL_POST_FEEDBACK)).execute();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_feedback).performClick();
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The mobile number in the text keeps it unique, so the matched row is this patient's own
        // feedback and not one left from another test.
        View row = AppTestSupport.awaitRow(list.findViewById(R.id.rv_feedback), R.id.txt_feedback, "\"" + text + "\"");
        assertEquals("- Asha Rao", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void patientGivesFeedbackAndTheListShowsIt() {
        String mobile = AppTestSupport.registerPatient("Ravi Das", "pw1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_feedback).performClick();
        ActivityController<FeedbackListActivity> listController = Robolectric.buildActivity(FeedbackListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        FeedbackListActivity list = listController.get();
        // The fab is clicked only once the list has an adapter.
        AppTestSupport.await(() -> ((RecyclerView) list.findViewById(R.id.rv_feedback)).getAdapter() != null);
        list.findViewById(R.id.fab).performClick();
        SubmitFeedbackActivity submit = Robolectric.buildActivity(SubmitFeedbackActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText field = submit.findViewById(R.id.edt_feedback);

        // Clearing dialogs lets the null check below show that an empty submit opens no dialog at
        // all.
        ShadowDialog.reset();
        submit.findViewById(R.id.btn_register).performClick();
        assertEquals("Feedback cannot be empty", field.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        String text = "Quick and clear " + mobile;
        // Spaces are added before and after the text. The row is later matched against the text
        // without them, so the submit must trim its input.
        field.setText("  " + text + " ");
        submit.findViewById(R.id.btn_register).performClick();
        AppTestSupport.awaitToast(submit.getString(R.string.submitted_successfully));
        // A successful submit empties the field.
        assertEquals("", field.getText().toString());

        submit.finish();
        // The list activity is reused, not rebuilt. Taking it through pause, stop, restart, start
        // and resume is what must bring the new feedback into it.
        listController.pause().stop().restart().start().resume();
        View row = AppTestSupport.awaitRow(list.findViewById(R.id.rv_feedback), R.id.txt_feedback, "\"" + text + "\"");
        assertEquals("- Ravi Das", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void feedbackAnsweredWithHttpErrorShowsServerErrorAndKeepsTheText() {
        AppTestSupport.registerPatient("Uma Sen", "pw1234");
        AppTestSupport.serverError();
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        AppTestSupport.awaitToast(list.getString(R.string.server_error));
        // The dialog must be closed again after the failed load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AppTestSupport.backend();
        SubmitFeedbackActivity submit = Robolectric.buildActivity(SubmitFeedbackActivity.class).setup().get();
        EditText field = submit.findViewById(R.id.edt_feedback);
        field.setText("Helpful visit");
        // Resetting toasts stops the earlier server-error toast from satisfying the wait below.
        ShadowToast.reset();
        AppTestSupport.serverError();
        submit.findViewById(R.id.btn_register).performClick();
        AppTestSupport.awaitToast(submit.getString(R.string.server_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a failed submit the typed text stays in the field, unlike the success path, which
        // empties it.
        assertEquals("Helpful visit", field.getText().toString());
        AppTestSupport.backend();
    }
}
