/*
 * Gson maps the three reply keys onto fields that the getters and setters read and write
 * unchanged.
 */
package com.oblavo.drkaranbhutani.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to switching one doctor setting on or off.
 */
public class SettingResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * success_msg stays null whenever the reply omits it, since Gson leaves absent keys untouched.
     */
    @SerializedName("success_msg")
    @Expose
    private String successMsg;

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

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }
}
