/*
 * Gson maps a user-status reply onto this holder: schedule text, verification status, error flag
 * and message, and appointment price. SettingActivity asks for it when no price is cached, and
 * stores price and status only when both came back non-null.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifiedUserStatusResponse {
    @SerializedName("doctor_schedule")
    @Expose
    private String doctorSchedule;
    /**
     * The Integer and Boolean fields are boxed and stay null when their key is absent, so a caller
     * that unboxes getError or one of the integers without a check throws NullPointerException on
     * such a reply.
     */
    @SerializedName("user_verify_status")
    @Expose
    private Integer userVerifyStatus;
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("appointment_price")
    @Expose
    private Integer appointmentPrice;

    public String getDoctorSchedule() {
        return doctorSchedule;
    }

    public void setDoctorSchedule(String doctorSchedule) {
        this.doctorSchedule = doctorSchedule;
    }

    public Integer getUserVerifyStatus() {
        return userVerifyStatus;
    }

    public void setUserVerifyStatus(Integer userVerifyStatus) {
        this.userVerifyStatus = userVerifyStatus;
    }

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

    public Integer getAppointmentPrice() {
        return appointmentPrice;
    }

    public void setAppointmentPrice(Integer appointmentPrice) {
        this.appointmentPrice = appointmentPrice;
    }
}
