/*
 * Wraps one shared data source for today's appointments and passes each getAppointments request
 * straight through to it. Whichever callback the source fires is relayed to the caller's callback
 * unchanged. The repository adds no caching or changes of its own.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays.data;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public class DoctorTodayAppointmentRepository implements DoctorTodayAppointmentDataSourceContract {

    /**
     * Static, so each constructor call replaces the source for every repository object, not just
     * the new one.
     */
    private static DoctorTodayAppointmentDataSourceContract mDoctorTodayAppointmentDataSourceContract;

    private static DoctorTodayAppointmentRepository INSTANCE = null;

    public DoctorTodayAppointmentRepository(DoctorTodayAppointmentDataSourceContract doctorTodayAppointmentDataSourceContract) {
        mDoctorTodayAppointmentDataSourceContract = Preconditions.checkNotNull(doctorTodayAppointmentDataSourceContract);
    }

    /**
     * Builds the instance only on the first call. Later calls return it and ignore their argument,
     * so the source passed first stays in use.
     */
    public static DoctorTodayAppointmentRepository getInstance(DoctorTodayAppointmentDataSourceContract doctorTodayAppointmentDataSourceContract) {
        if (INSTANCE == null) {
            INSTANCE = new DoctorTodayAppointmentRepository(doctorTodayAppointmentDataSourceContract);
        }
        return INSTANCE;
    }
    @Override
    public void getAppointments(@NonNull final LoadDoctorTodaysAppointmentsCallback callback) {

        mDoctorTodayAppointmentDataSourceContract.getAppointments(new LoadDoctorTodaysAppointmentsCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<AppointmentListDoctorAppointmentResponse> appointments) {
                callback.onAppointmentsLoaded(appointments);
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                callback.onAppointmentsDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshAppointments() {

    }
}
