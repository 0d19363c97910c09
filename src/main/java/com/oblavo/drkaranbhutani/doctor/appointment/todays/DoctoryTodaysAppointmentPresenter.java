/*
 * Drives the today's appointments screen between its view and a DoctorTodayAppointmentRepository.
 * The constructor rejects a null view or repository and registers itself with the view. start
 * calls loadAppointments, which asks the repository and forwards a loaded list to
 * showAllTodaysAppointments, or the absence of data to showNoAppointments. A selected appointment
 * goes straight back to the view without touching the repository.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.data.DoctorTodayAppointmentDataSourceContract;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.data.DoctorTodayAppointmentRepository;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public class DoctoryTodaysAppointmentPresenter implements
        DoctorTodaysAppointmentContract.Presenter {
    private DoctorTodaysAppointmentContract.View mView;
    private DoctorTodayAppointmentRepository mRepository;

    public DoctoryTodaysAppointmentPresenter(@NonNull DoctorTodaysAppointmentContract.View view,
                                             @NonNull DoctorTodayAppointmentRepository repository) {
        mView = Preconditions.checkNotNull(view);
        mRepository = Preconditions.checkNotNull(repository);
        // Handing this to the view during construction means no separate step is needed to wire
        // the pair together.
        view.setPresenter(this);
    }

    @Override
    public void loadAppointments() {
        // The view changes only inside this callback, once the repository reports;
        // setLoadingIndicator is not called on either path.
        mRepository.getAppointments(new DoctorTodayAppointmentDataSourceContract
                .LoadDoctorTodaysAppointmentsCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull
                                               List<AppointmentListDoctorAppointmentResponse>
                                                       appointmentResult) {
                mView.showAllTodaysAppointments(appointmentResult);
            }
            @Override
            public void onAppointmentsDataNotAvailable() {
                mView.showNoAppointments();
            }

        });
    }

    @Override
    public void openAppointmentDetails(@NonNull AppointmentListDoctorAppointmentResponse
                                               requestedAppointment) {
        // No lookup happens; the object the view passed in is the one it is asked to show.
        mView.showAppointment(requestedAppointment);
    }


    @Override
    public void start() {
        // start does nothing else, so every call reloads the list from the repository.
        loadAppointments();
    }
}
