/*
 * Stores the parsed reply for pending appointments: an error flag, a server message and the rows.
 * Gson fills each field from the key named in its annotation.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the appointments that wait for the doctor: new requests and reschedule requests,
 * under "appointment_list".
 */
public class UnApporovedAppointmentResponse {

    /**
     * Boxed, so it is null when the reply has no error key.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Null when the key is missing, and an empty list when the array is empty.
     */
    @SerializedName("appointment_list")
    @Expose
    private List<ResultUnApporovedAppointmentResponse> appointmentList = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<ResultUnApporovedAppointmentResponse> getAppointmentList() {
        return appointmentList;
    }

    public void setAppointmentList(List<ResultUnApporovedAppointmentResponse> appointmentList) {
        this.appointmentList = appointmentList;
    }
}
