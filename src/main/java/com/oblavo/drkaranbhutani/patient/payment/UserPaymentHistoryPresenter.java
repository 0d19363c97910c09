/*
 * Fetches one user's payments with a single Retrofit call and turns the outcome into view calls:
 * the indicator goes on, then off, then the view gets either the list or the empty state. The view
 * and the user id are fixed at construction. start() can run again to reload, as PaymentActivity
 * does after it records a payment.
 */
package com.oblavo.drkaranbhutani.patient.payment;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.payment.response.UserPaymentHistoryResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's payments from the server and hands the view either the list or the empty
 * state.
 */
public class UserPaymentHistoryPresenter implements UserPaymentHistoryContract.Presenter {

    private final UserPaymentHistoryContract.View mView;
    private final String userId;

    public UserPaymentHistoryPresenter(@NonNull UserPaymentHistoryContract.View view, String userId) {
        // A null view fails here with NullPointerException; userId is not checked and is sent as
        // given.
        mView = Preconditions.checkNotNull(view);
        this.userId = userId;
        // Registers this presenter with the view before any request runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getUserPaymentHistory(userId, AppUtils.generateHashKey(AppConfig.URL_GET_USER_PAYMENT_HISTORY))
                .enqueue(new Callback<UserPaymentHistoryResponse>() {
                    @Override
                    public void onResponse(Call<UserPaymentHistoryResponse> call, Response<UserPaymentHistoryResponse> response) {
                        mView.setLoadingIndicator(false);
                        UserPaymentHistoryResponse body = response.body();
                        // Retrofit gives a null body for a non-2xx reply. That case, an error
                        // flag, or a missing or empty result all lead to the empty state; only a
                        // non-empty list is shown.
                        if (body != null && !body.getError() && body.getResult() != null && !body.getResult().isEmpty()) {
                            mView.showAllPaymentHistory(body.getResult());
                        } else {
                            mView.showNoPaymentHistory();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPaymentHistoryResponse> call, Throwable t) {
                        mView.setLoadingIndicator(false);
                        mView.showNoPaymentHistory();
                    }
                });
    }
}
