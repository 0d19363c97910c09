/*
 * Shows one patient's appointment details to the doctor and lets the doctor accept or decline the
 * appointment. onCreate runs init first: init computes the request hashes, reads the logged-in
 * user's mobile number, parses a date and time from the notification extra and starts the
 * notification lookup. onCreate then starts the user-info lookup, and both Retrofit replies fill
 * the same views. Accept and decline set the shared status field and send it, with userId and the
 * parsed date and time, to the accept endpoint; the screen closes on success. Every request runs
 * asynchronously and reports failures as a toast.
 */
package com.oblavo.drkaranbhutani.doctor.user_info;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Response.UserInfoResponse;
import com.oblavo.drkaranbhutani.Response.UserNotificationResponse;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentAcceptResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import java.io.IOException;

import retrofit2.Response;

public class UserInfoForDoctorActivity extends AppCompatActivity implements View.OnClickListener {
    SqliteHandler sqliteHandler;
    private TextView txt_name, txt_mobile, txt_gender, txt_date, txt_age, txt_problem;
    private ImageView img_user_img;
    private Button btn_accept, btn_decline;
    /**
     * patientMobile stays null until a lookup reply sets it; the dial action in onClick reads it.
     */
    String mobile, name, gender, email, problem, age, patientMobile;
    String imgprob, imgprofile;
    String timeStamp;
    /**
     * Date and time parsed from the notification text. Both stay null when the screen is not
     * opened from a notification or when parsing fails, and are then sent as null in all three
     * requests.
     */
    String timeeNoti, dateNoti;
    /**
     * Copied from the "Appointment Setting" preference in init. A value of 0 hides the accept and
     * decline buttons; any other value shows them.
     */
    int appointmentStatus;
    Context context;
    /**
     * Each endpoint has three values: its URL, that URL followed by AppConfig.secretKey, and the
     * MD5 of that string, which is what the request sends.
     */
    private String url, hashKey, hash;
    private String urlNotification, hashKeyNotification, hashNotification;
    private String urlAccept, hashKeyAccept, hashAccept;
    /**
     * Set only by a successful UserInfoTask reply. Until then it is 0, and AppointmentAcceptTask
     * sends 0.
     */
    int userId;
    String articleId;
    /**
     * 1 for accept and 0 for decline. onClick writes it immediately before AppointmentAcceptTask
     * reads it.
     */
    int status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        context = this;
        init();
        // Runs after init, so mobile, dateNoti and timeeNoti are already set when the user-info
        // request is built.
        if (AppUtils.isNetworkAvailable(context))
            UserInfoTask();
        else {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.userInfo);
        url = ApiClient.getClient().baseUrl() + "api/Pateints_appointment_list/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);
        urlNotification = ApiClient.getClient().baseUrl() + "api/Accept_reschedule_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKeyNotification = urlNotification + AppConfig.secretKey;
        hashNotification = AppUtils.md5(hashKeyNotification);
        urlAccept = ApiClient.getClient().baseUrl() + "api/Accept_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKeyAccept = urlAccept + AppConfig.secretKey;
        hashAccept = AppUtils.md5(hashKeyAccept);

        sqliteHandler = new SqliteHandler(context);
        mobile = sqliteHandler.getUserDetails().get("phone_number");
        // Falls back to 2 when the preference was never stored, which leaves the buttons visible.
        Integer appointmentSetting = SharedPreferenceUtils.getInstance(context).getIntValue("Appointment Setting", 2);

        try {
            // The expected text is anything, then two spaces, then the date, the letters "at" and
            // the time. For "<title>  <date> at <time>", the second piece splits into "<date> "
            // and " <time>", which are trimmed into dateNoti and timeeNoti.
            if (getIntent().getBooleanExtra("notification", false)) {
                timeStamp = getIntent().getStringExtra("article_content");
                String[] timeStampForSplit = timeStamp.split("  ");
                String[] time = timeStampForSplit[1].split("at");
                dateNoti = time[0];
                timeeNoti = time[1];
                dateNoti = dateNoti.trim();
                timeeNoti = timeeNoti.trim();
                articleId = getIntent().getStringExtra("article_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appointmentStatus = appointmentSetting;
            // The request is only enqueued here. Retrofit delivers its reply on the main thread
            // after onCreate returns, so the views found below already exist when the callback
            // writes to them.
            if (AppUtils.isNetworkAvailable(context))
                UserNotification();
            else {
                Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_mobile.setOnClickListener(this);
        txt_gender = (TextView) findViewById(R.id.txt_gender);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_problem = (TextView) findViewById(R.id.txt_problem);
        img_user_img = (ImageView) findViewById(R.id.img_user_img);
        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(this);
        btn_decline = (Button) findViewById(R.id.btn_decline);
        btn_decline.setOnClickListener(this);
        if (appointmentStatus == 0) {
            btn_accept.setVisibility(View.GONE);
            btn_decline.setVisibility(View.GONE);
        } else {
            btn_accept.setVisibility(View.VISIBLE);
            btn_decline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                // no break: continues into the dial case
            case R.id.txt_mobile:
                // Opens the dialer filled with the patient's number from the last lookup reply,
                // not with the doctor's own mobile.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
                        patientMobile, null)));
                break;
            case R.id.btn_accept:
                status = 1;
                AppointmentAcceptTask();
                break;
            case R.id.btn_decline:
                status = 0;
                AppointmentAcceptTask();
                break;


        }
    }

    public void UserInfoTask() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<UserInfoResponse> call;
        // Looks up the patient using the logged-in user's mobile and the notification's date and
        // time.
        call = apiService.getUserInfo(mobile, dateNoti, timeeNoti, hash);
        call.enqueue(new retrofit2.Callback<UserInfoResponse>() {
            @Override
            public void onResponse(retrofit2.Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                /**
                 * Converting response to model
                 */
                UserInfoResponse responseModel = response.body();
                // When the error flag is set, nothing is shown and no toast appears. This is the
                // only path that records userId.
                if (!responseModel.getError()) {
                    userId = response.body().getId();
                    name = response.body().getName();
                    txt_name.setText(name);
                    gender = response.body().getGender();
                    txt_gender.setText(gender);
                    email = response.body().getEmail();
                    problem = response.body().getProblem();
                    txt_problem.setText(problem);
                    age = response.body().getAge();
                    txt_age.setText(age);
                    // Shows the date and the slot joined by a comma, for example "<date>, <time
                    // slot>".
                    txt_date.setText(response.body().getUserAppointmentDate() + ", " + response.body().getTimeSlot());
                    imgprob = response.body().getReportAttechment();

                    imgprofile = response.body().getImage();
                    patientMobile = response.body().getMobile();
                    txt_mobile.setText(patientMobile);
                    // Glide.with throws if the activity has already been destroyed when the reply
                    // arrives; the catch stops that from crashing the callback.
                    try {
                        Glide.with(context).load(response.body().getImage()).into(img_user_img);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserInfoResponse> call, Throwable t) {

                Toast.makeText(UserInfoForDoctorActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

            }
        });


    }

    public void UserNotification() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<UserNotificationResponse> call;
        // Looks up by the notification's article id instead of the mobile number. articleId is
        // null when the screen is not opened from a notification.
        call = apiService.getUserNotification(articleId, dateNoti, timeeNoti, hashNotification);
        call.enqueue(new retrofit2.Callback<UserNotificationResponse>() {
            @Override
            public void onResponse(retrofit2.Call<UserNotificationResponse> call, Response<UserNotificationResponse> response) {
                // A null body goes to onFailure. Any non-null body is displayed without checking
                // an error flag, and userId is not set. This reply overwrites the same views as
                // UserInfoTask, so whichever lookup returns last stays on screen.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                /**
                 * Converting response to model
                 */

                name = response.body().getName();
                txt_name.setText(name);
                gender = response.body().getGender();
                txt_gender.setText(gender);
                email = response.body().getEmail();
                problem = response.body().getProblem();
                txt_problem.setText(problem);
                age = response.body().getAge();
                txt_age.setText(age);
                txt_date.setText(response.body().getUserAppointmentDate() + ", " + response.body().getTimeSlot());
                imgprob = response.body().getReportAttechment();
                imgprofile = response.body().getImage();
                patientMobile = response.body().getMobile();
                txt_mobile.setText(patientMobile);
                try {
                    Glide.with(context).load(response.body().getImage()).into(img_user_img);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<UserNotificationResponse> call, Throwable t) {

                Toast.makeText(UserInfoForDoctorActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * task for making api call
     */
    public void AppointmentAcceptTask() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<AppointmentAcceptResponse> call;
        // Sends the accept or decline decision: userId from the user-info reply, the notification
        // date and time, status from onClick, an empty string and the accept hash.
        call = apiService.appointmentAccept(userId, dateNoti, timeeNoti, status, "", hashAccept);
        call.enqueue(new retrofit2.Callback<AppointmentAcceptResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AppointmentAcceptResponse> call, Response<AppointmentAcceptResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                /**
                 * Converting response to model
                 */
                AppointmentAcceptResponse responseModel = response.body();
                // Only a reply with the error flag false closes the screen. An error reply or a
                // failure leaves it open with the buttons still usable.
                if (!responseModel.getError()) {

                    Toast.makeText(UserInfoForDoctorActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    UserInfoForDoctorActivity.this.finish();
                } else {
                    Toast.makeText(UserInfoForDoctorActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AppointmentAcceptResponse> call, Throwable t) {

                Toast.makeText(UserInfoForDoctorActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();

            }
        });


    }


}
