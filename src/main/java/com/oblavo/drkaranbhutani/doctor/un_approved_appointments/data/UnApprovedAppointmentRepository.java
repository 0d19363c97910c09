/*
 * Singleton wrapper around another UnApprovedAppointmentDataSource. getAppointments forwards the
 * request to the wrapped source and passes whichever callback method it fires back to the caller
 * unchanged.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;

import java.util.List;

public class UnApprovedAppointmentRepository implements UnApprovedAppointmentDataSource {

    private static UnApprovedAppointmentRepository INSTANCE = null;
    /**
     * This field is static, so every repository shares one source, and calling the public
     * constructor again replaces that source for the existing instance as well.
     */
    private static UnApprovedAppointmentDataSource dataSource;

    public UnApprovedAppointmentRepository(UnApprovedAppointmentDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Creates the instance on the first call only; later calls return that instance and ignore
     * their argument. The method is not synchronized.
     */
    public static UnApprovedAppointmentRepository getInstance(UnApprovedAppointmentDataSource dataSource) {
        if (INSTANCE == null) {
            INSTANCE = new UnApprovedAppointmentRepository(dataSource);
        }
        return INSTANCE;
    }

    public void getAppointments(@NonNull LoadUnApprovedAppointmentsCallback callback) {
        dataSource.getAppointments(new LoadUnApprovedAppointmentsCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<ResultUnApporovedAppointmentResponse> appointments) {
                callback.onAppointmentsLoaded(appointments);
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                callback.onAppointmentsDataNotAvailable();
            }
        });
    }

    public void refreshAppointments() {

    }

}
