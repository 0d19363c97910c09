/*
 * Singleton repository that passes history requests to one underlying source and relays its answer
 * unchanged to the caller's callback. It keeps no cache of its own, so every call reaches the
 * source.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.data;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

import java.util.List;

public class UserAppointmentHistoryRepository implements UserAppointmentHistoryDataSourceContract {
    private static UserAppointmentHistoryRepository INSTANCE = null;
    /**
     * Static, so the constructor's assignment replaces the source for every instance of this
     * class, not only the one being built.
     */
    private static UserAppointmentHistoryDataSourceContract mUserAppointmentHistoryDataSourceContract;
    private static final String TAG = "userUpcommingAppoint";


    public UserAppointmentHistoryRepository(UserAppointmentHistoryDataSourceContract mUserAppointmentHistoryDataSourceContract) {
        this.mUserAppointmentHistoryDataSourceContract = Preconditions.checkNotNull(mUserAppointmentHistoryDataSourceContract);
    }

    /**
     * Only the first call's source is used; on later calls the argument is ignored and the
     * existing instance is returned.
     */
    public static UserAppointmentHistoryRepository getInstance(UserAppointmentHistoryDataSourceContract userAppointmentHistoryDataSourceContract) {
        if (INSTANCE == null) {
            INSTANCE = new UserAppointmentHistoryRepository(userAppointmentHistoryDataSourceContract);
        }
        return INSTANCE;
    }


    @Override
    public void getAppointments(@NonNull final LoadUserAppointmentsHistoryCallback callback) {
        // Fails fast with NullPointerException before any request starts.
        Preconditions.checkNotNull(callback);

        // The wrapper callback forwards each outcome as it is, so the caller sees exactly what the
        // source reports.
        mUserAppointmentHistoryDataSourceContract.getAppointments(new LoadUserAppointmentsHistoryCallback() {
            @Override
            public void onAppointmentsLoaded(@NonNull List<UserAppointmentHistoryResultResponse> result) {
                callback.onAppointmentsLoaded(result);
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
