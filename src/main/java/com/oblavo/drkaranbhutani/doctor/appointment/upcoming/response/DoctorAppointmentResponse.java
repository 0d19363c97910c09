/*
 * Holds the parsed reply of an appointments request: an error flag, a server message and the
 * appointment rows. Gson fills each field from the key named in its annotation, and callers read
 * the values through the getters.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the doctor's appointments for today or for the coming days, under
 * "appointment_list".
 */
public class DoctorAppointmentResponse {

    /**
     * Boxed, so it stays null when the reply has no error key.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Starts null and stays null unless the reply carries appointment_list.
     */
    @SerializedName("appointment_list")
    @Expose
    private List<AppointmentListDoctorAppointmentResponse> appointmentList = null;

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

    public List<AppointmentListDoctorAppointmentResponse> getAppointmentList() {
        return appointmentList;
    }

    public void setAppointmentList(List<AppointmentListDoctorAppointmentResponse> appointmentList) {
        this.appointmentList = appointmentList;
    }
}
