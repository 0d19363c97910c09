/*
 * Fragment for the user's upcoming appointments, built the same way as the history screen: it
 * inflates a list and an empty-state panel, and on each resume asks its presenter to start. Lists
 * arrive through showAllUpCommingAppointments and the empty case through showNoAppointments; both
 * are skipped once the fragment is no longer added. A tapped row goes to the presenter's
 * openAppointmentDetails, and showAppointment opens the detail activity with the chosen item.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.fragment;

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
import com.oblavo.drkaranbhutani.patient.view_appointment.UserAppointmentContract;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.UserAppointmentDetailActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.adapter.ViewAppointmentAdapter;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserUpcomingAppointmentsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserUpcomingAppointmentsFragment extends Fragment implements UserAppointmentContract.View {
    private RecyclerView recyclerView;
    /**
     * Holds the most recent adapter; each new result list replaces it.
     */
    private ViewAppointmentAdapter viewAppointmentAdapter;
    private Context context;
    /**
     * Must be set through setPresenter before onResume, which calls start on it unconditionally.
     */
    private UserAppointmentContract.Presenter mPresenter;
    private ConstraintLayout noInternetLayout;
    private static final String TAG = "userUpcommingAppoint";
    private ImageView mImageViewNotDataFound;
    private TextView textViewErrorMessage;

    /**
     * Handed to each adapter so a row's detail request reaches the presenter instead of starting
     * an activity here.
     */
    OnAppointmentListener onAppointmentListener = new OnAppointmentListener() {
        @Override
        public void onAppointmentDetailsButtonClicked(@NonNull ViewAppointmentResult result) {
            mPresenter.openAppointmentDetails(result);
        }
    };

    public UserUpcomingAppointmentsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stored for Glide and the detail Intent; both use it after this method has returned.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_user_upcoming_appointments, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);

        // The overridden canScrollVertically returns false, so the list cannot scroll vertically
        // on its own; any vertical scrolling must come from views outside it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        noInternetLayout = view.findViewById(R.id.no_internet_layout);
        mImageViewNotDataFound = view.findViewById(R.id.iv_not_data_found);
        textViewErrorMessage = view.findViewById(R.id.tv_error_message);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the load is requested each time the fragment comes back to
        // the foreground.
        mPresenter.start();
        Log.e("test","onResume: " );
    }

    public static UserUpcomingAppointmentsFragment newInstance() {
        return new UserUpcomingAppointmentsFragment();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoAppointments() {
        // Checks isAdded first so a late answer, arriving after the fragment has been removed,
        // changes no views.
        if (isAdded()){
            Log.e(TAG, "showNoAppointments: " );
            noInternetLayout.setVisibility(View.VISIBLE);
            // The no-internet panel doubles as the empty state; only its text and image change,
            // and they are set here each time.
            textViewErrorMessage.setText("You have no Upcoming Appointment");
            recyclerView.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.viewapt)
                    .dontAnimate()
                    .into(mImageViewNotDataFound);
        }
    }

    @Override
    public void showAllUpCommingAppointments(List<ViewAppointmentResult> results) {
        if (isAdded()){
            Log.e(TAG, "showAllUpCommingAppointments: " );
            // Replacing the adapter swaps in the new list whole; earlier rows are not kept.
            viewAppointmentAdapter = new ViewAppointmentAdapter(results, onAppointmentListener);
            recyclerView.setAdapter(viewAppointmentAdapter);
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAppointment(ViewAppointmentResult result) {
        Intent intent = new Intent(context, UserAppointmentDetailActivity.class);
        // Sent under the key "data"; the putExtra overload used needs the result type to be
        // Parcelable or Serializable.
        intent.putExtra("data",result);
        startActivity(intent);
    }

    @Override
    public void setPresenter(UserAppointmentContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    public interface OnAppointmentListener{
        void onAppointmentDetailsButtonClicked(@NonNull ViewAppointmentResult user);
    }
}
