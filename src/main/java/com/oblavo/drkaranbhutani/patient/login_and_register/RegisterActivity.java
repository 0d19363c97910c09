/*
 * Collects a name, a ten-digit mobile number and a password, submits them as a new account, and
 * then hands off to OTP verification. onCreate binds the views and listeners, then getToken fills
 * in the digest and the registration token used by the request. A register tap checks the fields,
 * shows a progress dialog and calls RegisterTask. A successful reply opens OtpVerificationActivity
 * with the mobile number and closes this screen, and a rejection shows the "taken" message. The
 * login link switches back to LoginActivity and finishes this screen.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";
    Button btn_register;
    TextView txt_login;
    EditText edt_mobile, edt_pass, edt_name;
    Context context;

    /**
     * Used only as input to the digest; the request itself goes through ApiService.getRegister.
     */
    String RegisterUrl = "";

    String hash;
    String regiToken;

    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_registration);

        init();
        setListener();
        // Runs last but still inside onCreate, so hash and regiToken are set before any click
        // can be handled.
        getToken();

    }

    public void getToken(){
        // The digest is taken over the base URL plus the versioned registration path, followed by
        // the secret key.
        RegisterUrl = ApiClient.getClient().baseUrl()+ "api/Usersreg_v1/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/" ;
        String hashkey = RegisterUrl + AppConfig.secretKey;
        hash = AppUtils.md5(hashkey);
        // Empty string when no registration token is stored; it is still sent with the
        // registration.
        regiToken = SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("registration_token","");

    }

    public void init(){

        btn_register = findViewById(R.id.btn_register);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_pass = findViewById(R.id.edt_pass);
        edt_name = findViewById(R.id.edt_name);

        txt_login = findViewById(R.id.txt_login);

        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same behaviour as on the login screen: reaching exactly 10 characters moves
                // focus to the password field.
                if (charSequence.toString().length() == 10) {
                    requestFocus(edt_pass);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    public void setListener(){

        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                // Finishing here stops the register and login screens from piling up as the user
                // switches between them.
                finish();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.isNetworkAvailable(context)){
                    // Checks run in the order name, empty mobile, mobile length, password, and
                    // only the first failure is reported.
                    if (edt_name.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, R.string.enter_name, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_name);
                    }
                    else if (edt_mobile.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, R.string.enter_mobile, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_mobile);
                    }
                    else if (edt_mobile.getText().toString().length()!=10){
                        Toast.makeText(context, R.string.enter_correct_mobile, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_mobile);
                    }
                    else if (edt_pass.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, R.string.enter_pass, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_pass);
                    }
                    else {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // A new dialog for each attempt; it is dismissed only by
                            // RegisterTask's callbacks.
                            pd = new ProgressDialog(context);
                            pd.setIndeterminate(true);
                            pd.setMessage(getResources().getString(R.string.please_wait));
                            pd.show();
                            RegisterTask();
                        }
                        else {
                            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                            pd.cancel();
                        }
                    }
                }
                else {
                    Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void RegisterTask(){

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // Held in a final local so the anonymous callback can read the exact number that was
        // submitted.
        final String mobile = edt_mobile.getText().toString();
        Call<RegistrationResponse> call = apiService.getRegister(edt_name.getText().toString(),mobile, edt_pass.getText().toString(), regiToken, hash);

        call.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                 // A null body, as on any non-2xx reply, is handled by onFailure so the dialog
                 // still closes.
                 if (response.body() == null) {
                     onFailure(call, new IOException("HTTP " + response.code()));
                     return;
                 }
                 // Any true error flag, whatever its cause on the server, is shown to the user as
                 // the "taken" message.
                 if (!response.body().getError()) {
                     Intent intent = new Intent(context, OtpVerificationActivity.class);
                     // The number registered goes to OTP verification, even if the field was
                     // edited during the request.
                     intent.putExtra("mobile", mobile);
                     startActivity(intent);
                     Toast.makeText(RegisterActivity.this, R.string.confirm_otp, Toast.LENGTH_SHORT).show();
                     // Closing the form means Back from the OTP screen does not return to
                     // registration.
                     finish();
                } else
                     Toast.makeText(RegisterActivity.this, R.string.taken, Toast.LENGTH_SHORT).show();

                 // Runs on both the success and the rejection paths, so the dialog is cancelled
                 // after finish as well.
                 pd.cancel();
            }
            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                // Reports network failures and bodiless replies alike as a server error.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.cancel();
            }
        });

    }

    /**
     * Same as the login screen's helper: the keyboard is forced visible only when focus was
     * granted.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
