/*
 * Hosts the screen listing appointment requests that await approval. It sets up the action bar,
 * adds the list fragment into parent_layout once, and builds a presenter from a repository and
 * that fragment.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.UnApprovedAppointmentFragment;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.UnApprovedAppointmentPresenter;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data.UnApprovedAppointmentRepository;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data.remote.UnApprovedAppointmentRemoteDataSource;
import com.oblavo.drkaranbhutani.utils.ActivityUtils;

public class UnApprovedAppointmentsActivity extends AppCompatActivity {

    private UnApprovedAppointmentFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_approved_appointments);
        init();
        // A new remote data source is created on every onCreate and handed to getInstance.
        UnApprovedAppointmentRepository repository = UnApprovedAppointmentRepository.getInstance(new UnApprovedAppointmentRemoteDataSource());
        // After a recreate the restored fragment is reused and wired to the new presenter below.
        mFragment = (UnApprovedAppointmentFragment) getSupportFragmentManager().findFragmentById(R.id.parent_layout);
        if (mFragment == null) {
            mFragment = UnApprovedAppointmentFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.parent_layout);
        }
        // The presenter is not stored here; it is built on every create, including after a
        // recreate.
        new UnApprovedAppointmentPresenter(repository, mFragment);
    }

    /**
     * Assumes the theme supplies an action bar. The title and up arrow are set before the fragment
     * is attached.
     */
    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_unapproved_appointment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
