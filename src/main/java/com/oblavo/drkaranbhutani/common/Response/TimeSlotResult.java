package com.oblavo.drkaranbhutani.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One time slot, such as "10:30 AM". time_slot_status is 0 when the slot is free and 1 when an
 * appointment holds it.
 */
public class TimeSlotResult {

    @SerializedName("time_slot")
    @Expose
    private String timeSlot;
    @SerializedName("time_slot_status")
    @Expose
    private Integer timeSlotStatus;

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public Integer getTimeSlotStatus() {
        return timeSlotStatus;
    }

    public void setTimeSlotStatus(Integer timeSlotStatus) {
        this.timeSlotStatus = timeSlotStatus;
    }
}
