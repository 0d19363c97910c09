/*
 * Gson reads the error envelope and one nested "result" object, not a list, into
 * ResultRescheduleApproveAppointmentResponse, which the getter returns as parsed.
 */
package com.oblavo.drkaranbhutani.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one reschedule request, under "result".
 */
public class RescheduleApproveAppointmentResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * The long name exists only in Java; the JSON key is "result". A reply without that key leaves
     * the getter returning null.
     */
    @SerializedName("result")
    @Expose
    private ResultRescheduleApproveAppointmentResponse resultRescheduleApproveAppointmentResponse;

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

    public ResultRescheduleApproveAppointmentResponse getResultRescheduleApproveAppointmentResponse() {
        return resultRescheduleApproveAppointmentResponse;
    }

    public void setResultRescheduleApproveAppointmentResponse(ResultRescheduleApproveAppointmentResponse resultRescheduleApproveAppointmentResponse) {
        this.resultRescheduleApproveAppointmentResponse = resultRescheduleApproveAppointmentResponse;
    }
}
