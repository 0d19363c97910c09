/*
 * Lets a doctor book an appointment for a patient already on record. The patient passed in the
 * launching intent fills the name, number, age and gender; the doctor adds a problem description,
 * an optional referral name, a date and a time slot. The date comes from an in-dialog picker as a
 * dd-MM-yyyy string, and the time comes back from a separate slot screen that only opens once a
 * date exists. Choosing a new date clears any chosen time, which keeps the two paired. Submit
 * checks the fields in order, then posts them with Retrofit behind a progress dialog, and success
 * clears the per-appointment fields but keeps the patient.
 */
package com.oblavo.drkaranbhutani.doctor.book_appointment;

import android.app.Activity;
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
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.ChooseGenderDialog;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives the gender picked in ChooseGenderDialog through onGenderClick. Apart from the
 * intent record, that callback is the only place the gender field is set.
 */
public class BookAppointmentDoctorForRegisteredUserActivity extends AppCompatActivity implements View.OnClickListener, ChooseGenderDialog.OnGenderClickListener {

    /**
     * Age input. Its text, not the patientAge field, is what submit validates and sends.
     */
    private EditText edtAge;
    private EditText edt_name;
    private EditText edt_number, edt_enter_your_prob;
    private EditText etReferalName;
    private RelativeLayout rl_select_date, rl_attach;
    private ImageView img_down, img_attach_img;
    private TextView txt_gender;
    /**
     * Recreated on every tap of the gender row.
     */
    private ChooseGenderDialog chooseGenderDialog;
    private FragmentManager fragmentManager;
    private Button btn_update, btn_submit;
    private Context context;
    private String url = "";
    private String hash;
    private String hashKey;
    private ConstraintLayout parentLayout;
    /**
     * The patient's identity is copied here from the intent record in getData. Submit sends these
     * values, so anything typed over the name or number fields is not sent.
     */
    private String name;
    private String mobile;
    /**
     * Stays null or empty until the record or the gender dialog supplies a value, and submit is
     * refused while it does.
     */
    private String gender;
    private String userId;
    private String imageUri;
    private SqliteHandler sqliteHandler;
    private String patientAge;
    /**
     * The most recently shown progress dialog. setLoadingIndicator(false) dismisses only this one.
     */
    private ProgressDialog progressDialog;
    private LinearLayout rlGender;
    private Button btn_select_date;
    private Button btn_select_time;
    /**
     * Request code for the slot screen. onActivityResult accepts a result only when its code
     * matches this one.
     */
    private int appointmentSlotRequestCode = 101;
    /**
     * Chosen appointment date as dd-MM-yyyy, with empty meaning none. Both the time button and
     * submit test it.
     */
    private String date = "";
    /**
     * Slot returned by the time screen. It is cleared whenever the date changes or a booking
     * succeeds.
     */
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment_doctor_for_registered_user);
        context = this;
        init();
        // The launcher must put a PateintsListResultResponse under "data". getData reads its id at
        // once, so a missing extra fails here, before any field is filled.
        PateintsListResultResponse response = (PateintsListResultResponse) getIntent().getSerializableExtra("data");
        getData(response);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the earlier time and the button text untouched.
        if (requestCode == appointmentSlotRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            time = data.getStringExtra("time");
            btn_select_time.setText(time);
        }
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_book_appointment);
        fragmentManager = getSupportFragmentManager();
        parentLayout = (ConstraintLayout) findViewById(R.id.parent_layout);
        rlGender = (LinearLayout) findViewById(R.id.rl_gender);
        // Tapping the gender row opens the chooser dialog, which onClick handles.
        rlGender.setOnClickListener(this);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_enter_your_prob = (EditText) findViewById(R.id.edt_enter_your_prob);
        btn_update = (Button) findViewById(R.id.btn_update);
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
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        etReferalName = (EditText) findViewById(R.id.et_referal_name);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back and closes this screen without booking.
        onBackPressed();
        return true;
    }

    public void setLoadingIndicator(boolean active) {
        // Each true call builds and shows a new dialog and replaces the reference, so true and
        // false calls are meant to pair up one to one.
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

    /**
     * Copies the patient's identity into fields used when submitting. A blank gender shows the
     * "select gender" placeholder, and a blank age only sets a hint, so the age field must then
     * be filled by hand before submit; a known age fills the field.
     */
    private void getData(PateintsListResultResponse response) {
        // The id is turned into text with toString(), so a record without an id throws here.
        userId = response.getId().toString();
        name = response.getName();
        edt_name.setText(name);
        mobile = response.getPhoneNumber();
        edt_number.setText(mobile);
        patientAge = response.getAge();
        gender = response.getGender();
        // Only the placeholder text is shown; gender itself stays null or empty, so the doctor
        // must pick one before submit passes.
        if (gender == null || gender.equalsIgnoreCase("")) {
            txt_gender.setText(R.string.select_gender);
        } else {
            txt_gender.setText(gender);
        }

        if (patientAge == null || patientAge.equalsIgnoreCase("")) {
            edtAge.setHint(R.string.string_age);
        } else {
            edtAge.setText(patientAge);
        }
        url = ApiClient.getClient().baseUrl() + "api/Book_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adds the gender chooser as a dialog fragment with an empty tag. The pick comes back
            // through onGenderClick.
            case R.id.rl_gender:
                chooseGenderDialog = new ChooseGenderDialog();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(chooseGenderDialog, "");
                fragmentTransaction.commit();
                break;

            case R.id.btn_select_date:
                ShowDatePopUp();
                break;

            // The slot screen needs a date to list slots for, so it opens only after one is picked
            // and receives it as the "date" extra.
            case R.id.btn_select_time:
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
        }
    }

    /**
     * Books through the doctor-side endpoint, with a hash key built from the relative path sent as
     * the last argument. Retrofit runs these callbacks on the main thread, so the toasts and
     * dialog calls inside them are made there.
     */
    public void sendAppointmentDetailsToServer(final String patientName, String patientNumber, String gender, String patientId, final String problem,
                                               final String date, final String time, final String age, String referral) {
        // The dialog is shown before the request is queued, and both callbacks close it.
        setLoadingIndicator(true);
        final String url = "api/Book_appointment_by_doctor/";
        String hashKey = AppUtils.generateHashKey(url);
        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<AppointmentResponse> call = service.doctorBookAppointment(patientId, patientName, patientNumber, age, gender, problem, date, time, referral, hashKey);
        call.enqueue(new Callback<AppointmentResponse>() {
            @Override
            public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
                // A null body, as Retrofit gives for a non-success HTTP status, is passed on to
                // onFailure. That way the same error toast shows and the spinner still closes.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The server's error flag decides the outcome even when the HTTP reply succeeded.
                boolean error = response.body().getError();
                if (!error) {
                    Toast.makeText(context, R.string.message_appointment_fixed_from_doctor_side, Toast.LENGTH_SHORT).show();
                    // Fields are cleared only on success, so after a refused booking the doctor
                    // can resubmit without retyping anything.
                    resetAllTheFieldsToDefault();
                } else {
                    Toast.makeText(context, R.string.message_appointment_could_not_fixed_from_doctor_side, Toast.LENGTH_SHORT).show();
                }
                setLoadingIndicator(false);
            }

            @Override
            public void onFailure(Call<AppointmentResponse> call, Throwable t) {
                // Both network errors and the null-body case end here.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                setLoadingIndicator(false);
            }
        });
    }

    /**
     * Clears only per-appointment input, plus the age, which must be re-entered. Name, number and
     * gender are kept, so another booking for the same patient can start right away.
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
     * Checks run in a fixed order (age, description, gender, date, time) and stop at the first
     * failure, so each tap shows only one message.
     */
    private void checkAllFieldsAreFilled() {
        // This local shadows the field, so the age sent is whatever the field holds at submit,
        // including text typed over the record's age.
        String patientAge = edtAge.getText().toString().trim();
        if (patientAge.isEmpty()) {
            edtAge.requestFocus();
            edtAge.setError("Age cannot be empty");
            return;
        }

        String problem = edt_enter_your_prob.getText().toString().trim();
        if (problem.isEmpty()) {
            edt_enter_your_prob.requestFocus();
            edt_enter_your_prob.setError("Description cannot be empty");
            edt_enter_your_prob.requestFocus();
            return;
        }

        if (gender == null || gender.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Gender cannot be empty");
            return;
        }

        // An empty date or time means the picker or slot screen has not been used since the screen
        // opened or was last reset.
        if (date.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Appointment Date cannot be empty");
            return;
        }

        if (time.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Appointment Time cannot be empty");
            return;
        }

        // The referral name is optional; if it is left blank, an empty string is sent.
        String referalName = etReferalName.getText().toString().trim();

        sendAppointmentDetailsToServer(name, mobile, gender, userId, problem, date, time, patientAge, referalName);
    }

    private void ShowDatePopUpDob() {
        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.setContentView(R.layout.date_poup);

        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);
        TextView btn_done = (TextView) dateDialog.findViewById(R.id.btn_done);

        // setting onclick listener for btn_done
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    patientAge = "0" + (datepicker.getDayOfMonth()) + "-0" + (datepicker.getMonth() + 1) +
                            "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    patientAge = datepicker.getDayOfMonth() + "-0" + (datepicker.getMonth() + 1) +
                            "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    patientAge = "0" + (datepicker.getDayOfMonth()) + "-" + (datepicker.getMonth() + 1) +
                            "-" + datepicker.getYear();
                    edtAge.setText(patientAge);
                } else {
                    patientAge = (datepicker.getDayOfMonth()) + "-" + (datepicker.getMonth() + 1) + "-" +
                            datepicker.getYear();
                    edtAge.setText(patientAge);
                }
                dateDialog.dismiss();
            }
        });

        dateDialog.show();
    }

    // launching a date popup
    private void ShowDatePopUp() {
        // Shows a title-less dialog with a date picker. A date is taken only when Done is tapped,
        // so closing the dialog any other way keeps the previous date and time.
        final Dialog dateDialog = new Dialog(context);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.setContentView(R.layout.date_poup);

        final DatePicker datepicker = (DatePicker) dateDialog.findViewById(R.id.datepicker);
        TextView btn_done = (TextView) dateDialog.findViewById(R.id.btn_done);
        // Past days cannot be picked. Today stays selectable because the minimum is the current
        // instant.
        datepicker.setMinDate(new Date().getTime());
        // setting onclick listener for btn_done
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker.setMinDate(System.currentTimeMillis() - 1000L);
                // getMonth() is zero-based, so an index below 9 means January to September, which
                // needs a leading zero after adding one; days up to 9 get one too. For example,
                // day 5 with month index 2 gives "05-03-" followed by the year, and day 12 with
                // index 10 gives "12-11-" followed by the year.
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + (datepicker.getDayOfMonth()) + "-0" + (datepicker.getMonth() + 1) +
                            "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    date = datepicker.getDayOfMonth() + "-0" + (datepicker.getMonth() + 1) +
                            "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + (datepicker.getDayOfMonth()) + "-" + (datepicker.getMonth() + 1) +
                            "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else {
                    date = (datepicker.getDayOfMonth()) + "-" + (datepicker.getMonth() + 1) + "-" +
                            datepicker.getYear();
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


    /**
     * Called back from ChooseGenderDialog. Storing the value in gender, not just in the label, is
     * what lets submit pass its gender check.
     */
    @Override
    public void onGenderClick(String gender) {
        this.gender = gender;
        txt_gender.setText(gender);
    }
}
