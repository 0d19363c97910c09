/*
 * Lets a doctor book an appointment from a form holding name, mobile, age, gender, description,
 * date and time, sent with an empty patient id. init looks up the views and attaches the click
 * handler. onClick then opens a gender dialog, a date picker dialog, a time-slot screen opened for
 * a result, or starts submission. The chosen date and time are kept as strings, where empty means
 * not chosen, and a slot can only be requested once a date is set. On submit,
 * checkAllFieldsAreFilled validates the form in a fixed order and calls
 * sendAppointmentDetailsToServer, whose Retrofit callback hides the progress dialog, shows a toast
 * and clears the form on success.
 */
package com.oblavo.drkaranbhutani.doctor.book_appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.ChooseGenderDialog;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAppointmentDoctorForUnRegisteredUserActivity extends AppCompatActivity implements View.OnClickListener, ChooseGenderDialog.OnGenderClickListener {

    Button btn_update, btn_select_date, btn_select_time, btn_submit;
    EditText edt_name, edt_number, edt_enter_your_prob, edtAge;
    TextView txt_gender;
    LinearLayout rlGender;
    Context context;
    private ProgressDialog progressDialog;
    String url = "";
    String hashKey;
    String hash;
    FragmentManager fragmentManager;
    ChooseGenderDialog chooseGenderDialog;
    String gender;
    String imageUri;
    RelativeLayout rl_select_date, rl_attach;
    ConstraintLayout parentLayout;
    ImageView img_down, img_attach_img;
    String userId, mobile, name;
    /**
     * Request code shared by startActivityForResult in onClick and the check in onActivityResult;
     * both must use this same value for the chosen slot to be accepted.
     */
    int appointmentSlotRequestCode = 101;
    SqliteHandler sqliteHandler;
    /**
     * Both hold dd-MM-yyyy strings built by the date dialogs; an empty date or time means not yet
     * chosen, which the submit checks and the time button test for.
     */
    String date = "", patientAge;
    String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment_doctor_for_un_registered_user);

        context = this;
        // init must run before anything else touches the view fields, since it is where they are
        // looked up and click listeners attached.
        init();

        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the slot screen opened with appointmentSlotRequestCode is
        // taken; a cancelled return or a null intent leaves the previous time and button label
        // unchanged.
        if (requestCode == appointmentSlotRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                time = data.getStringExtra("time");
                btn_select_time.setText(time);
            }
        }
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_book_appointment);
        fragmentManager = getSupportFragmentManager();
        parentLayout = findViewById(R.id.parent_layout);
        rlGender = findViewById(R.id.rl_gender);
        rlGender.setOnClickListener(this);
        edt_name = findViewById(R.id.edt_name);
        edt_number = findViewById(R.id.edt_number);
        edt_enter_your_prob = findViewById(R.id.edt_enter_your_prob);
        btn_update = findViewById(R.id.btn_update);
        edtAge = findViewById(R.id.txt_select_date);
        txt_gender = findViewById(R.id.txt_gender);
        rl_select_date = findViewById(R.id.rl_select_date);
        rl_attach = findViewById(R.id.rl_attach);
        rl_attach.setOnClickListener(this);
        img_down = findViewById(R.id.img_down);
        img_attach_img = findViewById(R.id.img_attach_img);
        btn_select_date = findViewById(R.id.btn_select_date);
        btn_select_date.setOnClickListener(this);
        btn_select_time = findViewById(R.id.btn_select_time);
        btn_select_time.setOnClickListener(this);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

    }

    /**
     * Each true call builds and shows a new ProgressDialog and replaces the stored reference, so
     * false dismisses only the most recent one; false before any true does nothing because of the
     * null check.
     */
    public void setLoadingIndicator(boolean active) {
        if (active) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }


    private void getData() {
        url = ApiClient.getClient().baseUrl() + "api/Book_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gender:
                // A new dialog is created on every tap; its selection comes back through
                // onGenderClick.
                chooseGenderDialog = new ChooseGenderDialog();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(chooseGenderDialog, "");
                transaction.commit();
                break;
            case R.id.btn_select_date:
                ShowDatePopUp();
                break;
            case R.id.btn_select_time:
                // The slot screen receives the chosen date as its extra, so a date must be set
                // first; otherwise only a snackbar is shown and no screen opens.
                if (date != null && !date.isEmpty()) {
                    Intent intent = new Intent(this, SelectTimeActivity.class);
                    intent.putExtra("date", date);
                    startActivityForResult(intent, appointmentSlotRequestCode);
                } else {
                    AppUtils.showCustomSnackbar(parentLayout, getString(R.string.select_date_first));
                }
                break;
            case R.id.btn_submit:
                checkAllFieldsAreFilled();
                break;
            case R.id.txt_select_date:
                ShowDatePopUpDob();
                break;
        }
    }

    /**
     * The arguments are sent as given; the request hash is derived from the endpoint path by
     * AppUtils.generateHashKey and passed as the last argument.
     */
    public void sendAppointmentDetailsToServer(String name, String mobile, String gender, String patientId, String description, String appointmentDate, String time, String age) {
        setLoadingIndicator(true);
        String hash = AppUtils.generateHashKey("api/Book_appointment_by_doctor/");
        Call<AppointmentResponse> call = ApiClient.getClient().create(ApiService.class).
                doctorBookAppointment(patientId, name, mobile, age, gender, description, appointmentDate, time, null, hash);

        call.enqueue(new Callback<AppointmentResponse>() {
            @Override
            public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
                // A response without a body, such as an HTTP error, is routed to onFailure, which
                // hides the loading dialog and shows the server error toast, so the dismissal
                // below is only reached when a body exists.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                setLoadingIndicator(false);
                // getError false means the booking was accepted; only then is the form cleared, so
                // a rejected booking keeps the entered data for another try.
                if (!response.body().getError()) {
                    Toast.makeText(BookAppointmentDoctorForUnRegisteredUserActivity.this.context, R.string.message_appointment_fixed_from_doctor_side, Toast.LENGTH_SHORT).show();
                    resetAllTheFieldsToDefault();
                } else {
                    Toast.makeText(context, R.string.message_appointment_could_not_fixed_from_doctor_side, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AppointmentResponse> call, Throwable t) {
                setLoadingIndicator(false);
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Placeholder strings are restored rather than blanks because checkAllFieldsAreFilled treats
     * the gender placeholder as no gender; clearing date and time also makes the time button
     * demand a new date again.
     */
    private void resetAllTheFieldsToDefault() {
        edt_name.setText("");
        edt_number.setText("");
        txt_gender.setText(R.string.string_select_gender);
        edt_enter_your_prob.setText("");
        edtAge.setText("");
        patientAge = "";
        btn_select_date.setText(R.string.select_appoint_date);
        date = "";
        time = "";
        btn_select_time.setText(R.string.select_appoint_time);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, marking that field with an error
     * or showing a snackbar: name, mobile present, mobile exactly 10 characters, age, gender,
     * description, date, time. Only when all pass is the request sent, with an empty patient id.
     */
    private void checkAllFieldsAreFilled() {
        String age = edtAge.getText().toString().trim();
        name = edt_name.getText().toString().trim();
        mobile = edt_number.getText().toString().trim();
        gender = txt_gender.getText().toString().trim();

        // A label still showing the select-gender placeholder means no choice was made, so it is
        // mapped to an empty gender and rejected further down.
        if (gender.equalsIgnoreCase(getString(R.string.string_select_gender))) {
            gender = "";
        }

        if (name.isEmpty()) {
            edt_name.requestFocus();
            edt_name.setError("Name Cannot be Empty");
        } else if (mobile.isEmpty()) {
            edt_number.requestFocus();
            edt_number.setError("Number Cannot be Empty");
        } else if (mobile.length() != 10) {
            edt_number.requestFocus();
            edt_number.setError("Mobile Number not valid");

        } else if (age.isEmpty()) {
            edtAge.requestFocus();
            edtAge.setError("Age cannot be empty");
        } else if (gender.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Gender cannot be empty");
        } else {

            String description = edt_enter_your_prob.getText().toString().trim();

            if (description.isEmpty()) {
                edt_enter_your_prob.requestFocus();
                edt_enter_your_prob.setError("Description cannot be empty");
                edt_enter_your_prob.requestFocus();
            } else if (date.isEmpty()) {
                AppUtils.showCustomSnackbar(parentLayout, "Appointment Date cannot be empty");
            } else if (time.isEmpty()) {
                AppUtils.showCustomSnackbar(parentLayout, "Appointment Time cannot be empty");
            } else {
                sendAppointmentDetailsToServer(name, mobile, gender, "", description, date, time, age);
            }
        }

    }

    /**
     * Builds a dd-MM-yyyy string from the picker, stores it in patientAge and writes it into the
     * age field; unlike ShowDatePopUp it sets no minimum date, so past days are allowed.
     */
    private void ShowDatePopUpDob() {
        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.setContentView(R.layout.date_poup);
        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);

        TextView btn_done = dateDialog.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getMonth is zero-based, so an index below 9 means months 1 to 9, which need a
                // leading zero; days up to 9 likewise get one. For example day 5 with month index
                // 2 gives 05-03- followed by the year, and day 12 with index 10 gives 12-11- and
                // the year.
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    patientAge = "0" + datepicker.getDayOfMonth()
                            + "-0" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    patientAge = datepicker.getDayOfMonth()
                            + "-0" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    edtAge.setText(patientAge);

                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    patientAge = "0" + datepicker.getDayOfMonth()
                            + "-" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else {
                    patientAge = datepicker.getDayOfMonth()
                            + "-" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    edtAge.setText(patientAge);
                }

                dateDialog.dismiss();

            }
        });

        dateDialog.show();
    }

    /**
     * Uses the same dd-MM-yyyy construction as ShowDatePopUpDob, but the picker's minimum is the
     * current time so past days cannot be chosen, and the result goes to date and the date button.
     */
    private void ShowDatePopUp() {


        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dateDialog.setContentView(R.layout.date_poup);

        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);
        // The minimum is set before the dialog is shown, so the picker opens already limited to
        // today onward.
        datepicker.setMinDate(new Date().getTime());

        TextView btn_done = dateDialog.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker.setMinDate(System.currentTimeMillis() - 1000);
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + datepicker.getDayOfMonth()
                            + "-0" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    date = datepicker.getDayOfMonth()
                            + "-0" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    btn_select_date.setText(date);

                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + datepicker.getDayOfMonth()
                            + "-" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    btn_select_date.setText(date);
                } else {
                    date = datepicker.getDayOfMonth()
                            + "-" + (datepicker.getMonth() + 1) + "-"
                            + datepicker.getYear();
                    btn_select_date.setText(date);
                }
                // A slot picked for an earlier date is not kept for the new one.
                time = "";
                btn_select_time.setText(R.string.select_appoint_time);

                dateDialog.dismiss();

            }
        });


        dateDialog.show();
    }


    @Override
    public void onGenderClick(String value) {
        gender = value;
        txt_gender.setText(value);
        txt_gender.setGravity(Gravity.TOP);
    }
}
