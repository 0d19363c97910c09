/*
 * Builds the patient's appointments screen, with an upcoming tab and a history tab in a view
 * pager. onCreate binds the views and reads the logged-in user id and a request hash through
 * getDbData. It then reuses any fragments the fragment manager restored, or creates new ones, and
 * wires each to a presenter over a repository backed by a remote data source that takes the user
 * id and a hash. The pager adapter is built only once both fragments are chosen, and the tab
 * layout is linked to the pager last. That order lets the tab layout take its tabs and titles from
 * the adapter.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.view_appointment.UserAppointmentHistoryPresenter;
import com.oblavo.drkaranbhutani.patient.view_appointment.UserAppointmentPresenter;
import com.oblavo.drkaranbhutani.patient.view_appointment.adapter.ViewAppointmentAdapter;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentHistoryRepository;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentRepository;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.source.remote.UserAppointmentHistoryRemoteDataSource;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.source.remote.UserAppointmentRemoteDataSource;
import com.oblavo.drkaranbhutani.patient.view_appointment.fragment.UserAppointmentHistoryFragment;
import com.oblavo.drkaranbhutani.patient.view_appointment.fragment.UserUpcomingAppointmentsFragment;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewAppointmentActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    List<ViewAppointmentResult> viewAppointmentResultList;
    ViewAppointmentAdapter viewAppointmentAdapter;
    /**
     * Written by getDbData from the full appointment-details URL followed by AppConfig.secretKey.
     */
    String hashKey;
    /**
     * Hash of the relative path "api/Appointment_details/", handed to the upcoming-appointments
     * data source.
     */
    String hash;
    String appointmentURl;
    /**
     * Value stored under "LoggedInUserID" in the user details SqliteHandler returns; both data
     * sources receive it as is.
     */
    String userId;
    ProgressDialog pd;
    Context context;
    SqliteHandler sqliteHandler;
    private UserUpcomingAppointmentsFragment userUpcomingAppointmentsFragment;
    private UserAppointmentPresenter mUserAppointmentPresenter;
    private UserAppointmentHistoryFragment userAppointmentHistoryFragment;
    private UserAppointmentHistoryPresenter mUserAppointmentHistoryPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_appointment);
        // Binding must come first: toolbar, tabLayout and viewPager stay null until ButterKnife
        // fills them, and the next line needs toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Set before getDbData and the ProgressDialog, which both use it to build their objects.
        context = this;
        // initLayout reads getSupportActionBar, which only returns the toolbar after
        // setSupportActionBar above.
        initLayout();
        // Fills userId and hash, which the repositories built below depend on, so this call must
        // stay ahead of them.
        getDbData();
        pd = new ProgressDialog(context);
        pd.setIndeterminate(true);
        pd.setMessage(getResources().getString(R.string.please_wait));

        // After a recreation the fragment manager has brought back both tabs, and the pager shows
        // those: they are the ones the presenters below must be wired to.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof UserUpcomingAppointmentsFragment) {
                userUpcomingAppointmentsFragment = (UserUpcomingAppointmentsFragment) restored;
            } else if (restored instanceof UserAppointmentHistoryFragment) {
                userAppointmentHistoryFragment = (UserAppointmentHistoryFragment) restored;
            }
        }

        // On a first launch nothing was restored, so this branch and the history one below both
        // create fresh fragments.
        if (userUpcomingAppointmentsFragment == null) {
            // Create the fragment
            userUpcomingAppointmentsFragment = UserUpcomingAppointmentsFragment.newInstance();
        }

        UserAppointmentRepository appointmentRepository = UserAppointmentRepository
                .getInstance(UserAppointmentRemoteDataSource.getInstance(this.userId, this.hash));
        // Create the presenter
        mUserAppointmentPresenter = new UserAppointmentPresenter(
                appointmentRepository, userUpcomingAppointmentsFragment);



        // The history source gets the hash of its own relative path, computed here, rather than
        // the hash field from getDbData.
        String userAppointmentHistoryFragmentURL = "api/User_appointment_history/";

        if (userAppointmentHistoryFragment == null) {
            // Create the fragment
            userAppointmentHistoryFragment = UserAppointmentHistoryFragment.newInstance();
        }

        UserAppointmentHistoryRepository historyRepository = UserAppointmentHistoryRepository
                .getInstance(UserAppointmentHistoryRemoteDataSource.getInstance(this.userId, AppUtils.generateHashKey(userAppointmentHistoryFragmentURL)));


        // Create the presenter
        mUserAppointmentHistoryPresenter = new UserAppointmentHistoryPresenter(
                userAppointmentHistoryFragment, historyRepository);

        // The adapter must be on the pager before setupWithViewPager, or the tab layout finds no
        // pages to turn into tabs.
        setUpViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

    }

    private void initLayout() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.view_appointment_history);
    }

    /**
     * Derives the request values from fixed paths and loads the user id from the local database
     * through a new SqliteHandler.
     */
    private void getDbData() {
        // Appends a fixed path to the base URL of the client ApiClient returns.
        appointmentURl = ApiClient.getClient().baseUrl() + "api/Appointment_details/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = appointmentURl + AppConfig.secretKey;
        hash = AppUtils.generateHashKey("api/Appointment_details/");

        sqliteHandler = new SqliteHandler(context);
        userId = sqliteHandler.getUserDetails().get("LoggedInUserID");

    }

    /**
     * The order of the addFragment calls fixes the tab positions: Upcoming is page 0 and History
     * is page 1.
     */
    private void setUpViewPager(ViewPager viewPager1) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(userUpcomingAppointmentsFragment,"Upcoming");
        adapter.addFragment(userAppointmentHistoryFragment,"History");
        viewPager1.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i of
     * each describes the same page. FragmentPagerAdapter calls getItem only when its manager holds
     * no fragment for a position, so after recreation the restored fragments are shown, which is
     * why onCreate looks them up.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1, here 0 and 1.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab layout reads these titles when it builds its tabs from the pager.
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The toolbar's up arrow behaves like back; returning true marks the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
