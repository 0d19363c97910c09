/*
 * Carries the error flag, server message and feedback rows that Gson reads from the reply. The
 * class adds no logic and keeps the rows in the order they arrive.
 */
package com.oblavo.drkaranbhutani.patient.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the feedback list, newest first, under "result".
 */
public class GetFeedbackResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Null when the reply lacks result, rather than an empty list.
     */
    @SerializedName("result")
    @Expose
    private List<GetFeedbackResult> result = null;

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

    public List<GetFeedbackResult> getResult() {
        return result;
    }

    public void setResult(List<GetFeedbackResult> result) {
        this.result = result;
    }
}
