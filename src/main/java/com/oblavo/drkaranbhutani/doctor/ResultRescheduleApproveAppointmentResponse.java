/*
 * Gson maps six string keys of the nested result object onto fields, and each getter and setter
 * reads or writes one of them without validation or conversion.
 */
package com.oblavo.drkaranbhutani.doctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The patient of a reschedule request and the time slot asked for.
 */
public class ResultRescheduleApproveAppointmentResponse {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Age stays text, so no number parsing happens and odd values pass through unchanged.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The mobile number is a string, so leading zeros and a plus sign are kept.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("problem")
    @Expose
    private String problem;
    /**
     * The requested slot is plain text; comparing it with other slots is a string comparison, with
     * no time parsing here.
     */
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }
}
