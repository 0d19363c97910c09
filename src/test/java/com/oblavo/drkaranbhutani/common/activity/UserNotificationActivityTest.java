/*
 * Tests the notice screens in three scenarios. A patient sees a notice posted through the API and
 * opens its details. The doctor adds a notice through AddNotificationActivity after two rejected
 * submits and sees it once the list restarts. With every request getting HTTP 500, both the list
 * and the post show a server-error toast and close their progress dialog. Titles carry a number
 * from newMobile(), so each test finds only its own row on the shared backend.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.NotificationResultResponse;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserNotificationActivityTest {

    @Test
    public void patientReadsNoticesAndOpensOne() throws Exception {
        // Registering signs a patient in, which HomeActivity needs when it is built without an
        // intent.
        AppTestSupport.registerPatient("Reader", "pw1234");
        String title = "Holiday " + AppTestSupport.newMobile();
        // Creates the notice directly through ApiService, using the hash key the app computes for
        // the create URL, so the patient's list holds a known entry.
        ApiClient.getClient().create(ApiService.class).createNotificationUpdate(title, "Closed on Friday",
                AppUtils.generateHashKey(AppConfig.URL_CREATE_NOTIFICATION)).execute();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_notification).performClick();
        UserNotificationActivity list = Robolectric.buildActivity(UserNotificationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // A patient's list hides the add button; the doctor test below checks that it is visible.
        assertEquals(View.GONE, list.findViewById(R.id.fab_add_notification).getVisibility());
        View row = AppTestSupport.awaitRow(list.findViewById(R.id.rv_user_notification), R.id.tv_heading, title);
        assertEquals("Closed on Friday", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());

        // The row click starts the details screen, and the intent it used is reused to build that
        // screen.
        row.performClick();
        UserNotificationDetailsActivity details = Robolectric.buildActivity(UserNotificationDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The details show the title both in the action bar and in the heading.
        assertEquals(title, details.getSupportActionBar().getTitle().toString());
        assertEquals(title, ((TextView) details.findViewById(R.id.tv_heading)).getText().toString());
        assertEquals("Closed on Friday", ((TextView) details.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void listAndPostAnsweredWithHttpErrorShowServerErrorAndDismissTheDialog() {
        AppTestSupport.serverError();
        UserNotificationActivity list = Robolectric.buildActivity(UserNotificationActivity.class).setup().get();
        // The list's fetch fails as it opens, and the toast shows once the error reply is handled.
        AppTestSupport.awaitToast(list.getString(R.string.server_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AddNotificationActivity add = Robolectric.buildActivity(AddNotificationActivity.class).setup().get();
        AppTestSupport.type(add, R.id.edt_title, "Camp");
        AppTestSupport.type(add, R.id.edt_description, "Free check-up");
        add.findViewById(R.id.btn_submit).performClick();
        // The latest dialog after the submit is its progress dialog, so waiting for it to close
        // waits for the failed reply.
        Dialog pd = ShadowDialog.getLatestDialog();
        AppTestSupport.await(() -> !pd.isShowing());
        assertEquals(add.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // On failure, the add screen stays open so the notice can be sent again.
        assertFalse(add.isFinishing());
        // Points the app back at the working backend for later tests.
        AppTestSupport.backend();
    }

    @Test
    public void doctorPostsNoticeAndSeesItBackOnTheList() throws Exception {
        // The intent from the doctor's sign-in opens DoctorHomeActivity as the app would.
        Intent toHome = AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class, toHome).setup().get();
        home.findViewById(R.id.navigation_notification).performClick();
        // Keeps the controller so the list can later be taken through pause, stop, restart, start
        // and resume.
        ActivityController<UserNotificationActivity> listController = Robolectric.buildActivity(UserNotificationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        UserNotificationActivity list = listController.get();
        // Waiting for the adapter makes sure the first load has finished before the add screen
        // opens.
        AppTestSupport.await(() -> ((RecyclerView) list.findViewById(R.id.rv_user_notification)).getAdapter() != null);
        View fab = list.findViewById(R.id.fab_add_notification);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        AddNotificationActivity add = Robolectric.buildActivity(AddNotificationActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // an empty title or description shows a message and sends nothing
        String title = "Camp " + AppTestSupport.newMobile();
        // Only the description is filled, so the title field must get an error.
        AppTestSupport.type(add, R.id.edt_description, title);
        add.findViewById(R.id.btn_submit).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.edt_title)).getError());
        AppTestSupport.type(add, R.id.edt_title, title);
        // A description of a single space must be rejected like an empty one.
        AppTestSupport.type(add, R.id.edt_description, " ");
        add.findViewById(R.id.btn_submit).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.edt_description)).getError());
        assertFalse(add.isFinishing());
        // Asks the server directly whether either rejected submit reached it: no notice may have
        // the unique text as its title or description.
        for (NotificationResultResponse n : ApiClient.getClient().create(ApiService.class)
                .getAllTheNotification(AppUtils.generateHashKey(AppConfig.URL_GET_ALL_NOTIFICATION)).execute().body().getBlogList()) {
            assertFalse(title.equals(n.getTitle()) || title.equals(n.getDescription()));
        }

        AppTestSupport.type(add, R.id.edt_description, "Free check-up on Sunday");
        add.findViewById(R.id.btn_submit).performClick();
        // A successful post finishes the add screen, and a success toast follows.
        AppTestSupport.await(add::isFinishing);
        AppTestSupport.awaitToast(add.getString(R.string.submitted_successfully));

        // The test relies on the list loading again during this lifecycle cycle, so the new notice
        // must appear without rebuilding the screen.
        listController.pause().stop().restart().start().resume();
        View row = AppTestSupport.awaitRow(list.findViewById(R.id.rv_user_notification), R.id.tv_heading, title);
        assertEquals("Free check-up on Sunday", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
    }
}
