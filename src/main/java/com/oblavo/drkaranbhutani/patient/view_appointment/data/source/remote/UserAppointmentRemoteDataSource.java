/*
 * Fetches the user's upcoming appointments from the remote API and reports them through the
 * data-source callback. Unlike the history source, it reads no error flag: a non-empty result list
 * means loaded, and a missing body, a null or empty list, or a failed call all mean no data.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.data.source.remote;

import android.support.annotation.NonNull;
import android.util.Log;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentDataSource;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAppointmentRemoteDataSource implements UserAppointmentDataSource {
    private static volatile UserAppointmentRemoteDataSource INSTANCE =null;
    /**
     * Reset by each getInstance call; getAppointments reads them when it builds the request.
     */
    private String userId;
    private String hash;
    private static final String TAG = "userUpcommingAppoint";

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserAppointmentRemoteDataSource(String userId, String hash) {
        this.userId = userId;
        this.hash = hash;
    }

    /**
     * Locks on the interface class. The one instance takes each caller's userId and hash, so the
     * user signed in now is the one whose appointments load.
     */
    public static UserAppointmentDataSource getInstance(@NonNull String userId, @NonNull String hash) {
        if (INSTANCE == null) {
            synchronized (UserAppointmentDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserAppointmentRemoteDataSource(userId, hash);
                }
            }
        }
        INSTANCE.userId = userId;
        INSTANCE.hash = hash;
        return INSTANCE;
    }

    @Override
    public void getAppointments(@NonNull final LoadUserAppointmentsCallback callback) {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The call is enqueued rather than executed, so results arrive later on Retrofit's
        // callback thread and this method returns at once.
        Call<ViewAppointmentResponse> call = apiService.getAppointmentDetails(userId,hash);

        call.enqueue(new Callback<ViewAppointmentResponse>() {
            @Override
            public void onResponse(Call<ViewAppointmentResponse> call, Response<ViewAppointmentResponse> response) {
                ViewAppointmentResponse body = response.body();
                // A null body is mapped to a null list instead of being dereferenced; for example,
                // a missing body logs size 0 and falls through to onAppointmentsDataNotAvailable.
                List<ViewAppointmentResult> appointments = body != null ? body.getResult() : null;
                Log.e(TAG, "onResponse: size "+(appointments != null ? appointments.size() : 0) );
                if (appointments != null && !appointments.isEmpty()) {
                    callback.onAppointmentsLoaded(appointments);
                } else {
                    callback.onAppointmentsDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<ViewAppointmentResponse> call, Throwable t) {
                // Any transport or parsing failure is reported the same way as an empty list.
                callback.onAppointmentsDataNotAvailable();
                Log.e(TAG, "onFailure: " );
            }
        });
    }

    @Override
    public void refreshAppointments() {

    }

}
