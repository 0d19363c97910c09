/*
 * Carries the server's answer about an appointment's price, which Gson fills from the JSON keys
 * user_verify_status, error, error_msg and appointment_price; each field has a plain getter and
 * setter.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentPriceResponse {

    //response for Price of Appointment


    @SerializedName("user_verify_status")
    @Expose
    private Integer userVerifyStatus;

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

    /**
     * Every field is a boxed type, so a key absent from the JSON leaves its getter returning null
     * rather than false or zero.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("error_msg")
    @Expose
    private String errorMsg;

    @SerializedName("appointment_price")
    @Expose
    private Integer appointmentPrice;

}
