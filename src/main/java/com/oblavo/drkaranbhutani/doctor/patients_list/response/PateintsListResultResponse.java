/*
 * Carries one patient row as Gson maps it from the patient-list reply. It has plain getters and
 * setters and no logic, and being Serializable lets a whole row travel as a single value.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One patient of the patient list. Serializable because the list hands it on as an Intent extra.
 * verified_status is 1 when the doctor has verified the patient.
 */
public class PateintsListResultResponse implements Serializable {

    /**
     * All fields use boxed or reference types, so any key missing from the reply leaves its field
     * null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * Age arrives as text, not a number, and is passed on exactly as the server sent it.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("image_link")
    @Expose
    private String imageLink;
    /**
     * Boxed Integer that is null when the key is absent, so read it with a null check before
     * unboxing.
     */
    @SerializedName("verified_status")
    @Expose
    private Integer verifiedStatus;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public Integer getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(Integer verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }
}
