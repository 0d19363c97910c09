/*
 * One payment row read by Gson: the id, amount and date are text, and the status is a boxed
 * Integer.
 */
package com.oblavo.drkaranbhutani.payment.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment. payment_status is 1 for a successful payment; date_added is the date text the app
 * sent with it.
 */
public class UserPaymentHistoryResponseResult {

    @SerializedName("payment_id")
    @Expose
    private String paymentId;
    /**
     * Text, not a number. PaymentActivity submits amounts as whole-rupee text, for example "150"
     * for 15050 paise.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Kept as text; nothing here parses it into a date.
     */
    @SerializedName("date_added")
    @Expose
    private String dateAdded;
    /**
     * Boxed: null when the key is absent, so check it before comparing to an int.
     */
    @SerializedName("payment_status")
    @Expose
    private Integer paymentStatus;
    @SerializedName("error_response")
    @Expose
    private String errorResponse;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Integer getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(Integer paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(String errorResponse) {
        this.errorResponse = errorResponse;
    }
}
