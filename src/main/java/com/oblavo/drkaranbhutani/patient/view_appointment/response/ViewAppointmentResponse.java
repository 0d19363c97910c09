/*
 * Pairs the list of coming appointments with the reply's error flag and message, read by Gson from
 * the JSON reply.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the user's coming appointments, under "result".
 */
public class ViewAppointmentResponse {

    /**
     * Null when the key is absent.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Null rather than empty when the reply has no result key; check both before showing the list.
     */
    @SerializedName("result")
    @Expose
    private List<ViewAppointmentResult> result = null;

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

    public List<ViewAppointmentResult> getResult() {
        return result;
    }

    public void setResult(List<ViewAppointmentResult> result) {
        this.result = result;
    }
}
