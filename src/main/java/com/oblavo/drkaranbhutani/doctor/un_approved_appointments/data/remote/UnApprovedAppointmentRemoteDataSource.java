/*
 * Fetches unapproved appointments from the server through Retrofit and turns the reply into one of
 * the two data source callbacks. getAppointments enqueues the request, so it returns at once and
 * the callback runs later, when the response or the failure arrives. A list is delivered only when
 * the body exists, its error flag is false and the list is non-empty. Every other outcome,
 * including a network failure, becomes onAppointmentsDataNotAvailable.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data.remote;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.data.UnApprovedAppointmentDataSource;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.UnApporovedAppointmentResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnApprovedAppointmentRemoteDataSource implements UnApprovedAppointmentDataSource {

    private static UnApprovedAppointmentRemoteDataSource INSTANCE;

    /**
     * Lazily created singleton. The class has no fields besides INSTANCE, so all callers share one
     * stateless object.
     */
    public static UnApprovedAppointmentRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UnApprovedAppointmentRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getAppointments(@NonNull LoadUnApprovedAppointmentsCallback callback) {
        ApiService apiService;
        apiService = ApiClient.getClient().create(ApiService.class);
        Call<UnApporovedAppointmentResponse> call;
        call = apiService.getUnapprovedAppointments();
        call.enqueue(new Callback<UnApporovedAppointmentResponse>() {
            @Override
            public void onResponse(@NonNull Call<UnApporovedAppointmentResponse> call, @NonNull Response<UnApporovedAppointmentResponse> response) {
                // A missing body, such as the one Retrofit gives for an HTTP error status, is
                // routed through onFailure so both paths end in the same no-data callback.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                UnApporovedAppointmentResponse responseModel = response.body();
                List<ResultUnApporovedAppointmentResponse> unApprovedAppointments = responseModel.getAppointmentList();

                // Example: error false with three entries calls onAppointmentsLoaded with those
                // three. Error false with an empty or null list, or error true, falls through to
                // the no-data call below.
                if (!responseModel.getError()) {
                    boolean isListPresent = unApprovedAppointments != null;
                    if (isListPresent && !unApprovedAppointments.isEmpty()) {
                        callback.onAppointmentsLoaded(unApprovedAppointments);
                        return;
                    }
                }
                callback.onAppointmentsDataNotAvailable();
            }

            @Override
            public void onFailure(@NonNull Call<UnApporovedAppointmentResponse> call, @NonNull Throwable t) {
                callback.onAppointmentsDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshAppointments() {

    }

}
