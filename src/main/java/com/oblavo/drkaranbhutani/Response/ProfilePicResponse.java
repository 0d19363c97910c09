/*
 * Gson fills the three fields from the upload reply by the JSON keys named in the annotations, and
 * each getter or setter reads or writes one field without checks.
 */
package com.oblavo.drkaranbhutani.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the picture upload reply. image_link is the URL the uploaded picture is served at.
 */
public class ProfilePicResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Gson leaves a field untouched when its key is absent, so a reply without image_link makes
     * getImageLink return null.
     */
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

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
