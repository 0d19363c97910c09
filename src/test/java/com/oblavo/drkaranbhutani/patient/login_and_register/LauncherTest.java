/*
 * Checks the app's launcher entry and the login screen's sign-in outcomes. The first test resolves
 * the package's launch intent to LoginActivity and shows that an empty or short mobile stops at a
 * toast, with no dialog and no started activity. The second signs in as a patient and then as the
 * doctor, checking the home screen each opens and the stored user, and then refuses a wrong
 * password. The third makes the backend answer the sign-in with an HTTP error.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.oblavo.drkaranbhutani.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensLoginAndEmptyOrShortMobileSendsNothing() throws Exception {
        AppTestSupport.backend();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Uses the launch intent the package manager builds from the manifest, so the check
        // follows the real launcher entry rather than a class named in the test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

        // The activity is built from the resolved class name and the launch intent.
        Activity login = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        assertNotNull(login.findViewById(R.id.edt_mobile));
        // Clicking with both fields empty gives the enter_mobile toast.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());

        // A five-digit mobile is refused with enter_correct_mobile, even though a password is
        // typed.
        type(login, R.id.edt_mobile, "98765");
        type(login, R.id.edt_pass, "secret");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.enter_correct_mobile), ShadowToast.getTextOfLatestToast());

        // No dialog and no started activity show that neither refused attempt sent a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInOpensEachHomeStoresUserAndRefusesWrongPassword() {
        Context app = RuntimeEnvironment.getApplication();
        String mobile = AppTestSupport.registerPatient("Asha Rao", "asha123");
        SqliteHandler store = new SqliteHandler(app);
        SessionManager session = new SessionManager(app);
        // registerPatient leaves a user signed in. The store and session are cleared first to show
        // that sign-in itself writes them.
        store.deleteUsers();
        session.setLogin(false);

        Intent home = AppTestSupport.signIn(mobile, "asha123");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(mobile, store.getUserDetails().get("phone_number"));
        assertTrue(session.isLoggedIn());

        Intent doctorHome = AppTestSupport.signIn(AppTestSupport.DOCTOR_MOBILE, AppTestSupport.DOCTOR_PASSWORD);
        assertEquals(DoctorHomeActivity.class.getName(), doctorHome.getComponent().getClassName());
        // Signing in as the doctor replaces the stored phone_number with the doctor's number.
        assertEquals(AppTestSupport.DOCTOR_MOBILE, store.getUserDetails().get("phone_number"));

        // Cleared again so the refused attempt below can be shown to store nothing and to leave
        // the session logged out.
        store.deleteUsers();
        session.setLogin(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pass, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.awaitToast(login.getString(R.string.check_your_credential));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(store.getUserDetails().isEmpty());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void signInAnsweredWithHttpErrorShowsServerErrorAndStays() {
        AppTestSupport.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_mobile, AppTestSupport.DOCTOR_MOBILE);
        type(login, R.id.edt_pass, AppTestSupport.DOCTOR_PASSWORD);
        // The error mode is set after the fields are typed and just before the click, so the
        // sign-in request is the one that gets the error.
        AppTestSupport.serverError();
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.awaitToast(login.getString(R.string.server_error));
        // The dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
