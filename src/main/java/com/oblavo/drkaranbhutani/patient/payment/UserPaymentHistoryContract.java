/*
 * The presenter drives the view only through these calls, and the view receives its presenter
 * through the setPresenter it inherits from BaseView.
 */
package com.oblavo.drkaranbhutani.patient.payment;

import android.support.annotation.NonNull;

import com.oblavo.drkaranbhutani.BasePresenter;
import com.oblavo.drkaranbhutani.BaseView;
import com.oblavo.drkaranbhutani.payment.response.UserPaymentHistoryResponseResult;

import java.util.List;

/**
 * View and presenter pair for the signed-in user's payment history.
 */
public interface UserPaymentHistoryContract {

    interface View extends BaseView<Presenter> {

        /**
         * The presenter passes true before its request and false once a reply or a failure
         * arrives.
         */
        void setLoadingIndicator(boolean active);

        void showAllPaymentHistory(List<UserPaymentHistoryResponseResult> paymentHistory);

        void showPaymentHistoryDetail(@NonNull UserPaymentHistoryResponseResult paymentHistory);

        void showNoPaymentHistory();

    }

    interface Presenter extends BasePresenter {

    }
}
