package com.oblavo.drkaranbhutani.doctor.setting.time_slots;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One weekday of the doctor's week. day_id runs from 1 (Monday) to 7 (Sunday), as in WeekDays;
 * times reads "<start> to <end>"; status is 1 when the doctor works that day. Serializable because it
 * goes into the edit dialog's arguments.
 */
public class ResultWeekDaysDetailsResponse implements Serializable {

    @SerializedName("day_id")
    @Expose
    private Integer dayId;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("times")
    @Expose
    private String times;
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getDayId() {
        return dayId;
    }

    public void setDayId(Integer dayId) {
        this.dayId = dayId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
