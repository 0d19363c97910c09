/*
 * Pairs the view and presenter for the upcoming-appointments screen. The presenter loads data and
 * asks the view to show either the list or an empty state, and a row selection comes back to the
 * view as showAppointment.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public interface DoctorUpcommingAppointmentContract {

    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);

        void showAllUpCommingAppointments(List<AppointmentListDoctorAppointmentResponse> appointmentsList);
        void showNoAppointments();
        /**
         * Opens the detail screen with the whole appointment.
         */
        void showAppointment(@NonNull AppointmentListDoctorAppointmentResponse appointment);
    }

    interface Presenter extends BasePresenter {

        void loadAppointments();
        /**
         * Called with the row's appointment when the doctor picks it.
         */
        void openAppointmentDetails(@NonNull AppointmentListDoctorAppointmentResponse requestedAppointment);
    }

}
