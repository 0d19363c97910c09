/*
 * Connects the upcoming-appointments view to its repository. Constructing the presenter registers
 * it with the view through setPresenter. start then loads appointments, and the repository's
 * callback decides whether the view shows the list or its empty state. A selected appointment is
 * passed straight back to the view to open its details.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data.DoctorUpcomingAppointmentDataSourceContract;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data.DoctorUpcomingAppointmentRepository;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public class DoctorUpcommingAppointmentPresenter implements DoctorUpcommingAppointmentContract.Presenter {

    private DoctorUpcommingAppointmentContract.View mView;
    private DoctorUpcomingAppointmentRepository mRepository;

    public DoctorUpcommingAppointmentPresenter(@NonNull DoctorUpcommingAppointmentContract.View view, @NonNull DoctorUpcomingAppointmentRepository repository) {
        mView = Preconditions.checkNotNull(view);
        mRepository = Preconditions.checkNotNull(repository);

        // Registration happens in the constructor, so the view holds its presenter as soon as this
        // object exists and before start can be called.
        view.setPresenter(this);


    }


    @Override
    public void loadAppointments() {
        // The anonymous callback uses mView, so whichever branch the repository fires updates the
        // view that was given to the constructor.
        mRepository.getAppointments(new DoctorUpcomingAppointmentDataSourceContract.LoadDoctorUpcomingAppointmentsCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<AppointmentListDoctorAppointmentResponse> appointments) {
                mView.showAllUpCommingAppointments(appointments);
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                mView.showNoAppointments();
            }
        });
    }

    @Override
    public void openAppointmentDetails(@NonNull AppointmentListDoctorAppointmentResponse requestedAppointment) {
        mView.showAppointment(requestedAppointment);
    }

    @Override
    public void start() {
        loadAppointments();
    }
}
