/*
 * Presenter for the unapproved appointments screen. It registers itself with its view on
 * construction, then loads appointments from the repository each time start is called. In the load
 * callback it chooses between the list and the empty state. Opening an appointment is passed
 * straight back to the view.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data.UnApprovedAppointmentDataSource;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data.UnApprovedAppointmentRepository;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;

import java.util.List;

/**
 * Listens to user actions from the UI ({@link UnApprovedAppointmentFragment}), retrieves the data and updates
 * the UI as required.
 *
 */
public class UnApprovedAppointmentPresenter implements UnApprovedAppointmentContract.Presenter {
    private final UnApprovedAppointmentRepository mRepository;
    private final UnApprovedAppointmentContract.View mView;

    public UnApprovedAppointmentPresenter(UnApprovedAppointmentRepository repository, UnApprovedAppointmentContract.View view) {
        mRepository = repository;
        mView = view;
        // Registering here gives the fragment its presenter before onResume calls start.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        loadAppointments();
    }

    @Override
    public void loadAppointments() {
        mRepository.getAppointments(new UnApprovedAppointmentDataSource.LoadUnApprovedAppointmentsCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<ResultUnApporovedAppointmentResponse> appointments) {
                // An empty result shows the same empty state as a failed load. Both branches skip
                // the update when the view is no longer attached.
                if (!appointments.isEmpty()) {
                    if (mView.isActive()) {
                        mView.showAllAppointments(appointments);
                    }
                } else {
                    if (mView.isActive()) {
                        mView.showNoAppointments();
                    }
                }
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                // Unlike the loaded branch, this path does not check isActive before it touches
                // the view.
                mView.showNoAppointments();
            }
        });
    }

    @Override
    public void openAppointmentDetails(@NonNull ResultUnApporovedAppointmentResponse appointment) {
        // The presenter adds nothing here and just asks the view to open the details screen.
        mView.showAppointment(appointment);

    }

}
