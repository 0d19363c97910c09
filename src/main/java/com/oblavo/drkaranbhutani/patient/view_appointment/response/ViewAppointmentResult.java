/*
 * Holds one coming appointment as read by Gson, with the numeric ids and the status as boxed
 * Integers and the rest as text. It is passed between screens by Java serialization.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coming appointment. id is the booking user's id, which the reschedule call sends back as
 * user_id. appointment_status: 1 confirmed, 2 pending, 3 reschedule pending. Serializable because it
 * travels between screens as an Intent extra.
 */
public class ViewAppointmentResult implements Serializable {

    /**
     * Not the appointment's key; appointmentId below is. Boxed, so a missing key leaves null, and
     * unboxing it to int throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * All field types are Serializable, so the object goes into an Intent extra as it is. No
     * serialVersionUID is declared, so changing the fields changes the computed one.
     */
    @SerializedName("appointment_id")
    @Expose
    private Integer appointmentId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("problem")
    @Expose
    private String problem;
    /**
     * Date text is kept as sent, with no parsing here.
     */
    @SerializedName("user_appointment_date")
    @Expose
    private String userAppointmentDate;
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;
    /**
     * Boxed: a missing key gives null, and a switch or an int comparison on null throws, so check
     * for null first.
     */
    @SerializedName("appointment_status")
    @Expose
    private Integer appointmentStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(Integer appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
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
}
