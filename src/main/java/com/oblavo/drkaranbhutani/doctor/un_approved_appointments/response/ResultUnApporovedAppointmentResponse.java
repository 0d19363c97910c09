/*
 * Gson model for one entry in the server's list of unapproved appointments. Each field is filled
 * from the JSON key named in its SerializedName annotation. The class is Serializable, so an entry
 * can go through Java serialization, for example as an Intent extra.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultUnApporovedAppointmentResponse implements Serializable {

    /**
     * All numeric and flag fields use boxed types, so a key missing from the JSON leaves the field
     * null; check for null before unboxing.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * Expose only matters when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; otherwise these fields are mapped either way.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The date and the time slot are kept as the raw strings the server sends; nothing here parses
     * or validates them.
     */
    @SerializedName("user_appointment_date")
    @Expose
    private String userAppointmentDate;
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;
    /**
     * Both status fields are integer codes passed through exactly as received; this class gives
     * them no meaning.
     */
    @SerializedName("time_slot_status")
    @Expose
    private Integer timeSlotStatus;
    @SerializedName("appointment_status")
    @Expose
    private Integer appointmentStatus;
    @SerializedName("is_reschedule")
    @Expose
    private Boolean isReschedule;
    @SerializedName("problem")
    @Expose
    private String problem;
    /**
     * The appointment's own id, separate from userId, which is read from user_id.
     */
    @SerializedName("appointment_id")
    @Expose
    private Integer appointmentId;

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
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

    public Integer getTimeSlotStatus() {
        return timeSlotStatus;
    }

    public void setTimeSlotStatus(Integer timeSlotStatus) {
        this.timeSlotStatus = timeSlotStatus;
    }

    public Integer getAppointmentStatus() {
        return appointmentStatus;
    }

    public void setAppointmentStatus(Integer appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public Boolean getIsReschedule() {
        return isReschedule;
    }

    public void setIsReschedule(Boolean isReschedule) {
        this.isReschedule = isReschedule;
    }

    public Integer getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(Integer appointmentId) {
        this.appointmentId = appointmentId;
    }
}
