/*
 * Shows the details of one past appointment taken from the serialized "data" extra. It fills the
 * same patient and slot views as the upcoming-appointment screen but has no menu, status logic or
 * actions. When the extra is missing, the activity finishes immediately.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

public class UserAppointmentHistoryDetailActivity extends AppCompatActivity {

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
    @BindView(R.id.tv_appointment_time_description)
    TextView tvAppointmentTimeDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_appointment_history_detail);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the home-as-up flag is set here. The Up press is handled by onSupportNavigateUp
        // below.
        getSupportActionBar().setTitle(R.string.view_appointment_history);

        // Expects a UserAppointmentHistoryResultResponse under "data". An object of another type
        // in that extra throws ClassCastException at this cast.
        UserAppointmentHistoryResultResponse data = (UserAppointmentHistoryResultResponse) getIntent().getSerializableExtra("data");
        if (data != null) {

            tvUserName.setText(data.getName());
            // As on the upcoming-appointment screen, the age is followed by a comma, so 34
            // displays as "34,".
            tvUserAge.setText(data.getAge() + ",");
            tvUserGender.setText(data.getGender());
            tvAppointmentDate.setText(data.getUserAppointmentDate());
            patientsSymptoms.setText(data.getProblem());
            tvAppointmentTimeDescription.setText(data.getTimeSlot());

        } else {
            // No data means there is nothing to show, so the screen closes and a toast reports it.
            finish();
            Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and returns to the previous screen. Returning true marks the event as
        // consumed.
        onBackPressed();
        return true;
    }
}
