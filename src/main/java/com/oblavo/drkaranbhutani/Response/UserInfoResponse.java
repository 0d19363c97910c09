/*
 * Gson maps one flat reply object onto these fields, snake_case keys to camelCase names, and each
 * getter and setter reads or writes a single field with no conversion. UserNotificationResponse
 * inherits every field and accessor, so adding, renaming or retyping one here changes both models
 * at once.
 */
package com.oblavo.drkaranbhutani.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the patient and appointment found at a date and time slot. id is the patient's user
 * id, the one the accept call sends back.
 */
public class UserInfoResponse {

    /**
     * error and error_msg form the same envelope as the other replies; the patient fields are
     * filled only when the reply carries their keys.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * An Integer rather than an int, so a reply without the id key leaves it null instead of 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("problem")
    @Expose
    private String problem;
    @SerializedName("age")
    @Expose
    private String age;
    /**
     * The appointment date and the time slot stay as the server's text; nothing here parses them,
     * so a format change on the server passes straight through to callers.
     */
    @SerializedName("user_appointment_date")
    @Expose
    private String userAppointmentDate;
    @SerializedName("time_slot")
    @Expose
    private String timeSlot;
    /**
     * Gson matches the annotation value literally, so it must stay spelled report_attechment, as
     * in the reply; a different spelling would leave the field null.
     */
    @SerializedName("report_attechment")
    @Expose
    private String reportAttechment;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Kept as text, so leading zeros or a plus sign in the number are preserved.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getReportAttechment() {
        return reportAttechment;
    }

    public void setReportAttechment(String reportAttechment) {
        this.reportAttechment = reportAttechment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
