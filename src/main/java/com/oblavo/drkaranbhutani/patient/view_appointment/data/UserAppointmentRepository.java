/*
 * Singleton repository for upcoming appointments. It hands each request to one underlying source
 * and forwards the outcome to the caller's callback, logging it afterward, without caching
 * results.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.data;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

import java.util.List;

public class UserAppointmentRepository implements UserAppointmentDataSource {
    private static UserAppointmentRepository INSTANCE = null;
    /**
     * Static field, so building any new repository swaps the source seen by all instances.
     */
    private static UserAppointmentDataSource mUserAppointmentDataSource;
    private static final String TAG = "userUpcommingAppoint";

    public UserAppointmentRepository(UserAppointmentDataSource mUserAppointmentDataSource) {
        this.mUserAppointmentDataSource = Preconditions.checkNotNull(mUserAppointmentDataSource);
    }

    /**
     * The first call fixes the source; any later argument is ignored.
     */
    public static UserAppointmentRepository getInstance(UserAppointmentDataSource userAppointmentDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new UserAppointmentRepository(userAppointmentDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getAppointments(@NonNull final LoadUserAppointmentsCallback callback) {
        // Rejects a null callback before the source is contacted.
        Preconditions.checkNotNull(callback);

        mUserAppointmentDataSource.getAppointments(new LoadUserAppointmentsCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<ViewAppointmentResult> result) {
                // The caller is notified before the log line, so the log is written only if the
                // caller's handler returns normally.
                callback.onAppointmentsLoaded(result);
                Log.e(TAG, "onAppointmentsLoaded: " );
            }

            @Override
            public void onAppointmentsDataNotAvailable() {
                callback.onAppointmentsDataNotAvailable();
                Log.e(TAG, "onAppointmentsDataNotAvailable: " );
            }
        });
    }

    @Override
    public void refreshAppointments() {

    }
}
