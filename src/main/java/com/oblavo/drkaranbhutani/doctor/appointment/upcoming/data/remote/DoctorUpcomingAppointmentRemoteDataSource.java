/*
 * Fetches the doctor's upcoming appointments over the network with Retrofit, sending the mobile
 * number and hash the instance was built with. getAppointments enqueues the request and turns each
 * outcome into one of the two callback methods. A non-empty list goes to onAppointmentsLoaded. A
 * missing body, an error flag, a null or empty list and a transport failure all become
 * onAppointmentsDataNotAvailable. getInstance shares one lazily created instance.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data.remote;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.data.DoctorUpcomingAppointmentDataSourceContract;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.DoctorAppointmentResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DoctorUpcomingAppointmentRemoteDataSource implements DoctorUpcomingAppointmentDataSourceContract {

    private static final String TAG = "userUpcommingAppoint";
    private String hash;
    private String mobile;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DoctorUpcomingAppointmentRemoteDataSource INSTANCE;

    public DoctorUpcomingAppointmentRemoteDataSource(String mobile, String hash) {
        this.mobile = mobile;
        this.hash = hash;
    }

    /**
     * The first call fixes mobile and hash, and later calls return that instance whatever they
     * pass.
     */
    public static DoctorUpcomingAppointmentRemoteDataSource getInstance(@NonNull String mobile, @NonNull String hash) {
        if (INSTANCE == null) {
            synchronized (DoctorUpcomingAppointmentRemoteDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DoctorUpcomingAppointmentRemoteDataSource(mobile, hash);
                }

            }
        }
        return INSTANCE;

    }

    @Override
    public void getAppointments(@NonNull final LoadDoctorUpcomingAppointmentsCallback callback) {
        // A new client service proxy is created on every call. The request runs asynchronously,
        // and on Android Retrofit delivers the callback on the main thread.
        Retrofit retrofit = ApiClient.getClient();
        ApiService service = retrofit.create(ApiService.class);
        Call<DoctorAppointmentResponse> call = service.getDoctorUpcomingAppointments(mobile, hash);
        call.enqueue(new Callback<DoctorAppointmentResponse>() {
            @Override
            public void onResponse(Call<DoctorAppointmentResponse> call, Response<DoctorAppointmentResponse> response) {
                if (response.body() == null) {
                    // A response without a parsable body is routed to onFailure, so it is reported
                    // exactly like a network error.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // When the body reports an error, it is reported as no data.
                if (!response.body().getError()) {
                    List<AppointmentListDoctorAppointmentResponse> appointments = response.body().getAppointmentList();
                    // A null or empty list counts as no data, so onAppointmentsLoaded only ever
                    // receives a non-empty list.
                    if (appointments == null || appointments.isEmpty()) {
                        callback.onAppointmentsDataNotAvailable();
                    } else {
                        callback.onAppointmentsLoaded(appointments);
                    }
                } else {
                    callback.onAppointmentsDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<DoctorAppointmentResponse> call, Throwable t) {
                // The throwable is not inspected, so every failure becomes the same no-data
                // signal.
                callback.onAppointmentsDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshAppointments() {

    }
}
