/*
 * Connects the upcoming-appointments view to UserAppointmentRepository. start() calls
 * loadAppointments, and the repository's callback routes the result either to the list display or
 * to the empty state. Choosing an appointment hands that item to the view unchanged.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentDataSource;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentRepository;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

import java.util.List;

public class UserAppointmentPresenter implements UserAppointmentContract.Presenter {

    private final UserAppointmentRepository mUserAppointmentRepository;
    private final UserAppointmentContract.View mUserAppointmentView;


    /**
     * The arguments come in repository-then-view order, which is the reverse of the
     * UserAppointmentHistoryPresenter constructor.
     */
    public UserAppointmentPresenter(@NonNull UserAppointmentRepository dataRepository, @NonNull UserAppointmentContract.View appointmentView) {

        mUserAppointmentRepository = Preconditions.checkNotNull(dataRepository);
        mUserAppointmentView = Preconditions.checkNotNull(appointmentView);

        // Called only after both null checks have succeeded, so the view receives a fully set-up
        // presenter.
        appointmentView.setPresenter(this);

    }

    @Override
    public void loadAppointments() {

        // The result arrives asynchronously through this callback. A loaded list goes to
        // showAllUpCommingAppointments, and missing data goes to showNoAppointments.
        mUserAppointmentRepository.getAppointments(new UserAppointmentDataSource.LoadUserAppointmentsCallback() {

            @Override
            public void onAppointmentsLoaded(@NonNull List<ViewAppointmentResult> data) {
                mUserAppointmentView.showAllUpCommingAppointments(data);
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                mUserAppointmentView.showNoAppointments();
            }
        });

    }


    @Override
    public void openAppointmentDetails(@NonNull ViewAppointmentResult appointment) {
        mUserAppointmentView.showAppointment(appointment);
    }


    @Override
    public void start() {
        loadAppointments();
    }
}
