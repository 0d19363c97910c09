/*
 * Declares how a doctor's upcoming appointments are loaded. The result comes back through the
 * callback, either as a list or as a no-data signal, not as a return value, so callers must handle
 * both callback methods.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public interface DoctorUpcomingAppointmentDataSourceContract {

    public interface LoadDoctorUpcomingAppointmentsCallback {
        void onAppointmentsLoaded(@NonNull List<AppointmentListDoctorAppointmentResponse> appointments);

        /**
         * called when the data is not available or could not be loaded
         */
        void onAppointmentsDataNotAvailable();
    }

    void getAppointments(@NonNull LoadDoctorUpcomingAppointmentsCallback callback);

    void refreshAppointments();
}
