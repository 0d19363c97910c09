/*
 * Shows the doctor's appointments for today in an Android fragment that acts as the View of a
 * presenter. The presenter must be attached through setPresenter before the fragment resumes,
 * because onResume starts it, and the presenter then calls back showAllTodaysAppointments or
 * showNoAppointments. A tap on a row goes from the adapter through onAppointmentListener to the
 * presenter, which can then call showAppointment to open the detail screen.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays.fragments;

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
import com.oblavo.drkaranbhutani.doctor.appointment.todays.DoctorTodayAppointmentAdapter;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.DoctorTodaysAppointmentContract;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public class DoctorsTodaysAppointmentFragment extends Fragment implements DoctorTodaysAppointmentContract.View {

 private DoctorTodaysAppointmentContract.Presenter mPresenter;
    private static final String TAG = "DoctorUpcommingAppoint";
    private DoctorTodayAppointmentAdapter doctorTodayAppointmentAdapter;
    private RecyclerView recyclerView;
    private ConstraintLayout noInternetLayout;
    private ImageView mImageViewNotDataFound;
    private TextView textViewErrorMessage;
    /**
     * Taken from the hosting activity in onCreateView and used by Glide and by the detail Intent,
     * so those calls need the view to have been created first.
     */
    private Context context;


    public DoctorsTodaysAppointmentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Reuses the layout resource named for upcoming appointments, so the ids looked up below
        // must exist in it.
        View view = inflater.inflate(R.layout.fragment_doctors_upcoming_appointments, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Vertical scrolling is switched off in the layout manager, so the list never scrolls by
        // itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(linearLayoutManager);
        noInternetLayout = view.findViewById(R.id.no_internet_layout);
        mImageViewNotDataFound = view.findViewById(R.id.iv_not_data_found);
        textViewErrorMessage = view.findViewById(R.id.tv_error_message);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the fragment starts the presenter again.
        mPresenter.start();
        Log.e("test","onResume: ");
    }

    public static DoctorsTodaysAppointmentFragment newInstance() {
        return new DoctorsTodaysAppointmentFragment();
    }

    @Override
    public void showNoAppointments() {
        Log.e(TAG,"showNoAppointments: ");
        // noInternetLayout also serves as the empty state: it is shown with a message for today
        // while the list is hidden.
        noInternetLayout.setVisibility(View.VISIBLE);
        textViewErrorMessage.setText("No Appointment for Today");
        recyclerView.setVisibility(View.GONE);
        Glide.with(context).load(R.drawable.viewapt).dontAnimate().into(mImageViewNotDataFound);
    }

    @Override
    public void showAllTodaysAppointments(List<AppointmentListDoctorAppointmentResponse> viewAppointmentList) {
        Log.e(TAG,"showAllTodaysAppointments: ");
        // A fresh adapter is built for every list that arrives rather than updating the old one.
        // It gets onAppointmentListener so that row taps reach the presenter.
        doctorTodayAppointmentAdapter = new DoctorTodayAppointmentAdapter(viewAppointmentList,onAppointmentListener);
        recyclerView.setAdapter(doctorTodayAppointmentAdapter);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAppointment(@NonNull AppointmentListDoctorAppointmentResponse appointment) {
        Intent intent = new Intent(context, DoctorAppointmentDetailActivity.class);
        // The whole appointment goes under the extra key "data", and a receiver has to use that
        // same key to read it back.
        intent.putExtra("data", appointment);
        startActivity(intent);
    }
    @Override
    public void setPresenter(DoctorTodaysAppointmentContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean b) {

    }
    public interface OnAppointmentListener {
        void onAppointmentDetailsButtonClicked(@NonNull AppointmentListDoctorAppointmentResponse appointment);
    }
    /**
     * Created with the fragment, so it exists before any adapter is built. It only forwards the
     * tapped appointment to mPresenter.
     */
    OnAppointmentListener onAppointmentListener = new OnAppointmentListener() {
        @Override
        public void onAppointmentDetailsButtonClicked(@NonNull AppointmentListDoctorAppointmentResponse appointment) {
               mPresenter.openAppointmentDetails(appointment);
        }
    };
}
