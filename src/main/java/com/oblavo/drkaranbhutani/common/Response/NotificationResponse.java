/*
 * Gson reads the error envelope and turns each element of the blog_list array into one
 * NotificationResultResponse, keeping the array's order in the list.
 */
package com.oblavo.drkaranbhutani.common.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the notice list, newest first, under "blog_list".
 */
public class NotificationResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * The explicit null start means a reply without blog_list gives a null list, not an empty one,
     * so a caller iterating it has to check for null first.
     */
    @SerializedName("blog_list")
    @Expose
    private List<NotificationResultResponse> blogList = null;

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

    public List<NotificationResultResponse> getBlogList() {
        return blogList;
    }

    public void setBlogList(List<NotificationResultResponse> blogList) {
        this.blogList = blogList;
    }
}
