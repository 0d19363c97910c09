/*
 * Gson maps a patients-list reply onto this holder: the "error" flag and the "pateints_list"
 * array, with each array element becoming a PateintsListResultResponse.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintientListResponse {
    @SerializedName("error")
    @Expose
    private Boolean error;
    /**
     * The list starts as null, so a reply without the "pateints_list" key makes getPateintsList
     * return null, not an empty list.
     */
    @SerializedName("pateints_list")
    @Expose
    private List<PateintsListResultResponse> pateintsList = null;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public List<PateintsListResultResponse> getPateintsList() {
        return pateintsList;
    }

    public void setPateintsList(List<PateintsListResultResponse> pateintsList) {
        this.pateintsList = pateintsList;
    }
}
