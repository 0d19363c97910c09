/*
 * Defines the contract between the screen that lists pending, not yet approved appointments and
 * its presenter. The presenter loads appointments and tells the View to show the list, show an
 * empty state, or open one appointment.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;

import java.util.List;

/**
 * Un Approved Appointment shown pending Doctor
 *
 */
public interface UnApprovedAppointmentContract {
    interface View extends BaseView<Presenter> {

        void showNoAppointments();

        void showAllAppointments(List<ResultUnApporovedAppointmentResponse> appointments);

        void showAppointment(@NonNull ResultUnApporovedAppointmentResponse appointment);

        /**
         * The presenter checks this before pushing results, so a view that has gone away is not
         * updated.
         */
        boolean isActive();

        void setLoadingIndicator(boolean active);
    }

    interface Presenter extends BasePresenter {
        void loadAppointments();

        void openAppointmentDetails(@NonNull ResultUnApporovedAppointmentResponse appointment);

    }
}
