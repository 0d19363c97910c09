/*
 * Shows one appointment's details, taken from a serialized response that the launching intent
 * carries under the key "data". onCreate inflates the layout, binds the view fields through
 * ButterKnife, then fills them from the response, or closes the screen with a toast when the extra
 * is missing. The up arrow in the action bar follows the same path as the back button.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

public class DoctorAppointmentDetailActivity extends AppCompatActivity {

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
    @BindView(R.id.tv_appointment_time_description)
    TextView tvAppointmentTimeDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_appointment_detail);
        // Binding has to come after setContentView, because the fields are looked up in the
        // inflated layout; before this call every @BindView field is still null.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.view_appointment_history);
        // Show the appointment detail
        AppointmentListDoctorAppointmentResponse response =
                (AppointmentListDoctorAppointmentResponse)
                        getIntent().getSerializableExtra("data");
        if (response != null) {
            tvUserName.setText(response.getName());
            // The trailing comma separates age from the gender view that follows it, so an age of
            // 34 shows as "34,".
            tvUserAge.setText(response.getAge() + ",");
            tvUserGender.setText(response.getGender());

            tvAppointmentDate.setText(response.getUserAppointmentDate());
            patientsSymptoms.setText(response.getProblem());
            tvAppointmentTimeDescription.setText(response.getTimeSlot());
        } else {
            // finish only asks the activity to close, and the toast still shows afterwards; the
            // return keeps the lines below from reading the null response.
            finish();
            Toast.makeText(this,
                    getString(R.string.error_no_data_found),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e(TAG, "onCreate: " + response.getName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar's up arrow through the back-button handling, and returning true marks
        // the event as handled.
        onBackPressed();
        return true;
    }
}
