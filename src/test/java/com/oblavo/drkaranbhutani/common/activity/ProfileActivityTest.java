/*
 * Drives ProfileActivity against the shared backend in three scenarios. The first edits fields,
 * sends them and checks that a fresh instance reads them back. The second opens a stored record
 * that has no access type and answers an update with HTTP 500. The third picks, crops and uploads
 * a profile picture, and also covers a cancelled pick, an unreadable file and a failed upload.
 * Each test first registers a patient, which leaves a signed-in user in the local SqliteHandler
 * store; ProfileActivity reads that user when it is started with no intent. Tests that switch to
 * serverError() call backend() at the end so later tests reach the working server.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import backend.BackendServer;

import static com.oblavo.drkaranbhutani.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Reads a view's current text as a String; the cast fails if id names a view that is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedProfileIsSentStoredAndShownOnReopen() {
        String mobile = AppTestSupport.registerPatient("Meera Iyer", "meera123");
        // Built without an intent, HomeActivity relies on the signed-in user that registerPatient
        // left in the local store.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_profile).performClick();
        // Reuses the intent HomeActivity started from the profile tap, so the screen opens the way
        // the app opens it.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Meera Iyer", text(profile, R.id.tv_user_name));
        assertEquals(mobile, text(profile, R.id.edt_number));

        type(profile, R.id.edt_name, "Meera K Iyer");
        type(profile, R.id.edt_email, "meera@example.com");
        profile.findViewById(R.id.rl_select_date).performClick();
        // The date popup is the latest dialog shown. DatePicker months count from zero, so
        // updateDate(1990, 4, 7) is 7 May 1990, which the reopened screen shows as 07-05-1990.
        Dialog datePopup = ShadowDialog.getLatestDialog();
        ((DatePicker) datePopup.findViewById(R.id.datepicker)).updateDate(1990, 4, 7);
        datePopup.findViewById(R.id.btn_done).performClick();
        profile.findViewById(R.id.rl_gender).performClick();
        // Idling the main looper lets the fragment transaction commit, so the gender dialog can be
        // found under its tag "string".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment genders = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("string");
        genders.getDialog().findViewById(R.id.rl_female).performClick();
        profile.findViewById(R.id.btn_update).performClick();
        // Waiting for the success toast lets the server's reply be handled before a fresh screen
        // reads the stored values.
        AppTestSupport.awaitToast(profile.getString(R.string.profile_updated));

        // A new instance started with no intent reads from the local store, which proves the
        // values were persisted there and not just left in the first screen's fields.
        ProfileActivity reopened = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Meera K Iyer", text(reopened, R.id.edt_name));
        assertEquals("meera@example.com", text(reopened, R.id.edt_email));
        assertEquals("07-05-1990", text(reopened, R.id.txt_select_date));
        assertEquals("Female", text(reopened, R.id.txt_gender));
    }

    @Test
    public void recordWithoutAccessTypeOpensUnverifiedAndUpdateAnsweredWithHttpErrorShowsServerError() {
        AppTestSupport.registerPatient("Ravi Nair", "ravi123");
        SqliteHandler store = new SqliteHandler(RuntimeEnvironment.getApplication());
        HashMap<String, String> user = store.getUserDetails();
        // Keeps the stored name, phone and ID but passes null for the other four values, giving
        // the record without an access type that this test opens.
        store.addUser(user.get("name"), user.get("phone_number"), user.get("LoggedInUserID"), null, null, null, null);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The status is wrapped in brackets, so the expected text is "(" plus the unverified
        // string plus ")".
        assertEquals("(" + profile.getString(R.string.string_un_verified) + ")", text(profile, R.id.tv_verified_status));

        // From here on, every request gets HTTP 500 with no body.
        AppTestSupport.serverError();
        profile.findViewById(R.id.btn_update).performClick();
        AppTestSupport.awaitToast(profile.getString(R.string.server_error));
        // The progress dialog must also be dismissed on the error path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed update leaves the stored name as it was.
        assertEquals("Ravi Nair", store.getUserDetails().get("name"));
        // Points the app back at the working backend for later tests.
        AppTestSupport.backend();
    }

    /** Real image decoding, as on a device: the screen shows the cropped picture from its file. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void pictureIsCroppedUploadedStoredAndShownWhileCancelledOrFailedCropOrUploadChangesNothing() throws Exception {
        // Kept so that its url() can be compared with the stored image link.
        BackendServer backend = AppTestSupport.backend();
        AppTestSupport.registerPatient("Dev Shah", "dev123");
        Context app = RuntimeEnvironment.getApplication();
        SqliteHandler store = new SqliteHandler(app);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // A text file handed to the cropper as a picked image that it cannot decode.
        File notAnImage = new File(app.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        // Remembered so the test can show that no new dialog appeared after the cancelled and
        // unreadable picks.
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        pickAndCrop(profile, Activity.RESULT_CANCELED, null);
        pickAndCrop(profile, Activity.RESULT_OK, Uri.fromFile(notAnImage));
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
        // With nothing uploaded, the stored image URL stays empty.
        assertEquals("", store.getImageUrl().get("imageUrl"));

        File picture = new File(app.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A blank 60x40 PNG is a real image that the cropper can decode and crop.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAndCrop(profile, Activity.RESULT_OK, Uri.fromFile(picture));
        AppTestSupport.awaitToast(profile.getString(R.string.img_uploaded));
        String link = store.getImageUrl().get("imageUrl");
        // The stored link must sit under the backend's uploads path, for example url() +
        // "uploads/..."; if the check fails, the link itself is the message.
        assertTrue(link, link.startsWith(backend.url() + "uploads/"));
        ImageView shown = profile.findViewById(R.id.img_profile_pic);
        // Glide loads asynchronously, so the picture counts as shown once the ImageView holds a
        // GlideDrawable.
        AppTestSupport.await(() -> shown.getDrawable() instanceof GlideDrawable);

        AppTestSupport.serverError();
        pickAndCrop(profile, Activity.RESULT_OK, Uri.fromFile(picture));
        AppTestSupport.awaitToast(profile.getString(R.string.server_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed upload keeps the earlier link in the store.
        assertEquals(link, store.getImageUrl().get("imageUrl"));
        AppTestSupport.backend();
    }

    /** Taps the picture, lets the cropper's image picker answer, and hands the cropper's result back. */
    private static void pickAndCrop(ProfileActivity profile, int pickResult, Uri picked) {
        // Tapping the picture starts CropImageActivity for a result.
        profile.findViewById(R.id.img_profile_pic).performClick();
        ShadowActivity.IntentForResult toCrop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        // Once set up, the cropper asks for an image with ACTION_GET_CONTENT, and the test answers
        // that request itself.
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A null picked Uri sends back no result data, which models a cancelled pick.
        shadowOf(crop).receiveResult(pick.intent, pickResult, picked == null ? null : new Intent().setData(picked));
        // In every case used here the cropper finishes after the pick's result: cancelled,
        // unreadable or cropped.
        assertTrue(crop.isFinishing());
        // Hands the cropper's own result code and data to ProfileActivity under the intent it
        // started, as onActivityResult would receive them.
        shadowOf(profile).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
