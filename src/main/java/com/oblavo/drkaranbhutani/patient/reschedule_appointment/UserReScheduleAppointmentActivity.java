/*
 * Lets a patient move an existing appointment to a new date and time. onCreate reads the
 * appointment passed in the launching Intent, and getData copies its values into member fields and
 * the form. The date dialog, the time-slot activity result and the gender dialog callback then
 * overwrite the date, time and gender fields. On submit, checkAllFieldsAreFilled validates the
 * form in a fixed order and only then calls sendAppointmentDetailsToServer, which sends the
 * current values with a hash through Retrofit and reports the outcome in a snackbar. The fields
 * date, time, gender and patientAge are the shared state that every one of these steps reads or
 * writes.
 */
package com.oblavo.drkaranbhutani.patient.reschedule_appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.ChooseGenderDialog;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every view registered in init, and as the gender dialog's
 * listener so that a chosen gender arrives in onGenderClick.
 */
public class UserReScheduleAppointmentActivity extends AppCompatActivity implements View.OnClickListener, ChooseGenderDialog.OnGenderClickListener {
    private Context context;
    private FragmentManager fragmentManager;
    private ConstraintLayout parentLayout;
    private ProgressDialog progressDialog;
    private LinearLayout rlGender;
    private EditText edt_name, edt_number, edt_enter_your_prob, edtAge;
    private Button btn_update, btn_select_date, btn_select_time;
    private RelativeLayout rl_select_date, rl_attach;
    private ImageView img_down, img_attach_img;
    private TextView txt_gender;
    private String name, mobile, patientAge, gender, userId;
    private ChooseGenderDialog chooseGenderDialog;
    /**
     * The same value is passed to startActivityForResult in onClick and checked in
     * onActivityResult; if the two differ, picked time slots are ignored.
     */
    private int appointmentSlotRequestCode = 101;
    /**
     * Starting empty means the select-time guard and validation treat date and time as unset until
     * getData or a picker assigns them.
     */
    private String date = "", time = "";
    private SqliteHandler sqliteHandler;
    private String url = "", hashKey, hash, imageUri;
    /**
     * Copied from the appointment in getData and sent unchanged with the reschedule request.
     */
    private Integer appointmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_re_schedule_appointment);
        context = this;
        // Built once here and reused by showProgressDialog and hideProgressDialog for every
        // request.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.string_reschedule_appointment);
        // Must run before getData, because getData writes into the views that init looks up.
        init();

        // The launching Intent must carry a ViewAppointmentResult under "data"; if it is absent,
        // getData dereferences null and onCreate throws.
        ViewAppointmentResult appointment = (ViewAppointmentResult) getIntent().getSerializableExtra("data");
        getData(appointment);

    }

    private void showProgressDialog() {
        if (progressDialog != null) {
            // Checking isShowing first means repeated calls neither re-show nor stack the dialog.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            // Dismisses only a visible dialog, so calling this from both response callbacks is
            // harmless.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back; returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The slot is applied only for this request code with RESULT_OK and non-null data, so a
        // cancelled pick keeps the previous time.
        if (requestCode == appointmentSlotRequestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Stored in the field as well as on the button, because validation and the
                    // request read the field, not the label.
                    time = data.getStringExtra("time");

                    btn_select_time.setText(time);
                }
            }
        }
    }

    private void init() {
        fragmentManager = getSupportFragmentManager();
        parentLayout = (ConstraintLayout) findViewById(R.id.parent_layout);
        rlGender = (LinearLayout) findViewById(R.id.rl_gender);
        rlGender.setOnClickListener(this);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_enter_your_prob = (EditText) findViewById(R.id.edt_enter_your_prob);
        btn_update = (Button) findViewById(R.id.btn_update);
        // This EditText holds the age value that checkAllFieldsAreFilled reads and sends.
        edtAge = (EditText) findViewById(R.id.txt_select_date);
        txt_gender = (TextView) findViewById(R.id.txt_gender);
        rl_select_date = (RelativeLayout) findViewById(R.id.rl_select_date);
        rl_attach = (RelativeLayout) findViewById(R.id.rl_attach);
        rl_attach.setOnClickListener(this);
        img_down = (ImageView) findViewById(R.id.img_down);
        img_attach_img = (ImageView) findViewById(R.id.img_attach_img);
        btn_select_date = (Button) findViewById(R.id.btn_select_date);
        btn_select_date.setOnClickListener(this);
        btn_select_time = (Button) findViewById(R.id.btn_select_time);
        btn_select_time.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
    }

    private void getData(ViewAppointmentResult appointment) {
        // getId() must not be null here, or toString() throws; the id is kept as a String for the
        // request.
        userId = appointment.getId().toString();
        name = appointment.getName();
        mobile = appointment.getMobile();
        patientAge = appointment.getAge();
        gender = appointment.getGender();
        String description = appointment.getProblem();
        time = appointment.getTimeSlot();
        date = appointment.getUserAppointmentDate();
        appointmentId = appointment.getAppointmentId();
        // A null or empty gender shows the prompt instead; the field stays unset, so validation
        // blocks submit until onGenderClick supplies a value.
        if ((gender == null) || gender.equalsIgnoreCase("")) {
            txt_gender.setText(R.string.select_gender);
        } else {
            txt_gender.setText(gender);
        }
        // With no stored age, only a hint is shown and the field stays empty, so validation stops
        // at the age check.
        if ((patientAge == null) || patientAge.equalsIgnoreCase("")) {
            edtAge.setHint(R.string.select_date);
        } else {
            edtAge.setText(patientAge);
        }
        if (!((description == null) || description.equalsIgnoreCase(""))) {
            edt_enter_your_prob.setText(description);
        }
        // Only non-empty values replace the layout's default labels; the fields keep whatever
        // getData assigned, even null, which later checks handle.
        if (!((time == null) || time.equalsIgnoreCase(""))) {
            btn_select_time.setText(time);
        }
        if (!((date == null) || date.equalsIgnoreCase(""))) {
            btn_select_date.setText(date);
        }
        // Request hash: MD5 of the endpoint URL followed by the shared secret
        url = ApiClient.getClient().baseUrl() + "api/Book_appointment/" + "fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gender:
                // A fresh dialog is created on each tap and added with an empty tag; the result
                // comes back through onGenderClick.
                chooseGenderDialog = new ChooseGenderDialog();
                getSupportFragmentManager().beginTransaction().add(chooseGenderDialog, "").commit();
                break;
            case R.id.btn_select_date:
                ShowDatePopUp();
                break;
            case R.id.btn_select_time:
                // Available slots depend on the day, so SelectTimeActivity receives the date as
                // the "date" extra; without one, the user is asked to pick a date first.
                if (date != null && !date.isEmpty()) {
                    Intent i = new Intent(this, SelectTimeActivity.class).putExtra("date", date);
                    startActivityForResult(i, appointmentSlotRequestCode);
                } else {
                    AppUtils.showCustomSnackbar(parentLayout, getString(R.string.select_date_first));
                }
                break;
            case R.id.btn_submit:
                checkAllFieldsAreFilled();
                break;
            default:
                break;
        }
    }

    /**
     * name, mobile and userId are the values loaded in getData. The hash is computed locally for
     * the reschedule path and shadows the field of the same name.
     */
    public void sendAppointmentDetailsToServer(String name, String mobile, String gender, String userId, String details, String date, String time, String age, Integer appointmentId) {
        showProgressDialog();
        String hash = AppUtils.generateHashKey("api/Reschedule_appointment/");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<CommonResponse> commonResponseCall = apiService.userReScheduleAppointment(userId, appointmentId, name, mobile, age, gender, details, date, time, hash);
        // enqueue runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread, so UI calls inside them are allowed.
        commonResponseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Success requires a body whose error flag is false; a null body, as with a
                // non-2xx response, falls through to the failure message.
                if (response.body() != null && !response.body().getError()) {
                    AppUtils.showCustomSnackbar(parentLayout, getString(R.string.message_re_schedule_apponintment));
                } else {
                    AppUtils.showCustomSnackbar(parentLayout, getString(R.string.message_could_not_re_schedule_apponintment));
                }
                // The progress dialog is hidden in both branches here and in onFailure, so it
                // never stays on screen after a reply.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network errors and exceptions thrown while building or parsing the call land
                // here with the same message as a rejected request.
                AppUtils.showCustomSnackbar(parentLayout, getString(R.string.message_could_not_re_schedule_apponintment));
                hideProgressDialog();
            }
        });

    }

    /**
     * Clears the problem text, the age, the date and the time back to their prompts; gender, name,
     * mobile and the appointment id are left untouched.
     */
    private void resetAllTheFieldsToDefault() {
        edt_enter_your_prob.setText("");
        edtAge.setText("");
        patientAge = "";
        btn_select_date.setText(R.string.select_appoint_date);
        date = "";
        time = "";
        btn_select_time.setText(R.string.select_appoint_time);

    }

    /**
     * The checks run in order (age, description, gender, date, time), and the first failure stops
     * the chain, so only one message is shown. For example, with both age and description empty,
     * only the age error appears.
     */
    private void checkAllFieldsAreFilled() {
        // Trimming means whitespace-only input counts as empty, and the trimmed text is the value
        // that gets sent.
        String age = edtAge.getText().toString().trim();
        if (age.isEmpty()) {
            edtAge.requestFocus();
            edtAge.setError("Age cannot be empty");
        } else {
            String description = edt_enter_your_prob.getText().toString().trim();
            if (description.isEmpty()) {
                edt_enter_your_prob.requestFocus();
                edt_enter_your_prob.setError("Description cannot be empty");
                edt_enter_your_prob.requestFocus();
            } else if (gender == null || gender.isEmpty()) {
                AppUtils.showCustomSnackbar(parentLayout, "Gender cannot be empty");
            } else if (date == null || date.isEmpty()) {
                AppUtils.showCustomSnackbar(parentLayout, "Appointment Date cannot be empty");
            } else if (time == null || time.isEmpty()) {
                AppUtils.showCustomSnackbar(parentLayout, "Appointment Time cannot be empty");
            } else {
                // Reached only when every check passes, so the request always carries non-empty
                // age, description, gender, date and time.
                sendAppointmentDetailsToServer(name, mobile, gender, userId, description, date, time, age, appointmentId);
            }

        }
    }

    /**
     * Uses the same picker dialog as ShowDatePopUp, but writes the formatted result into
     * patientAge and edtAge instead of the appointment date.
     */
    private void ShowDatePopUpDob() {

        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dateDialog.setContentView(R.layout.date_poup);
        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);
        // The minimum is the current moment, so days before today cannot be chosen.
        datepicker.setMinDate(new Date().getTime());
        TextView btn_done = (TextView) dateDialog.findViewById(R.id.btn_done);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Format as dd-MM-yyyy with zero-padded day and month
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    // getMonth is zero-based, so month values below 9 display as 1 to 9 and need a
                    // leading zero. For example, day 5 with getMonth 2 gives "05-03-" followed by
                    // the year.
                    patientAge = "0" + ((datepicker.getDayOfMonth())) + "-0" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    patientAge = ((datepicker.getDayOfMonth())) + "-0" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    patientAge = "0" + ((datepicker.getDayOfMonth())) + "-" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else {
                    patientAge = ((datepicker.getDayOfMonth())) + "-" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                }

                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    private void ShowDatePopUp() {

        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dateDialog.setContentView(R.layout.date_poup);
        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);
        // Blocks picking a day earlier than today, so a reschedule cannot move into the past.
        datepicker.setMinDate(new Date().getTime());
        TextView btn_done = (TextView) dateDialog.findViewById(R.id.btn_done);

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Format as dd-MM-yyyy with zero-padded day and month
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    // Both day and month get a leading zero in this branch. For example, day 7
                    // with getMonth 0 yields "07-01-" followed by the year.
                    date = "0" + ((datepicker.getDayOfMonth())) + "-0" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    date = ((datepicker.getDayOfMonth())) + "-0" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + ((datepicker.getDayOfMonth())) + "-" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else {
                    // Neither part needs padding here. For example, day 12 with getMonth 10 yields
                    // "12-11-" followed by the year.
                    date = ((datepicker.getDayOfMonth())) + "-" + ((datepicker.getMonth() + 1)) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                }

                // The date field is assigned before the dialog closes, so a following tap on
                // select-time already sees it.
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    @Override
    public void onGenderClick(String gender) {
        // Stored in the field that validation and the request read; the label shows the same text.
        this.gender = gender;
        txt_gender.setText(gender);
    }
}
