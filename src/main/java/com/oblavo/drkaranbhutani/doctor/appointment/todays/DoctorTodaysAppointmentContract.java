/*
 * Sets out the two sides of the today's appointments screen. The presenter loads appointments and
 * handles a selected one; the view shows the loading state, the full list, an empty state or a
 * single appointment.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public interface DoctorTodaysAppointmentContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);
        void showAllTodaysAppointments(List<AppointmentListDoctorAppointmentResponse> result);
        void showNoAppointments();
        /**
         * Called with the appointment that the presenter passes through from
         * openAppointmentDetails.
         */
        void showAppointment(@NonNull AppointmentListDoctorAppointmentResponse result);
    }
    interface Presenter extends BasePresenter {
        void loadAppointments();
        void openAppointmentDetails(@NonNull AppointmentListDoctorAppointmentResponse requestedAppointment);
    }
}
