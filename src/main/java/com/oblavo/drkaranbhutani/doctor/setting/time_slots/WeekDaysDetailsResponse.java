/*
 * Stores the week-settings reply that Gson fills by the serialized keys. The class only holds the
 * values, and each ResultWeekDaysDetailsResponse in the list describes a single day.
 */
package com.oblavo.drkaranbhutani.doctor.setting.time_slots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the doctor's week: the appointment interval in minutes and one row per weekday.
 */
public class WeekDaysDetailsResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Boxed Integer that stays null when the reply lacks time_interval.
     */
    @SerializedName("time_interval")
    @Expose
    private Integer timeInterval;
    /**
     * Null unless the reply carries time_slot_detail. An empty array gives an empty list.
     */
    @SerializedName("time_slot_detail")
    @Expose
    private List<ResultWeekDaysDetailsResponse> timeSlotDetail = null;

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

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public List<ResultWeekDaysDetailsResponse> getTimeSlotDetail() {
        return timeSlotDetail;
    }

    public void setTimeSlotDetail(List<ResultWeekDaysDetailsResponse> timeSlotDetail) {
        this.timeSlotDetail = timeSlotDetail;
    }
}
