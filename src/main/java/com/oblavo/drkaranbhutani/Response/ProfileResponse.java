/*
 * Gson maps the update reply's snake_case keys onto camelCase fields, and each getter and setter
 * only reads or writes one field, with no checks or conversion.
 */
package com.oblavo.drkaranbhutani.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the profile update reply: the user's fields as stored after the update. age holds
 * whatever the profile screen sent as age (its date of birth text).
 */
public class ProfileResponse {

    /**
     * error is a Boolean wrapper, so a reply that lacks the key leaves it null rather than false.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * The phone number is kept as text, so leading zeros or a plus sign survive unchanged.
     */
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * A String rather than a number, so date-of-birth text passes through Gson unparsed.
     */
    @SerializedName("age")
    @Expose
    private String age;
    /**
     * Free text copied from the reply; no set of allowed values is enforced here.
     */
    @SerializedName("sex")
    @Expose
    private String sex;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
