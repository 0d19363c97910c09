/*
 * Shows one pending appointment request to the doctor and sends the doctor's accept or reject
 * decision to the server. onCreate binds the views and fills them from the serialized record
 * passed under the "data" extra. It also keeps the ids, date, time slot and reschedule flag in
 * fields for the later requests. Accept sends status 1 at once, while Cancel swaps the details
 * panel for a reject panel, where a preset reason or a typed message is chosen and sent with
 * status 0. The reschedule flag picks which of two endpoints receives the decision, and a failed
 * request re-enables the buttons.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentAcceptResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for Accept, Cancel and submit itself, so onClick dispatches on the
 * clicked view's id.
 */
public class UnApprovedAppointmentDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "testinghai";
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_age)
    TextView tvUserAge;
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;
    @BindView(R.id.tv_appointment_date)
    TextView tvAppointmentDate;
    @BindView(R.id.patients_symptoms)
    TextView patientsSymptoms;
    @BindView(R.id.bt_reschedule_appointment)
    Button btRescheduleAppointment;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_accept)
    Button btAccept;
    @BindView(R.id.radioButton)
    RadioButton radioButton;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.rb_custom_message)
    RadioButton rbCustomMessage;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.et_custom_message)
    EditText etCustomMessage;
    @BindView(R.id.bt_submit_response)
    Button btSubmitResponse;
    @BindView(R.id.ll_appointment_data)
    LinearLayout llAppointmentData;
    @BindView(R.id.rtl_reject_parent_layout)
    RelativeLayout rtlRejectParentLayout;
    @BindView(R.id.tv_appointment_time_description)
    TextView tvAppointmentTimeDescription;
    /**
     * Filled only from the intent record in onCreate. userId, appointmentDate and appointmentTime
     * feed the normal accept call, while appoitmentId feeds the reschedule call.
     */
    private Integer userId, appoitmentId;
    /**
     * Chooses between the reschedule endpoint and the normal accept endpoint for every decision
     * sent from this screen.
     */
    private Boolean isReschedule;
    private String appointmentDate;
    private String appointmentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_approved_appointment_details);
        // Must run after setContentView so the annotated fields can be found in the inflated
        // layout, and before any of those fields is used below.
        ButterKnife.bind(this);
        // Assumes the theme supplies an action bar; the up arrow is handled by
        // onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.string_appointment);
        btAccept.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btSubmitResponse.setOnClickListener(this);

        // Submit starts disabled so no rejection can be sent until a radio option is checked; the
        // listener below enables it.
        disableSubmitButton();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The custom message field is only shown for the custom message option
                switch (checkedId) {
                    case R.id.rb_custom_message:
                        etCustomMessage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        etCustomMessage.setVisibility(View.GONE);
                }
                btSubmitResponse.setOnClickListener(UnApprovedAppointmentDetailsActivity.this);
               // Any checked option, preset or custom, enables submit; an empty custom message is
               // still caught in onClick.
               enableSubmitButton();
            }
        });
        // The record arrives as a Serializable extra under "data". When it is absent the cast
        // gives null and the screen closes below.
        ResultUnApporovedAppointmentResponse resultUnApporovedAppointmentResponse = (ResultUnApporovedAppointmentResponse) getIntent().getSerializableExtra("data");
        if (resultUnApporovedAppointmentResponse != null) {
            userId = resultUnApporovedAppointmentResponse.getUserId();
            appointmentDate = resultUnApporovedAppointmentResponse.getUserAppointmentDate();
            appointmentTime = resultUnApporovedAppointmentResponse.getTimeSlot();
            tvUserName.setText(resultUnApporovedAppointmentResponse.getName());
            // Age is shown with a trailing comma, so 34 appears as "34,".
            tvUserAge.setText(resultUnApporovedAppointmentResponse.getAge() + ",");
            tvUserGender.setText(resultUnApporovedAppointmentResponse.getGender());
            tvAppointmentDate.setText(resultUnApporovedAppointmentResponse.getUserAppointmentDate());
            patientsSymptoms.setText(resultUnApporovedAppointmentResponse.getProblem());
            appoitmentId = resultUnApporovedAppointmentResponse.getAppointmentId();
            isReschedule = resultUnApporovedAppointmentResponse.getIsReschedule();
            tvAppointmentTimeDescription.setText(resultUnApporovedAppointmentResponse.getTimeSlot());
            Log.e(TAG, "onCreate: " + resultUnApporovedAppointmentResponse.getName());
        } else {
            // finish only schedules the close, so the toast below still shows.
            finish();
            Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also re-enables Accept, which onClick disables on press, so a failed call of either kind
     * makes both buttons usable again.
     */
    private void enableSubmitButton() {
        btAccept.setEnabled(true);
        btSubmitResponse.setEnabled(true);
        btSubmitResponse.setAlpha((float) 1.0);
    }

    /**
     * Leaves Accept untouched; an alpha of 0.6 dims submit to show it is inactive.
     */
    private void disableSubmitButton() {
        btSubmitResponse.setEnabled(false);
        btSubmitResponse.setAlpha((float) .6);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel sends nothing; it only opens the reject panel.
            case R.id.bt_cancel:
                openRejectOption();
                break;
            case R.id.bt_accept:
                // Status 1 means accept and always sends an empty message. Status 0 means reject
                // and always sends a message. Accept stays disabled while the call is in flight.
                btAccept.setEnabled(false);
                if (isReschedule)
                    submitRescheduleAppointmentStatus(1, "");
                else
                    submitAppointmentStatus(1, "");
                break;
            case R.id.bt_submit_response:
                // The field's visibility shows which option is checked, because the listener makes
                // it visible only while the custom message option is checked.
                if (etCustomMessage.getVisibility() == View.VISIBLE) {
                    // Trimming means a message of only spaces, such as "   ", counts as empty and
                    // gets the field error instead of a request.
                    String message = etCustomMessage.getText().toString().trim();
                    if (!message.isEmpty()) {
                        if (isReschedule)
                            submitRescheduleAppointmentStatus(0, message);
                        else
                            submitAppointmentStatus(0, message);
                    } else {
                        etCustomMessage.setError("Message Cannot be empty");
                    }
                } else
                    getDataFromSelectedRadioButton();
                break;
        }
    }

    /**
     * Sends a rejection whose message is the label of the checked preset option, or shows a toast
     * when nothing is checked. For example, with radioButton2 checked, its text goes out with
     * status 0 on the endpoint chosen by isReschedule. If the checked button matches none of the
     * three cases, the message stays empty.
     */
    private void getDataFromSelectedRadioButton() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, so findViewById gives null
        // and the else branch runs.
        RadioButton rdSelectedButton = findViewById(radioGroup.getCheckedRadioButtonId());
        if (rdSelectedButton != null) {
            String message = "";
            switch (rdSelectedButton.getId()) {
                case R.id.radioButton:
                    message = rdSelectedButton.getText().toString();
                    break;
                case R.id.radioButton2:
                    message = radioButton2.getText().toString();
                    break;
                case R.id.radioButton3:
                    message = radioButton3.getText().toString();
                    break;
            }
            if (isReschedule)
                submitRescheduleAppointmentStatus(0, message);
            else
                submitAppointmentStatus(0, message);
        } else {
            Toast.makeText(this, "Select one option to proceed further", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the details panel and shows the reject panel; nothing in this class switches back.
     */
    private void openRejectOption() {
        llAppointmentData.setVisibility(View.GONE);
        rtlRejectParentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the decision for a rescheduled appointment, identified only by appoitmentId, with
     * status 1 for accept or 0 for reject plus the reject message. Submit is disabled first and
     * stays disabled after a success. An error flag, an empty body or a network failure shows
     * "Error" and re-enables submit and Accept.
     */
    private void submitRescheduleAppointmentStatus(int acceptStatus, String rejectMessage) {
        disableSubmitButton();
        // The hash key is derived from this endpoint's path and sent with the request; the normal
        // accept call uses its own path.
        String hashKey = AppUtils.generateHashKey("api/Accept_reschedule_appointment/");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<CommonResponse> call = apiService.submitRescheduleAppointmentStatus(appoitmentId, acceptStatus, rejectMessage, hashKey);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be touched there.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // An HTTP error reply has no parsed body. Routing it to onFailure, for example as
                // "HTTP 500", gives a single error path.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // getError returning false means the server took the decision.
                if (!response.body().getError())
                    Toast.makeText(UnApprovedAppointmentDetailsActivity.this, "Success", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(UnApprovedAppointmentDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    enableSubmitButton();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(UnApprovedAppointmentDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                enableSubmitButton();
            }
        });
    }

    /**
     * Posts the decision for an ordinary request, identified by userId, appointmentDate and
     * appointmentTime rather than by an appointment id. It uses the same status values and the
     * same success and error handling as the reschedule variant.
     */
    private void submitAppointmentStatus(int acceptStatus, String rejectMessage) {
        disableSubmitButton();
        String hashKey = AppUtils.generateHashKey("api/Accept_appointment/");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<AppointmentAcceptResponse> call = apiService.appointmentAccept(userId, appointmentDate, appointmentTime, acceptStatus, rejectMessage, hashKey);
        call.enqueue(new Callback<AppointmentAcceptResponse>() {
            @Override
            public void onResponse(Call<AppointmentAcceptResponse> call, Response<AppointmentAcceptResponse> response) {
                // Same null-body routing as in the reschedule call, so HTTP errors share the
                // failure toast and the re-enable.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError())
                    Toast.makeText(UnApprovedAppointmentDetailsActivity.this, "Success", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(UnApprovedAppointmentDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                    enableSubmitButton();
                }
            }

            @Override
            public void onFailure(Call<AppointmentAcceptResponse> call, Throwable t) {
                Toast.makeText(UnApprovedAppointmentDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                enableSubmitButton();
            }
        });
    }
}
