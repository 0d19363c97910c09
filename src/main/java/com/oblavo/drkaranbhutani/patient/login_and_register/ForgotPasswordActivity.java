/*
 * Drives password reset from one screen. Every button first checks the network and a 10-character
 * mobile number, and then the step for that button runs against the shared ApiService. Sending the
 * code reveals the code section, a verified code reveals the password section, and a saved
 * password finishes the activity. The sections appear only in that order, but each button re-reads
 * the mobile field, so the number can change between steps. One ProgressDialog field holds the
 * dialog of the latest request, and that request's callback cancels it.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Response.ChangePasswordResponse;
import com.oblavo.drkaranbhutani.Response.ForgotPasswordResponse;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Resets a forgotten password in three steps: the mobile gets a code, the code is verified, then
 * the new password is saved and the screen returns to sign-in.
 */
public class ForgotPasswordActivity extends Activity implements View.OnClickListener {

    EditText edt_mobile, edt_otp, edt_pass;
    Button btn_send_otp, btn_verify_otp, btn_change_password;
    LinearLayout ll_otp, ll_password;
    Context context;
    ProgressDialog pd;
    /**
     * Created once in onCreate and shared by all three requests.
     */
    ApiService apiService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context = this;
        apiService = ApiClient.getClient().create(ApiService.class);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_otp = findViewById(R.id.edt_otp);
        edt_pass = findViewById(R.id.edt_pass);
        ll_otp = findViewById(R.id.ll_otp);
        ll_password = findViewById(R.id.ll_password);
        btn_send_otp = findViewById(R.id.btn_send_otp);
        btn_verify_otp = findViewById(R.id.btn_verify_otp);
        btn_change_password = findViewById(R.id.btn_change_password);
        btn_send_otp.setOnClickListener(this);
        btn_verify_otp.setOnClickListener(this);
        btn_change_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The network and mobile checks run for every button, the change-password button included.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = edt_mobile.getText().toString();
        if (mobile.isEmpty()) {
            Toast.makeText(context, R.string.enter_mobile, Toast.LENGTH_SHORT).show();
            edt_mobile.requestFocus();
            return;
        }
        // Only the length is checked. For example, "98765 4321" has 10 characters and passes,
        // while "987654321" has 9 and fails.
        if (mobile.length() != 10) {
            Toast.makeText(context, R.string.enter_correct_mobile, Toast.LENGTH_SHORT).show();
            edt_mobile.requestFocus();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_send_otp:
                showProgress();
                // Each call sends a key generated from its own URL constant.
                apiService.getForgotPassword(mobile, AppUtils.generateHashKey(AppConfig.URL_FORGOT_PASSWORD))
                        .enqueue(new Callback<ForgotPasswordResponse>() {
                            @Override
                            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                                // Only the success branch reveals the code section. On error the
                                // user can press send again.
                                if (!response.body().getError()) {
                                    Toast.makeText(context, R.string.confirm_otp, Toast.LENGTH_SHORT).show();
                                    ll_otp.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, R.string.check_your_credential, Toast.LENGTH_SHORT).show();
                                }
                                pd.cancel();
                            }

                            @Override
                            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                                serverError();
                            }
                        });
                break;
            case R.id.btn_verify_otp:
                showProgress();
                // The code is sent as typed along with the mobile, and an empty code is not
                // checked before the call.
                apiService.getForgotPasswordOtp(mobile, edt_otp.getText().toString(), AppUtils.generateHashKey(AppConfig.URL_FORGOT_PASSWORD_OTP))
                        .enqueue(new Callback<LoginResponse>() {
                            @Override
                            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                                if (!response.body().getError()) {
                                    // A verified code only reveals the password section, and
                                    // nothing from the reply is kept.
                                    ll_password.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(context, R.string.wrong_otp, Toast.LENGTH_SHORT).show();
                                }
                                pd.cancel();
                            }

                            @Override
                            public void onFailure(Call<LoginResponse> call, Throwable t) {
                                serverError();
                            }
                        });
                break;
            case R.id.btn_change_password:
                // Only this step checks the password field, and only for emptiness.
                if (edt_pass.getText().toString().isEmpty()) {
                    Toast.makeText(context, R.string.enter_pass, Toast.LENGTH_SHORT).show();
                    edt_pass.requestFocus();
                    return;
                }
                showProgress();
                apiService.getchangePassword(mobile, edt_pass.getText().toString(), AppUtils.generateHashKey(AppConfig.URL_CHANGE_PASSWORD))
                        .enqueue(new Callback<ChangePasswordResponse>() {
                            @Override
                            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                                // The dialog is cancelled before finish(), so it is not left
                                // showing over a closing activity.
                                pd.cancel();
                                if (!response.body().getError()) {
                                    Toast.makeText(context, R.string.password_changed, Toast.LENGTH_SHORT).show();
                                    // Back to the sign-in screen, which started this one.
                                    finish();
                                } else {
                                    Toast.makeText(context, R.string.try_again, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                                serverError();
                            }
                        });
                break;
        }
    }

    /**
     * Each request builds a new dialog and stores it in pd, so the callback or serverError() can
     * cancel it.
     */
    private void showProgress() {
        pd = new ProgressDialog(context);
        pd.setIndeterminate(true);
        pd.setMessage(getResources().getString(R.string.please_wait));
        pd.show();
    }

    /**
     * All three onFailure handlers use this. It cancels whichever dialog pd holds at that moment.
     */
    private void serverError() {
        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        pd.cancel();
    }
}
