/*
 * Connects the history view to UserAppointmentHistoryRepository. start() begins a load, and the
 * repository's callback decides whether the view shows the list or its empty state. Opening a
 * detail is passed straight to the view, and the repository is not queried again.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentHistoryDataSourceContract;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentHistoryRepository;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

import java.util.List;

public class UserAppointmentHistoryPresenter implements UserAppointmentHistoryContract.Presenter {


    private UserAppointmentHistoryContract.View mView;
    private UserAppointmentHistoryRepository mRepository;

    public UserAppointmentHistoryPresenter(@NonNull UserAppointmentHistoryContract.View view, @NonNull UserAppointmentHistoryRepository repository) {

        // Both collaborators are checked for null before use, so a null argument throws
        // NullPointerException here and not later in a callback.
        this.mView = Preconditions.checkNotNull(view);
        this.mRepository = Preconditions.checkNotNull(repository);
        // The presenter registers itself with the view only after both fields are set, so the view
        // never holds a presenter with null collaborators.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadAppointments();
    }

    @Override
    public void loadAppointments() {

        // Each callback path leads to exactly one view call: loaded data goes to
        // showAllAppointmentsHistory, and no data goes to showNoAppointments.
        mRepository.getAppointments(new UserAppointmentHistoryDataSourceContract.LoadUserAppointmentsHistoryCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<UserAppointmentHistoryResultResponse> data) {
                mView.showAllAppointmentsHistory(data);
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                mView.showNoAppointments();
            }
        });
    }

    @Override
    public void openAppointmentDetails(@NonNull UserAppointmentHistoryResultResponse res) {
        // Passes the given entry straight to the view without another repository call.
        mView.showAppointmentHistory(res);
    }
}
