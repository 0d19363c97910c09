/*
 * Wraps another appointment source and forwards requests to it. getAppointments hands that source
 * a new callback that passes each result unchanged to the caller's callback. getInstance keeps one
 * shared instance, and the constructor stores the wrapped source in a static field.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;

import java.util.List;

public class DoctorUpcomingAppointmentRepository implements DoctorUpcomingAppointmentDataSourceContract {

    private static final String TAG = "userUpcommingAppoint";
    private static DoctorUpcomingAppointmentDataSourceContract doctorUpcomingAppointmentDataSourceContract;
    private static DoctorUpcomingAppointmentRepository INSTANCE;


    public DoctorUpcomingAppointmentRepository(DoctorUpcomingAppointmentDataSourceContract mdoctorUpcomingAppointmentDataSourceContract) {
        // checkNotNull throws NullPointerException on a null source. Because the field is static,
        // constructing another instance replaces the source for every instance.
        doctorUpcomingAppointmentDataSourceContract = Preconditions.checkNotNull(mdoctorUpcomingAppointmentDataSourceContract);
    }

    /**
     * Not synchronized. The first call creates the instance, and later calls return it and ignore
     * their argument.
     */
    public static DoctorUpcomingAppointmentRepository getInstance(DoctorUpcomingAppointmentDataSourceContract mdoctorUpcomingAppointmentDataSourceContract) {
        if (INSTANCE == null) {
            INSTANCE = new DoctorUpcomingAppointmentRepository(mdoctorUpcomingAppointmentDataSourceContract);
        }
        return INSTANCE;
    }

    @Override
    public void getAppointments(@NonNull final LoadDoctorUpcomingAppointmentsCallback callback) {
        doctorUpcomingAppointmentDataSourceContract.getAppointments(new LoadDoctorUpcomingAppointmentsCallback() {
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
