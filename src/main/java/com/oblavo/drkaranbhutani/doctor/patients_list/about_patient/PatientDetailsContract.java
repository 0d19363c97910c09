/*
 * Pairs the presenter and view interfaces for the patient detail screen. The presenter produces a
 * patient record, and the view receives it through showPatientDetails.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.about_patient;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;

public class PatientDetailsContract {
    interface Presenter extends BasePresenter {
        void loadUserDetails();

    }

    public interface View extends BaseView<Presenter> {

        void showPatientDetails(@NonNull PateintsListResultResponse pateintsListResultResponse);
    }
}
