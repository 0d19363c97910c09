/*
 * Carries only the error flag and its message; the reply holds no other data.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to the doctor accepting or rejecting an appointment.
 */
public class AppointmentAcceptResponse {

    /**
     * Boxed, so it is null when the reply lacks the key.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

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
}
