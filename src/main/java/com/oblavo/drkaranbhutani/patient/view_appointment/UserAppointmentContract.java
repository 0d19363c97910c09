/*
 * Declares the view and presenter pair for upcoming appointments. The presenter asks for
 * appointments and passes either a list, a single item or an empty signal to the view. Each side
 * reaches the other through setPresenter, which the presenter calls from its constructor.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

import java.util.List;

public interface UserAppointmentContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showAllUpCommingAppointments(List<ViewAppointmentResult> appointments);

        void showAppointment(@NonNull ViewAppointmentResult appointment);

        /**
         * Used in place of showAllUpCommingAppointments when the data source reports that no data
         * is available.
         */
        void showNoAppointments();

    }

    interface Presenter extends BasePresenter {

        void loadAppointments();

        void openAppointmentDetails(@NonNull ViewAppointmentResult appointment);

    }
}
