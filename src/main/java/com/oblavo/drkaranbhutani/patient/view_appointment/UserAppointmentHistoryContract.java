/*
 * Declares the view and presenter pair for past appointments. It mirrors UserAppointmentContract
 * but uses UserAppointmentHistoryResultResponse items. The presenter loads history and hands the
 * view either the full list, one chosen entry or an empty-state signal.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

import java.util.List;

public interface UserAppointmentHistoryContract {


    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showAllAppointmentsHistory(List<UserAppointmentHistoryResultResponse> res);

        void showAppointmentHistory(@NonNull UserAppointmentHistoryResultResponse res);

        /**
         * Called instead of showAllAppointmentsHistory when the repository reports that no history
         * is available.
         */
        void showNoAppointments();

    }

    interface Presenter extends BasePresenter {

        void loadAppointments();

        void openAppointmentDetails(@NonNull UserAppointmentHistoryResultResponse res);

    }
}
