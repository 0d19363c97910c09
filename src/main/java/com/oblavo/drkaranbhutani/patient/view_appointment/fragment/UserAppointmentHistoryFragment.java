/*
 * Screen fragment that shows the user's appointment history in a list and lets the user open one
 * entry in a detail activity. It is the view side of a presenter, and setPresenter must run before
 * the fragment resumes because onResume asks the presenter to start. Results are drawn by
 * showAllAppointmentsHistory and showNoAppointments, the contract's display methods. A tapped row
 * is handed to the presenter's openAppointmentDetails, and showAppointmentHistory starts the
 * detail activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.view_appointment.UserAppointmentHistoryContract;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.UserAppointmentHistoryDetailActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.adapter.UserAppointmentHistoryAdapter;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserAppointmentHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserAppointmentHistoryFragment extends Fragment implements UserAppointmentHistoryContract.View {
    private UserAppointmentHistoryContract.Presenter mPresenter;
    private RecyclerView recyclerView;
    /**
     * Captured from getActivity in onCreateView and used later for Glide and the detail Intent, so
     * those calls need onCreateView to have run.
     */
    private Context context;
    /**
     * Reused as the empty-state panel; showNoAppointments sets its image and message.
     */
    private ConstraintLayout noInternetLayout;
    private ImageView mImageViewNotDataFound;
    private TextView textViewErrorMessage;

    /**
     * Given to each adapter the fragment builds; it forwards a row's detail request to the
     * presenter rather than opening the screen itself.
     */
    OnAppointmentHistoryListener onAppointmentHistoryListener = new OnAppointmentHistoryListener() {
        @Override
        public void onAppointmentDetailsButtonClicked(@NonNull UserAppointmentHistoryResultResponse historyResult) {
            mPresenter.openAppointmentDetails(historyResult);
        }
    };

    public UserAppointmentHistoryFragment() {
        // Required empty public constructor
    }

    public static UserAppointmentHistoryFragment newInstance() {
        UserAppointmentHistoryFragment fragment = new UserAppointmentHistoryFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_user_appointment_history, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);
        // Vertical scrolling is turned off on the list's own layout manager, so the RecyclerView
        // never scrolls by itself.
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
        // Runs on every resume, not only the first, so returning to this screen asks the presenter
        // to start again.
        mPresenter.start();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showNoAppointments() {
        // The isAdded guard lets a result that arrives after the fragment has left its activity
        // return without touching views or Glide.
        if (isAdded()){
            noInternetLayout.setVisibility(View.VISIBLE);
            textViewErrorMessage.setText("You have no Appointment History");
            recyclerView.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.viewapt)
                    .dontAnimate()
                    .into(mImageViewNotDataFound);
        }
    }

    @Override
    public void showAllAppointmentsHistory(List<UserAppointmentHistoryResultResponse> historyResults) {
        if (isAdded()){
            // A fresh adapter is built for each result, so the whole list is replaced rather than
            // merged.
            UserAppointmentHistoryAdapter userAppointmentHistoryAdapter = new UserAppointmentHistoryAdapter(historyResults, onAppointmentHistoryListener);
            recyclerView.setAdapter(userAppointmentHistoryAdapter);
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAppointmentHistory(@NonNull UserAppointmentHistoryResultResponse historyResult) {
        Intent intent = new Intent(context, UserAppointmentHistoryDetailActivity.class);
        // Passed under the key "data"; the putExtra overload chosen requires the history item to
        // be Parcelable or Serializable.
        intent.putExtra("data",historyResult);
        startActivity(intent);
    }

    @Override
    public void setPresenter(UserAppointmentHistoryContract.Presenter presenter) {
        // Rejects null, so mPresenter is non-null once this has run.
        mPresenter = Preconditions.checkNotNull(presenter);
    }



    public interface OnAppointmentHistoryListener{
        void onAppointmentDetailsButtonClicked(@NonNull UserAppointmentHistoryResultResponse user);
    }
}
