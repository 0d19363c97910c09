/*
 * Holds one patient record and delivers it to a detail view. The constructor registers the
 * presenter with the view. Every start call then sends the same stored record to
 * showPatientDetails, with no network or database access.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.about_patient;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;

public class AboutPatientDetailsPresenter implements PatientDetailsContract.Presenter {

    @NonNull
    private final PatientDetailsContract.View mView;
    private final PateintsListResultResponse pateintsListResultResponse;

    public AboutPatientDetailsPresenter(@NonNull PateintsListResultResponse pateintsListResultResponse, @NonNull PatientDetailsContract.View view) {
        this.pateintsListResultResponse=Preconditions.checkNotNull(pateintsListResultResponse);
        this.mView=Preconditions.checkNotNull(view);
        // Registering from the constructor means the view has its presenter as soon as the
        // presenter exists, and so before any onResume calls start.
        mView.setPresenter(this);
    }
    @Override
    public void start() {
        loadUserDetails();
    }

    @Override
    public void loadUserDetails() {
        // Passes the stored record through unchanged, so repeated calls show the same data.
        mView.showPatientDetails(pateintsListResultResponse);
    }


}
