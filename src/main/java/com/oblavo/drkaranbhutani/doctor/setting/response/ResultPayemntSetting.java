/*
 * Gson model of the "payemnt_setting" group in GetSettingResponse: an id, a title and a status
 * number, each taken from the JSON key in its @SerializedName. The other three setting groups
 * carry the same fields.
 */
package com.oblavo.drkaranbhutani.doctor.setting.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultPayemntSetting {
    @SerializedName("status_id")
    @Expose
    private Integer statusId;
    @SerializedName("setting_title")
    @Expose
    private String settingTitle;
    /**
     * Stays null if the key is absent, because it is a boxed Integer; test for null before
     * unboxing.
     */
    @SerializedName("setting_status")
    @Expose
    private Integer settingStatus;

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

    public Integer getSettingStatus() {
        return settingStatus;
    }

    public void setSettingStatus(Integer settingStatus) {
        this.settingStatus = settingStatus;
    }
}
