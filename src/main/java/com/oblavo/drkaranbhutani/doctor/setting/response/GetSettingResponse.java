/*
 * Gson model of the settings reply: an error flag and message plus four nested setting groups for
 * payment, feedback, appointment and reschedule. Each field is filled from the JSON key in its
 * @SerializedName, and getters and setters only hold the values. A key absent from the reply
 * leaves its field null, so callers check both the error flag and each group before use.
 */
package com.oblavo.drkaranbhutani.doctor.setting.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSettingResponse {
    /**
     * Boxed Boolean: a missing "error" key gives null rather than false, and unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * The key must stay spelled as "payemnt_setting"; Gson matches it exactly, and a changed
     * string would leave this field null.
     */
    @SerializedName("payemnt_setting")
    @Expose
    private ResultPayemntSetting payemntSetting;
    @SerializedName("feedback_setting")
    @Expose
    private ResultFeedbackSetting feedbackSetting;
    @SerializedName("appointment_setting")
    @Expose
    private ResultAppointmentSetting appointmentSetting;
    @SerializedName("reschedule_setting")
    @Expose
    private ResultRescheduleSetting rescheduleSetting;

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

    public ResultPayemntSetting getPayemntSetting() {
        return payemntSetting;
    }

    public void setPayemntSetting(ResultPayemntSetting payemntSetting) {
        this.payemntSetting = payemntSetting;
    }

    public ResultFeedbackSetting getFeedbackSetting() {
        return feedbackSetting;
    }

    public void setFeedbackSetting(ResultFeedbackSetting feedbackSetting) {
        this.feedbackSetting = feedbackSetting;
    }

    public ResultAppointmentSetting getAppointmentSetting() {
        return appointmentSetting;
    }

    public void setAppointmentSetting(ResultAppointmentSetting appointmentSetting) {
        this.appointmentSetting = appointmentSetting;
    }

    public ResultRescheduleSetting getRescheduleSetting() {
        return rescheduleSetting;
    }

    public void setRescheduleSetting(ResultRescheduleSetting rescheduleSetting) {
        this.rescheduleSetting = rescheduleSetting;
    }
}
