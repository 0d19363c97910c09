/*
 * Contract for loading unapproved appointments asynchronously: callers pass a callback to
 * getAppointments and receive either the loaded list or a data-not-available signal. The
 * repository and the remote source both implement it.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;

import java.util.List;

public interface UnApprovedAppointmentDataSource {

    interface LoadUnApprovedAppointmentsCallback {

        void onAppointmentsLoaded(@NonNull List<ResultUnApporovedAppointmentResponse> appointments);

        void onAppointmentsDataNotAvailable();

    }

    void getAppointments(@NonNull LoadUnApprovedAppointmentsCallback callback);

    void refreshAppointments();

}
