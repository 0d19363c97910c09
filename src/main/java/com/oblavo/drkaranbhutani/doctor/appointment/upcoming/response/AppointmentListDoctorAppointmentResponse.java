/*
 * Gson maps one appointment object's keys onto seven fields; the class has no logic beyond getters
 * and setters. Because it travels as a Serializable Intent extra, every field type must stay
 * serializable, as the Strings and Integer here are.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One appointment in the doctor's lists. Serializable because the list hands it to the details
 * screen as an Intent extra. appointment_status: 1 confirmed, 2 pending, 3 reschedule pending.
 */
public class AppointmentListDoctorAppointmentResponse implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Age is text, so it is shown as sent, with no number parsing.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The date and the time slot stay as the server's strings; nothing here parses or orders them.
     */
    @SerializedName("user_appointment_date")
    @Expose
    private String userAppointmentDate;
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;
    /**
     * An Integer wrapper, so a missing key leaves null; compare it by value after a null check,
     * for example 3 for reschedule pending.
     */
    @SerializedName("appointment_status")
    @Expose
    private Integer appointmentStatus;
    @SerializedName("problem")
    @Expose
    private String problem;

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

    public String getUserAppointmentDate() {
        return userAppointmentDate;
    }

    public void setUserAppointmentDate(String userAppointmentDate) {
        this.userAppointmentDate = userAppointmentDate;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public Integer getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(Integer appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }
}
