/*
 * Carries the payment list with the reply's error flag and message. UserPaymentHistoryPresenter
 * shows the list only when error is false and result is neither null nor empty.
 */
package com.oblavo.drkaranbhutani.payment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the user's payments, newest first, under "result".
 */
public class UserPaymentHistoryResponse {

    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("error")
    @Expose
    private Boolean error;
    @SerializedName("error_msg")
    @Expose
    private String errorMsg;
    /**
     * Left null when the key is missing, which the presenter handles the same way as an empty
     * list.
     */
    @SerializedName("result")
    @Expose
    private List<UserPaymentHistoryResponseResult> result = null;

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

    public List<UserPaymentHistoryResponseResult> getResult() {
        return result;
    }

    public void setResult(List<UserPaymentHistoryResponseResult> result) {
        this.result = result;
    }
}
