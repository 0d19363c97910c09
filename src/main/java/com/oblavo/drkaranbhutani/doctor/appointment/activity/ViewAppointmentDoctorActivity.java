/*
 * onCreate binds the views with ButterKnife, reads the stored user from SqliteHandler for the
 * header name and the mobile number, and builds one presenter per tab around a repository and a
 * remote data source that carry that number and a hash key for the tab's URL. The fragments are
 * chosen before the presenters, so each presenter gets the fragment the pager will show. The
 * presenter objects are created and not kept here. The adapter is set last, and the tab bar then
 * follows the pager's pages.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.DoctoryTodaysAppointmentPresenter;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.data.DoctorTodayAppointmentRepository;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.data.remote.DoctorTodaysAppointmentRemoteDataSource;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.fragments.DoctorsTodaysAppointmentFragment;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.DoctorUpcommingAppointmentPresenter;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data.DoctorUpcomingAppointmentRepository;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data.remote.DoctorUpcomingAppointmentRemoteDataSource;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.fragments.DoctorsUpcomingAppointmentsFragment;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.ViewPagerAdapter;

import java.util.HashMap;

/**
 * The doctor's appointments in two tabs, Today and Upcoming, each a fragment wired to its
 * presenter, repository and remote data source.
 */
public class ViewAppointmentDoctorActivity extends AppCompatActivity {
    /**
     * ButterKnife fills these fields in onCreate; they are null before bind runs.
     */
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_appointment_doctor);
        // bind has to follow setContentView, because it looks the ids up in the inflated layout;
        // setSupportActionBar then needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_appointment);

        // The keys are SqliteHandler's column names; with no stored user the map is empty, so the
        // name and the mobile number are null.
        HashMap<String, String> user = new SqliteHandler(this).getUserDetails();
        tvUserName.setText(user.get("name"));
        String mobile = user.get("phone_number");

        // Fresh instances serve a first launch; the loop below swaps in any that the fragment
        // manager restored.
        DoctorsTodaysAppointmentFragment todaysFragment = DoctorsTodaysAppointmentFragment.newInstance();
        DoctorsUpcomingAppointmentsFragment upcomingFragment = DoctorsUpcomingAppointmentsFragment.newInstance();
        // After a recreate the pager shows the fragments the manager restored, so those get the presenters.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // If the manager holds more than one fragment of a type, the last one in its list is
            // used.
            if (restored instanceof DoctorsTodaysAppointmentFragment) todaysFragment = (DoctorsTodaysAppointmentFragment) restored;
            if (restored instanceof DoctorsUpcomingAppointmentsFragment) upcomingFragment = (DoctorsUpcomingAppointmentsFragment) restored;
        }
        // Each data source gets a hash key made from its own URL constant, so the two tabs send
        // different keys with the same mobile number.
        new DoctoryTodaysAppointmentPresenter(todaysFragment, DoctorTodayAppointmentRepository.getInstance(
                DoctorTodaysAppointmentRemoteDataSource.getInstance(mobile, AppUtils.generateHashKey(AppConfig.URL_DOCTOR_TODAYS_APPOINTMENTS))));

        new DoctorUpcommingAppointmentPresenter(upcomingFragment, DoctorUpcomingAppointmentRepository.getInstance(
                DoctorUpcomingAppointmentRemoteDataSource.getInstance(mobile, AppUtils.generateHashKey(AppConfig.URL_DOCTOR_UPCOMING_APPOINTMENTS))));

        // The order of addFragment calls sets the tab order: Today at position 0, Upcoming at 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(todaysFragment, "Today");
        adapter.addFragment(upcomingFragment, "Upcoming");
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it runs after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button and closes this screen.
        onBackPressed();
        return true;
    }
}
