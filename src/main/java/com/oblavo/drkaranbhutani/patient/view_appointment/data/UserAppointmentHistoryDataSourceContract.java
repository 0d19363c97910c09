/*
 * Contract for loading a user's appointment history: getAppointments answers through a callback
 * with either the loaded history list or a call meaning no data could be supplied.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.data;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

import java.util.List;

public interface UserAppointmentHistoryDataSourceContract {
    interface LoadUserAppointmentsHistoryCallback{
        void onAppointmentsLoaded(@NonNull List<UserAppointmentHistoryResultResponse> result);
        void onAppointmentsDataNotAvailable();
    }

    void getAppointments(@NonNull LoadUserAppointmentsHistoryCallback callback);
    void refreshAppointments();
}
