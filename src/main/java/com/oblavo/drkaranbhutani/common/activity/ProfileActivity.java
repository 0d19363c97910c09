/*
 * Shows and edits the logged-in user's profile. Stored user fields are loaded from the local
 * SQLite helper into the form. The user picks a birth date in a plain dialog and a gender in a
 * dialog fragment, then posts the changes to the server. onCreate must run getData before init,
 * because init copies the loaded fields into views, and setListener must run after init, because
 * it attaches to views that init finds. Text updates and picture uploads each send an MD5 hash of
 * their endpoint URL plus the app secret, and on success the returned values go back into SQLite
 * and the views. Both flows share the pd progress dialog, which their request callbacks cancel.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Response.ProfilePicResponse;
import com.oblavo.drkaranbhutani.Response.ProfileResponse;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.ChooseGenderDialog;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.CircleTransform;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the edit icons, the gender row, the gender text and the picture,
 * and as the gender dialog's callback target.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ChooseGenderDialog.OnGenderClickListener {

    public static final String TAG = "ProfileActivity";
    /**
     * Filled from SQLite in getData; email, dob and gender stay null when the stored value is
     * missing or empty, and later hold whatever the server returns after an update.
     */
    String userId, name, mobile, verifyStatus, email, dob, gender, imageUrl;
    String Url = "";
    String UrlProfilePic = "";
    /**
     * Each hash is computed once in getData from its URL and sent with every request to that
     * endpoint, so it never changes while the activity lives.
     */
    String hashKey, hash, hashKeyPp, hashPp;
    /**
     * Replaced each time an update or upload starts and cancelled by whichever callback finishes
     * that request; only one dialog reference is kept at a time.
     */
    ProgressDialog pd;
    Button btn_update;
    EditText edt_name, edt_number, edt_email;
    TextView txt_select_date, txt_gender, tvUserName, tvUserVerficationStatus;
    ImageView img_down;
    RelativeLayout rl_select_date, rlGender;
    CircleImageView img_profile_pic;
    ImageView ivEditName, ivEditMobile;
    ChooseGenderDialog chooseGenderDialog;
    /**
     * Taken at field construction and used only to show the gender dialog.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    Context context;
    SqliteHandler sqliteHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        context = this;
        // Must come first so that init has the stored values to put into the views.
        getData();
        init();
        setListener();

    }

    public void getData() {
        // The same handler instance is reused later to save the server's profile and image
        // results.
        sqliteHandler = new SqliteHandler(context);

        HashMap<String, String> user = sqliteHandler.getUserDetails();

        userId = user.get("LoggedInUserID");
        name = user.get("name");
        mobile = user.get("phone_number");
        verifyStatus = user.get("user_access_type");
        // Turned into an empty string when missing so that the equals call in init has a non-null
        // receiver; an empty value then reads as unverified.
        verifyStatus = verifyStatus != null ? verifyStatus : "";

        // An empty stored string counts as absent, so the field stays null and init shows a
        // placeholder instead.
        if (user.get("email") != null && !user.get("email").equalsIgnoreCase("")) {
            email = user.get("email");
        }
        if (user.get("dob") != null && !user.get("dob").equalsIgnoreCase("")) {
            dob = user.get("dob");
        }
        if (user.get("gender") != null && !user.get("gender").equalsIgnoreCase("")) {
            gender = user.get("gender");
        }

        // The profile URL is the client's base URL plus a fixed path; appending the secret and
        // taking its MD5 gives the hash the server expects with profile updates.
        Url = ApiClient.getClient().baseUrl() + "api/Update_profile/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = Url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);

        //Profile Pic Update Url
        UrlProfilePic = ApiClient.getClient().baseUrl() + "api/Imageupload/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        // Built the same way as the profile hash, but from the image upload URL, so the two hashes
        // differ.
        hashKeyPp = UrlProfilePic + AppConfig.secretKey;
        hashPp = AppUtils.md5(hashKeyPp);

        // The picture link comes from a separate lookup from the other user fields and may be null
        // when no picture has been uploaded yet.
        imageUrl = sqliteHandler.getImageUrl().get("imageUrl");
        Log.e(TAG, "getData: " + imageUrl);

    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.profile);

        ivEditName = (ImageView) findViewById(R.id.iv_edit_name);
        ivEditMobile = (ImageView) findViewById(R.id.iv_edit_mobile);
        ivEditName.setOnClickListener(this);
        ivEditMobile.setOnClickListener(this);

        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserName.setText(name);

        tvUserVerficationStatus = (TextView) findViewById(R.id.tv_verified_status);
        // Only the exact value "1" counts as verified; every other value, including the empty
        // default, shows the unverified label.
        if (verifyStatus.equals("1")) {
            tvUserVerficationStatus.setText("(" + getString(R.string.string_verified) + ")");
        } else {
            tvUserVerficationStatus.setText("(" + getString(R.string.string_un_verified) + ")");
        }

        rlGender = (RelativeLayout) findViewById(R.id.rl_gender);
        rlGender.setOnClickListener(this);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_name.setText(name);

        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_number.setText(mobile);

        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_email.setText(email);

        btn_update = (Button) findViewById(R.id.btn_update);

        txt_select_date = (TextView) findViewById(R.id.txt_select_date);
        // Set even when dob is null; the check further down then replaces it with the select-date
        // placeholder.
        txt_select_date.setText(dob);

        txt_gender = (TextView) findViewById(R.id.txt_gender);
        txt_gender.setOnClickListener(this);

        rl_select_date = (RelativeLayout) findViewById(R.id.rl_select_date);

        img_down = (ImageView) findViewById(R.id.img_down);

        img_profile_pic = (CircleImageView) findViewById(R.id.img_profile_pic);
        img_profile_pic.setOnClickListener(this);

        // A missing or empty gender shows the select-gender prompt rather than a blank.
        if (gender != null && !gender.equalsIgnoreCase("")) {
            txt_gender.setText(gender);
        } else {
            txt_gender.setText(R.string.select_gender);
        }

        if (dob == null || dob.equalsIgnoreCase("")) {
            txt_select_date.setText(R.string.select_date);
        }

        // Runs last, after img_profile_pic has been found, because showImage loads into that view.
        showImage(imageUrl);

    }

    //Set profile image to the image view
    private void showImage(String url) {
        try {
            // Skips loading when there is no link, so the layout's default image stays; any
            // exception from the image loader is only printed.
            if (url!=null && !url.isEmpty()) {
                Glide.with(this)
                        .load(url)
                        .transform(new CircleTransform(context))
                        .into(img_profile_pic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setListener() {
        rl_select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDatePopUp();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is created and shown before the request, and the request
                // callbacks cancel it; when offline only a toast appears and any earlier dialog is
                // cancelled.
                if (AppUtils.isNetworkAvailable(context)) {
                    pd = new ProgressDialog(context);
                    pd.setIndeterminate(true);
                    pd.setMessage(getResources().getString(R.string.please_wait));
                    pd.show();
                    userProfile();
                } else {
                    Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                    if (pd != null) {
                        pd.cancel();
                    }
                }

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Hides the keyboard after going back so it does not stay open over the previous screen.
        AppUtils.hideSoftKeyboard(this);
        return true;
    }

    public void ShowDatePopUp() {
        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.setContentView(R.layout.date_poup);

        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);
        TextView btn_done = (TextView) dateDialog.findViewById(R.id.btn_done);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at zero, so one is added, and a single-digit day or
                // month gets a leading zero to give DD-MM-YYYY; for example day 5 with getMonth 2
                // takes the first branch and gives "05-03-" followed by the year, while getMonth 9
                // or more already gives a two-digit month.
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    String date = "0" + datepicker.getDayOfMonth() + "-0" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    txt_select_date.setText(date);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    String date = datepicker.getDayOfMonth() + "-0" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    txt_select_date.setText(date);
                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    String date = "0" + datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    txt_select_date.setText(date);
                } else {
                    String date = datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    txt_select_date.setText(date);
                }

                // Closes the popup only after the formatted date is in txt_select_date, which
                // userProfile later reads as the birth date.
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    public void userProfile() {
        // Sends the current text of the name, email, number and date views, but takes gender from
        // the field that is set from storage or onGenderClick, not from txt_gender.
        Call<ProfileResponse> call = ApiClient.getClient().
                create(ApiService.class).
                getProfileDeatails(
                        userId,
                        edt_name.getText().toString(),
                        edt_email.getText().toString(),
                        edt_number.getText().toString(),
                        txt_select_date.getText().toString(),
                        gender,
                        hash
                );
        call.enqueue(new retrofit2.Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // A missing body, as with a non-success HTTP status, is sent to onFailure with the
                // status code, so it gets the same server-error toast and dialog cancel.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError()) {

                    // The server's copy replaces the local values, and getAge supplies the value
                    // shown as the birth date.
                    name = response.body().getName();
                    email = response.body().getEmail();
                    edt_email.setText(email);
                    edt_number.setText(response.body().getPhoneNumber());
                    dob = response.body().getAge();
                    txt_select_date.setText(dob);
                    gender = response.body().getSex();
                    if (!gender.isEmpty()){
                        txt_gender.setText(gender);
                    }
                    // The dialog is cancelled before the toast and before the SQLite write, which
                    // stores the server's values rather than the form's.
                    pd.cancel();
                    Toast.makeText(ProfileActivity.this, R.string.profile_updated, Toast.LENGTH_SHORT).show();
                    //Update new data to SQLite
                    sqliteHandler.updateProfile(name, response.body().getPhoneNumber(), email, dob, gender);

                } else {
                    Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                    pd.cancel();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // Reached for network or parse errors and for empty bodies sent from onResponse;
                // it always cancels the shared dialog.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.cancel();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the crop library's screen with a fixed-ratio oval crop; the cropped image
            // comes back through onActivityResult.
            case R.id.img_profile_pic:
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setFixAspectRatio(true)
                        .start(this);
                break;

            case R.id.rl_gender:
                chooseGenderDialog = new ChooseGenderDialog();
                // The dialog reports the choice through onGenderClick, which dismisses it using
                // this same field.
                chooseGenderDialog.show(fragmentManager, "string");
                break;

            case R.id.iv_edit_name:
                // Hides the keyboard and then moves focus to the matching field to start editing.
                AppUtils.hideSoftKeyboard(this);
                AppUtils.requestFocus(context, edt_name);
                break;

            case R.id.iv_edit_mobile:
                AppUtils.hideSoftKeyboard(this);
                AppUtils.requestFocus(context, edt_number);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the crop screen are handled; other request codes just go to the
        // superclass.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Shows the local cropped image at once; a successful upload then replaces it with
                // the server's copy.
                img_profile_pic.setImageURI(resultUri);
                // The upload starts only when a network is available; otherwise the preview stays
                // but nothing is sent.
                if (AppUtils.isNetworkAvailable(context)) {
                    pd = new ProgressDialog(context);
                    pd.setMessage(getResources().getString(R.string.please_wait));
                    pd.show();
                    ProfilePicTask(resultUri);
                } else {
                    Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop error is read from the result, but the user only sees a generic error
                // toast.
                Exception error = result.getError();
                Toast.makeText(context, R.string.error_occured, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void ProfilePicTask(Uri fileName) {

        // Relies on the returned URI's path naming a local file that can be read into the request
        // body.
        File file = new File(fileName.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The user id and hash go as plain-text parts, and the image goes as a form part named
        // "image" that carries the file's own name.
        RequestBody fId = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody hash = RequestBody.create(MediaType.parse("text/plain"), hashPp);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        Call<ProfilePicResponse> call = ApiClient.getClient().
                create(ApiService.class).
                submitImage(fId, hash, body);
        call.enqueue(new retrofit2.Callback<ProfilePicResponse>() {
            @Override
            public void onResponse(Call<ProfilePicResponse> call, Response<ProfilePicResponse> response) {

                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError()) {
                    // The returned link is saved to SQLite so that getData loads it the next time
                    // the activity opens, then loaded into the circular view.
                    imageUrl = response.body().getImageLink();
                    sqliteHandler.addImage(imageUrl);
                    Log.e(TAG, "onResponse: " + imageUrl);
                    Glide.with(context)
                            .load(imageUrl)
                            .transform(new CircleTransform(context))
                            .into(img_profile_pic);
                    Toast.makeText(ProfileActivity.this, R.string.img_uploaded, Toast.LENGTH_SHORT).show();
                    pd.cancel();
                } else {
                    Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                    pd.cancel();
                }
            }

            @Override
            public void onFailure(Call<ProfilePicResponse> call, Throwable t) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                // Cancels the shared dialog, so the dialog the upload opened is the one dismissed,
                // as long as no other request replaced it meanwhile.
                pd.cancel();
            }
        });
    }

    @Override
    public void onGenderClick(String value) {
        // Stores the choice for the next userProfile call; nothing goes to the server until Update
        // is pressed.
        gender = value;
        Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
        chooseGenderDialog.dismiss();
        txt_gender.setText(value);
    }

}
