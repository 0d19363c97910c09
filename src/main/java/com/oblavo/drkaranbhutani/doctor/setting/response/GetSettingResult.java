/*
 * Gson model of one setting entry: an id, a title and separate payment, feedback and appointment
 * status numbers, each filled from the JSON key named in its @SerializedName. The numbers are
 * boxed Integers, so a key missing from the reply stays null and must be checked before unboxing.
 * Accessors only get and set the values.
 */
package com.oblavo.drkaranbhutani.doctor.setting.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSettingResult {

    @SerializedName("status_id")
    @Expose
    private Integer statusId;
    @SerializedName("setting_title")
    @Expose
    private String settingTitle;
    @SerializedName("payment_status")
    @Expose
    private Integer paymentStatus;
    @SerializedName("feedback_status")
    @Expose
    private Integer feedbackStatus;
    /**
     * Gson matches "appointmemnt_status" letter for letter; changing the string would leave this
     * field null.
     */
    @SerializedName("appointmemnt_status")
    @Expose
    private Integer appointmemntStatus;

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public String getSettingTitle() {
        return settingTitle;
    }

    public void setSettingTitle(String settingTitle) {
        this.settingTitle = settingTitle;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public Integer getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(Integer feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public Integer getAppointmemntStatus() {
        return appointmemntStatus;
    }

    public void setAppointmemntStatus(Integer appointmemntStatus) {
        this.appointmemntStatus = appointmemntStatus;
    }
}
