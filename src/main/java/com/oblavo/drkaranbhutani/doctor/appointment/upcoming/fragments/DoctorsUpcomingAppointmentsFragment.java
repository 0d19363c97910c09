/*
 * Shows the doctor's upcoming appointments in a list, acting as the view side of a presenter
 * contract. The presenter is injected through setPresenter and asked to start on every onResume.
 * It then calls back into showAllUpCommingAppointments or showNoAppointments, which swap between
 * the list and an empty-state layout. A tap on a row's details button goes through
 * onAppointmentListener to the presenter, which can call showAppointment to open the detail
 * screen.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.appointment.activity.DoctorAppointmentDetailActivity;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.DoctorUpcommingAppointmentContract;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.DoctorViewUpcomingAppointmentAdapter;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public class DoctorsUpcomingAppointmentsFragment extends Fragment implements DoctorUpcommingAppointmentContract.View {


    private static final String TAG = "DoctorUpcommingAppoint";
    /**
     * Must be set through setPresenter before onResume runs, because onResume calls it without a
     * null check.
     */
    private DoctorUpcommingAppointmentContract.Presenter mPresenter;
    private RecyclerView recyclerView;
    private ConstraintLayout noInternetLayout;
    private Context context;
    private DoctorViewUpcomingAppointmentAdapter doctorViewUpcomingAppointmentAdapter;
    private ImageView mImageViewNotDataFound;
    private TextView textViewErrorMessage;

    public DoctorsUpcomingAppointmentsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //get context
        context = getActivity();
        View root = inflater.inflate(R.layout.fragment_doctors_upcoming_appointments, container, false);

        recyclerView = root.findViewById(R.id.recyclerview);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView does not
        // scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        noInternetLayout = root.findViewById(R.id.no_internet_layout);
        mImageViewNotDataFound = root.findViewById(R.id.iv_not_data_found);
        textViewErrorMessage = root.findViewById(R.id.tv_error_message);


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter is started again each time the fragment returns
        // to the foreground, for example after the detail screen closes.
        mPresenter.start();
        Log.e("test", "onResume: ");
    }

    public static DoctorsUpcomingAppointmentsFragment newInstance() {
        return new DoctorsUpcomingAppointmentsFragment();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoAppointments() {
        // The presenter may answer after the fragment has left its activity. isAdded skips the
        // view updates in that case, when the context and views can no longer be used.
        if (isAdded()) {
            Log.e(TAG, "showNoAppointments: ");
            // The no-internet layout doubles as the empty state, with its own message and image,
            // while the list is hidden.
            noInternetLayout.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText("No Upcoming Appointment");
            recyclerView.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.viewapt).dontAnimate().into(mImageViewNotDataFound);
        }
    }

    @Override
    public void showAllUpCommingAppointments(List<AppointmentListDoctorAppointmentResponse> appointments) {
        if (isAdded()) {
            Log.e(TAG, "showAllUpCommingAppointments: ");
            // A new adapter is built for each result instead of updating the old one. It receives
            // onAppointmentListener so that row clicks reach the presenter.
            doctorViewUpcomingAppointmentAdapter = new DoctorViewUpcomingAppointmentAdapter(appointments, onAppointmentListener);
            recyclerView.setAdapter(doctorViewUpcomingAppointmentAdapter);
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAppointment(@NonNull AppointmentListDoctorAppointmentResponse response) {
        Intent intent = new Intent(context, DoctorAppointmentDetailActivity.class);
        // The whole response is passed under the key "data", so the detail activity must read that
        // key.
        intent.putExtra("data", response);
        startActivity(intent);
    }

    @Override
    public void setPresenter(DoctorUpcommingAppointmentContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);

    }

/**
 * mPresenter is read at click time, not when this field is initialized, so a presenter set later
 * through setPresenter is the one used.
 */
OnAppointmentListener onAppointmentListener = new OnAppointmentListener() {
    @Override
    public void onAppointmentDetailsButtonClicked(@NonNull AppointmentListDoctorAppointmentResponse appointment) {
        mPresenter.openAppointmentDetails(appointment);
    }
};

    /**
     * Handed to the adapter so rows can report a details click without knowing about the
     * presenter.
     */
    public interface OnAppointmentListener {
        void onAppointmentDetailsButtonClicked(@NonNull AppointmentListDoctorAppointmentResponse appointment);

    }

}
