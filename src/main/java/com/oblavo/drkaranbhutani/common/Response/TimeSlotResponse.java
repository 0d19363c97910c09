package com.oblavo.drkaranbhutani.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a date's time slots, under "slot". An empty list means the doctor does not work
 * that day.
 */
public class TimeSlotResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("slot")
    @Expose
    private List<TimeSlotResult> slot = null;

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

    public List<TimeSlotResult> getSlot() {
        return slot;
    }

    public void setSlot(List<TimeSlotResult> slot) {
        this.slot = slot;
    }
}
