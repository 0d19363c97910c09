/*
 * Shows one upcoming appointment taken from the serialized "data" extra and fills the patient,
 * date, slot and symptom views. The appointment status is saved in a field so the menu callbacks
 * can hide the reschedule item unless the status is 1. Choosing that item forwards the same object
 * to UserReScheduleAppointmentActivity. The directions panel starts map navigation through
 * onClick. When no data arrives, the activity finishes right away.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.reschedule_appointment.UserReScheduleAppointmentActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

public class UserAppointmentDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept so the reschedule menu action can pass the same object on.
     */
    private ViewAppointmentResult data;
    /**
     * Null when no data arrived or when the object has no status. In that case
     * onPrepareOptionsMenu leaves the reschedule item visible.
     */
    private Integer appointmentStatus;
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
    @BindView(R.id.rtl_map_directions)
    RelativeLayout rtlMapDirections;
    @BindView(R.id.tv_appointment_time_description)
    TextView tvAppointmentTimeDescription;
    @BindView(R.id.rtl_appointment_set_reminder)
    RelativeLayout rtlAppointmentSetReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_appointment_detail);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.view_appointment_history);

        // This activity is itself the click listener, so onClick below tells the panels apart by
        // view id.
        rtlMapDirections.setOnClickListener(this);

        // Both action panels start hidden and are shown only for status 1 below, so null or any
        // other value keeps them gone.
        rtlMapDirections.setVisibility(View.GONE);
        rtlAppointmentSetReminder.setVisibility(View.GONE);

        // Reads the same "data" key that the reschedule action later writes when it launches the
        // next screen.
        data = (ViewAppointmentResult) getIntent().getSerializableExtra("data");
        if (data != null) {
            tvUserName.setText(data.getName());
            // Adds a trailing comma, so an age of 34 displays as "34," in front of the gender
            // text.
            tvUserAge.setText(data.getAge() + ",");
            tvUserGender.setText(data.getGender());
            tvAppointmentTimeDescription.setText(data.getTimeSlot());
            tvAppointmentDate.setText(data.getUserAppointmentDate());
            patientsSymptoms.setText(data.getProblem());

            appointmentStatus = data.getAppointmentStatus();

            // The null check must come first, because comparing a null Integer with 1 unboxes it
            // and throws NullPointerException.
            if (data.getAppointmentStatus() != null && data.getAppointmentStatus() == 1) {
                rtlMapDirections.setVisibility(View.VISIBLE);
                rtlAppointmentSetReminder.setVisibility(View.VISIBLE);
            }


        } else {
            // Without data there is nothing to display, so the screen closes and a short toast
            // explains why.
            finish();
            Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (appointmentStatus != null) {
            // The outer check keeps a null status from being unboxed. For example, status 2 hides
            // the reschedule item, while status 1 or null leaves it visible.
            if (appointmentStatus != 1) {
                menu.findItem(R.id.reschedule_appointment).setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu comes from a resource that must contain the reschedule_appointment id, because
        // onPrepareOptionsMenu looks it up without a null check.
        getMenuInflater().inflate(R.menu.menu_user_view_upcoming_appointment_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int res_id = item.getItemId();
        switch (res_id) {
            // The home arrow closes the screen directly instead of going through
            // onSupportNavigateUp.
            case android.R.id.home:
                finish();
                break;

            case R.id.reschedule_appointment:

                // The Serializable appointment is passed on under the same "data" key that this
                // activity reads.
                if (data != null) {
                    Intent intent = new Intent(this, UserReScheduleAppointmentActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                } else {
                    finish();
                    Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The superclass result is returned even for items that were handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rtl_map_directions) {
            // The destination is a fixed query string and does not come from the appointment.
            // setPackage limits the intent to the maps app package, and startActivity throws
            // ActivityNotFoundException when nothing in that package can handle it.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=12.345678, 65.432100");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }

    }
}
