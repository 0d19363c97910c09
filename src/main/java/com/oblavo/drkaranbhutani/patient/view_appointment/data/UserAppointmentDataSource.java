/*
 * Contract for loading a user's upcoming appointments asynchronously: the result reaches a
 * callback either as a list or as a signal that none are available.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.data;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

import java.util.List;

public interface UserAppointmentDataSource {

    interface LoadUserAppointmentsCallback{
        void onAppointmentsLoaded(@NonNull List<ViewAppointmentResult> result);
        void onAppointmentsDataNotAvailable();
    }

    void getAppointments(@NonNull LoadUserAppointmentsCallback callback);
    void refreshAppointments();
}
