/*
 * Holds one feedback entry as Gson parses it from the server's JSON, with each field mapped by
 * @SerializedName to its snake_case key and exposed through plain getters and setters. A key
 * missing from the JSON leaves its field null. FeedbackAdapter reads only the name and feedback
 * text.
 */
package com.oblavo.drkaranbhutani.patient.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFeedbackResult {

    @SerializedName("user_feedback")
    @Expose
    private String userFeedback;
    @SerializedName("app_users_name")
    @Expose
    private String appUsersName;
    @SerializedName("app_users_phone_number")
    @Expose
    private String appUsersPhoneNumber;
    @SerializedName("app_users_email")
    @Expose
    private String appUsersEmail;
    @SerializedName("image")
    @Expose
    private String image;

    public String getUserFeedback() {
        return userFeedback;
    }

    public void setUserFeedback(String userFeedback) {
        this.userFeedback = userFeedback;
    }

    public String getAppUsersName() {
        return appUsersName;
    }

    public void setAppUsersName(String appUsersName) {
        this.appUsersName = appUsersName;
    }

    public String getAppUsersPhoneNumber() {
        return appUsersPhoneNumber;
    }

    public void setAppUsersPhoneNumber(String appUsersPhoneNumber) {
        this.appUsersPhoneNumber = appUsersPhoneNumber;
    }

    public String getAppUsersEmail() {
        return appUsersEmail;
    }

    public void setAppUsersEmail(String appUsersEmail) {
        this.appUsersEmail = appUsersEmail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
