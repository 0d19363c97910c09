/*
 * Completes registration by checking a one-time code against the mobile number that
 * RegisterActivity passes in the "mobile" extra. getData reads that extra and computes the digest
 * before setListener wires the continue button. That button shows a progress dialog and calls
 * VerificationTask. On success the returned profile is stored locally, the session is marked
 * logged in and the patient home screen opens. A rejected code shows a toast and leaves the user
 * here to try again.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends AppCompatActivity {

    private EditText edt_otp;
    private Button btn_continue;

    Context context;
    String OtpVerificationUrl;
    /**
     * Null if the activity was started without the extra; the value is passed to the request
     * unchanged.
     */
    String mobile;
    String hashkey;
    private SessionManager sessionManager;

    SqliteHandler sqliteHandler;

    String hash;

    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verificaiton);

        context = this;

        getData();
        init();
        setListener();

    }

    private void getData(){
        mobile = getIntent().getStringExtra("mobile");
        // Uses the same scheme as login but over the verification path, so this digest differs
        // from the login one.
        OtpVerificationUrl = ApiClient.getClient().baseUrl() + "api/Usersotpverification/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashkey = OtpVerificationUrl+ AppConfig.secretKey;
        hash = AppUtils.md5(hashkey);
        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(getApplicationContext());
    }

    private void init(){
        edt_otp = findViewById(R.id.edt_otp);
        btn_continue = findViewById(R.id.btn_continue);
    }

    private void setListener(){

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code field is not checked locally, so an empty entry is sent to the server
                // and judged there.
                if (AppUtils.isNetworkAvailable(context)){
                    pd = new ProgressDialog(context);
                    pd.setIndeterminate(true);
                    pd.setMessage(getResources().getString(R.string.please_wait));
                    pd.show();
                    VerificationTask();
                }
                else {
                    Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                    // The null check is needed because no dialog exists until a first tap made
                    // with a network connection.
                    if (pd != null)
                        pd.cancel();
                }
            }
        });

    }

    public void VerificationTask(){

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // The code is read from the field when the call is built; the mobile number comes from the
        // intent.
        Call<LoginResponse> call = apiService.getOtpVerification(mobile,edt_otp.getText().toString(), hash);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                 // A null body, as on any non-2xx reply, goes through onFailure, so the user gets
                 // the server-error toast and the dialog is cancelled.
                 if (response.body() == null) {
                     onFailure(call, new IOException("HTTP " + response.code()));
                     return;
                 }
                 if (!response.body().getError()) {

                     // The session is marked logged in as soon as the server accepts the code,
                     // before the profile is saved.
                     sessionManager.setLogin(true);

                     String id = response.body().getId();
                     String Name = response.body().getName();
                     String phonenumber = response.body().getPhoneNumber();
                     String userAccessType = response.body().getUserAccessType();
                     String email = response.body().getEmail();
                     String age = response.body().getAge();
                     String gender = response.body().getSex();
                     String imagePath = response.body().getImageLink();

                     sqliteHandler.addUser(Name, phonenumber, id, email, age, gender, userAccessType);
                     sqliteHandler.addImage(imagePath);

                     // Unlike login, there is no branch on access type: every verified user opens
                     // the patient HomeActivity.
                     Intent intent = new Intent(context, HomeActivity.class);
                     startActivity(intent);

                     Toast.makeText(context, R.string.login_successful, Toast.LENGTH_SHORT).show();

                     finish();
                } else
                     Toast.makeText(OtpVerificationActivity.this, R.string.wrong_otp, Toast.LENGTH_SHORT).show();

                 // Reached after both finish and a wrong code, so the dialog closes in either
                 // case.
                 pd.cancel();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A single message covers network failures and bodiless replies.
                Toast.makeText(OtpVerificationActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.cancel();
            }
        });

    }

}
