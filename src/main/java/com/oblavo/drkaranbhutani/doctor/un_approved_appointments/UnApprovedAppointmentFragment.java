/*
 * Fragment that lists the doctor's not yet approved appointments and acts as the View for
 * UnApprovedAppointmentPresenter. Each time it resumes it asks the presenter to start. The
 * presenter then loads data and calls back either showAllAppointments, which builds a new adapter,
 * or showNoAppointments, which shows the empty-state layout. Tapping a row goes through
 * onAppointmentListener to the presenter, which calls showAppointment to open the details
 * activity.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments;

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
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity.UnApprovedAppointmentDetailsActivity;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;

import java.util.List;

/**
 * UnApprovedApponitments is shown by User ask for appointment
 */
public class UnApprovedAppointmentFragment extends Fragment implements UnApprovedAppointmentContract.View {

    private RecyclerView recyclerView;
    private Context context;
    private UnApprovedAppointmentContract.Presenter mPresenter;
    private UnApprovedappointmentAdapter mAdapter;

    private ConstraintLayout noInternetLayout;
    private TextView textViewErrorMessage;
    private ImageView mImageViewNotDataFound;


    public static UnApprovedAppointmentFragment newInstance() {
        return new UnApprovedAppointmentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_un_approved_appointment, container, false);
        // The host activity is kept as the Context for Glide and for the details Intent later on.
        context = getActivity();

        recyclerView = root.findViewById(R.id.recyclerview);
        // Vertical scrolling is switched off, so the RecyclerView never scrolls its own rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        noInternetLayout = root.findViewById(R.id.no_internet_layout);
        mImageViewNotDataFound = root.findViewById(R.id.iv_not_data_found);
        textViewErrorMessage = root.findViewById(R.id.tv_error_message);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter must already be set through setPresenter, or this call throws. Because it
        // runs on every resume, the list reloads each time the fragment returns to the foreground.
        mPresenter.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showNoAppointments() {
        // The empty case reuses the no-internet layout, swapping in its own message and image and
        // hiding the list.
        noInternetLayout.setVisibility(View.VISIBLE);
        textViewErrorMessage.setText("No Appointment Found");
        recyclerView.setVisibility(View.GONE);
        Glide.with(context).load(R.drawable.viewapt).dontAnimate().into(mImageViewNotDataFound);
    }

    @Override
    public void showAllAppointments(List<ResultUnApporovedAppointmentResponse> appointments) {
        // A new adapter is built on every load instead of updating the old one, so each reload
        // rebinds all rows.
        mAdapter = new UnApprovedappointmentAdapter(appointments, onAppointmentListener);
        recyclerView.setAdapter(mAdapter);
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAppointment(@NonNull ResultUnApporovedAppointmentResponse appointment) {
        Intent intent = new Intent(context, UnApprovedAppointmentDetailsActivity.class);
        // The appointment goes to the details activity under the key "data". Because putExtra is
        // used, its type must be Parcelable or Serializable.
        intent.putExtra("data", appointment);
        startActivity(intent);
    }

    @Override
    public boolean isActive() {
        // The fragment counts as active only while it is attached to an activity.
        return isAdded();
    }

    @Override
    public void setPresenter(UnApprovedAppointmentContract.Presenter presenter) {
        // Rejects a null presenter at once by throwing a NullPointerException.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    /**
     * Passes row taps from the adapter to the presenter, which then calls back showAppointment.
     */
    OnAppointmentListener onAppointmentListener = new OnAppointmentListener() {
        @Override
        public void onAppointmentDetailsButtonClicked(@NonNull ResultUnApporovedAppointmentResponse appointment) {
            mPresenter.openAppointmentDetails(appointment);
        }
    };

    public interface OnAppointmentListener {
        void onAppointmentDetailsButtonClicked(@NonNull ResultUnApporovedAppointmentResponse appointment);
    }
}
