/*
 * Gson fills these private fields from a login or code-check reply by each @SerializedName key,
 * and the getters and setters give the rest of the app access to them. Every field is a boxed
 * Boolean or a String, so a key missing from the JSON leaves its field null rather than false or
 * empty. The id and the access type both arrive as text, not numbers.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signed-in user, returned by login and by both code checks. user_access_type
 * "1" is a patient, anything else the doctor. age holds the date of birth text the profile stores.
 */
public class LoginResponse {

    /**
     * Boxed Boolean, so it stays null when the reply has no error key, and unboxing it with ! then
     * throws NullPointerException; check for null first.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Compare it as text, for example with equals("1"), because it is a String and not an int.
     */
    @SerializedName("user_access_type")
    @Expose
    private String userAccessType;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("sex")
    @Expose
    private String sex;
    @SerializedName("image_link")
    @Expose
    private String imageLink;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserAccessType() {
        return userAccessType;
    }

    public void setUserAccessType(String userAccessType) {
        this.userAccessType = userAccessType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
