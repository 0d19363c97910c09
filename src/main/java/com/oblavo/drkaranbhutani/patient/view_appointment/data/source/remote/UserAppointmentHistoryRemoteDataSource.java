/*
 * Fetches the signed-in user's appointment history from the remote API and reports it through the
 * history callback. The credentials stored by getInstance are read at request time, and the
 * Retrofit response is checked step by step. An error flag that is missing or true, an empty or
 * absent list, a missing body, or a network failure all end in onAppointmentsDataNotAvailable.
 * Only a false flag with a non-empty list reaches onAppointmentsLoaded.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.data.source.remote;

import android.support.annotation.NonNull;
import android.util.Log;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.patient.view_appointment.data.UserAppointmentHistoryDataSourceContract;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAppointmentHistoryRemoteDataSource implements UserAppointmentHistoryDataSourceContract {
    private static volatile UserAppointmentHistoryRemoteDataSource INSTANCE =null;
    /**
     * Overwritten by every getInstance call and read only when getAppointments builds a request,
     * so a request carries the credentials from the most recent getInstance.
     */
    private String userId;
    private String hash;
    private static final String TAG = "HIstory";

    public UserAppointmentHistoryRemoteDataSource(String userId, String hash) {
        this.userId = userId;
        this.hash = hash;
    }

    /**
     * Double-checked locking on the volatile field. The one instance takes each caller's userId
     * and hash, so the user signed in now is the one whose history loads.
     */
    public static UserAppointmentHistoryRemoteDataSource getInstance(@NonNull String userId, @NonNull String hash) {
        if (INSTANCE == null) {
            synchronized (UserAppointmentHistoryRemoteDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserAppointmentHistoryRemoteDataSource(userId, hash);
                }
            }
        }
        INSTANCE.userId = userId;
        INSTANCE.hash = hash;
        return INSTANCE;
    }

    @Override
    public void getAppointments(@NonNull final LoadUserAppointmentsHistoryCallback callback) {
        // A new service proxy is built from the shared client on each call. The request runs
        // asynchronously through enqueue, so this method returns before either callback fires.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<UserAppointmentHistoryResponse> call = apiService.getUserAppointmentHistory(userId,hash);

        call.enqueue(new Callback<UserAppointmentHistoryResponse>() {
            @Override
            public void onResponse(Call<UserAppointmentHistoryResponse> call, Response<UserAppointmentHistoryResponse> response) {
                try{
                    // A null body makes this line throw NullPointerException, which the catch
                    // below turns into onAppointmentsDataNotAvailable.
                    if (response.body().getError()!=null) {
                        // getError returns a boxed Boolean, so it is null-checked above before
                        // being unboxed here.
                        if (!response.body().getError()){
                            List<UserAppointmentHistoryResultResponse> appointments = response.body().getResult();
                            if (appointments != null && !appointments.isEmpty()) {
                                callback.onAppointmentsLoaded(appointments);
                                Log.e(TAG, "onResponse: " +appointments.size());
                            } else {
                                callback.onAppointmentsDataNotAvailable();
                            }
                        }else {
                            callback.onAppointmentsDataNotAvailable();
                        }
                    } else {
                        callback.onAppointmentsDataNotAvailable();
                    }

                }catch (NullPointerException e){
                    e.printStackTrace();
                    callback.onAppointmentsDataNotAvailable();
                }

            }

            @Override
            public void onFailure(Call<UserAppointmentHistoryResponse> call, Throwable t) {
                // Network or conversion failures give the same outcome as an empty result, so
                // callers cannot tell the two apart.
                callback.onAppointmentsDataNotAvailable();
            }
        });

    }

    @Override
    public void refreshAppointments() {

    }
}
