/*
 * Fetches the doctor's appointments for today from the remote API with Retrofit and turns the
 * reply into one of the two contract callbacks. Each getAppointments call builds a service from
 * ApiClient, makes a request keyed by the stored mobile and hash, and enqueues it. The response
 * handler then checks the body, the error flag and the list before it chooses a callback.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays.data.remote;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.data.DoctorTodayAppointmentDataSourceContract;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.DoctorAppointmentResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorTodaysAppointmentRemoteDataSource implements DoctorTodayAppointmentDataSourceContract {

    /**
     * Volatile so that the double-checked locking in getInstance hands a fully built object to
     * other threads.
     */
    private static volatile DoctorTodaysAppointmentRemoteDataSource INSTANCE = null;
    private String mobile;
    private String hash;
    private static final String TAG = "userUpcommingAppoint";


    public DoctorTodaysAppointmentRemoteDataSource(String mobile, String hash) {
        this.mobile = mobile;
        this.hash = hash;
    }


    /**
     * The first call fixes mobile and hash. Later calls with other values still get that first
     * instance.
     */
    public static DoctorTodaysAppointmentRemoteDataSource getInstance(@NonNull String mobile, @NonNull String hash) {
        if (INSTANCE == null) {
            synchronized (DoctorTodaysAppointmentRemoteDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DoctorTodaysAppointmentRemoteDataSource(mobile, hash);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void getAppointments(@NonNull final LoadDoctorTodaysAppointmentsCallback callback) {
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // enqueue runs the request off the calling thread and reports back through the Callback
        // below, so this method returns before any result arrives.
        Call<DoctorAppointmentResponse> call = api.getDoctorTodaysAppointments(mobile, hash);

        call.enqueue(new Callback<DoctorAppointmentResponse>() {
            @Override
            public void onResponse(Call<DoctorAppointmentResponse> call, Response<DoctorAppointmentResponse> response) {
                // A response without a parsed body, such as an HTTP 500 with no JSON, is routed
                // through onFailure with an IOException that names the status code.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError()) {
                    List<AppointmentListDoctorAppointmentResponse> appointmentListDoctorAppointmentResponses = response.body().getAppointmentList();

                    // A successful reply with a null or empty list counts as no data, so
                    // onAppointmentsLoaded only ever receives a non-empty list.
                    if (appointmentListDoctorAppointmentResponses == null || appointmentListDoctorAppointmentResponses.isEmpty()) {
                        callback.onAppointmentsDataNotAvailable();
                    } else {
                        callback.onAppointmentsLoaded(appointmentListDoctorAppointmentResponses);
                    }


                } else {
                    callback.onAppointmentsDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<DoctorAppointmentResponse> call, Throwable t) {
                // Network and parsing failures, HTTP errors and an error flag end in the same
                // callback as an empty list.
                callback.onAppointmentsDataNotAvailable();
            }
        });
    }

    @Override
    public void refreshAppointments() {

    }
}
