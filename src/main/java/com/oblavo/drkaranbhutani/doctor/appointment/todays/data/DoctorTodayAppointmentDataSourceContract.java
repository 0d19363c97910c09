/*
 * Sets the contract for loading today's appointments: a source answers getAppointments through the
 * callback, either with a list or with a not-available signal.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays.data;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public interface DoctorTodayAppointmentDataSourceContract {


    interface LoadDoctorTodaysAppointmentsCallback {

        void onAppointmentsLoaded(@NonNull List<AppointmentListDoctorAppointmentResponse> appointments);

        /**
         * Reported instead of onAppointmentsLoaded, and carries no reason.
         */
        void onAppointmentsDataNotAvailable();
    }

    void getAppointments(@NonNull LoadDoctorTodaysAppointmentsCallback callback);

    void refreshAppointments();
}
