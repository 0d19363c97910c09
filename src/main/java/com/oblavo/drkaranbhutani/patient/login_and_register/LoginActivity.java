/*
 * Signs a user in with a ten-digit mobile number and password, then sends them to the patient or
 * doctor home screen. onCreate runs getData first, so the session, the local user store and the
 * request digest exist before init binds views and setListener wires the clicks. A login tap
 * validates the fields, shows a progress dialog and calls LoginTask. LoginTask's Retrofit callback
 * stores the returned profile, marks the session logged in and finishes this screen, and every
 * path through that callback cancels the same dialog. The register and forgot-password links only
 * open their screens on top of this one.
 */
package com.oblavo.drkaranbhutani.patient.login_and_register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.home.DoctorHomeActivity;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends Activity {

    Button btn_login;
    EditText edt_mobile, edt_pass;
    TextView txt_register, txt_forgot_pass;
    Context context;

    String userAccessType;

    SqliteHandler sqliteHandler;

    /**
     * Endpoint address used only as input to the digest; the request itself is built by
     * ApiService.
     */
    String url = "";

    /**
     * hash is the MD5 of url plus the configured secret key, and regiToken is the stored
     * registration token; both are fixed once getData has run.
     */
    String hashkey, regiToken, hash;

    private SessionManager sessionManager;

    /**
     * A new dialog is created for each login attempt, and the callbacks cancel whichever dialog
     * was assigned last.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_acitivity);
        context = this;

        getData();
        init();
        setListener();

    }

    public void getData(){
        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(context);

        // The digest input is the client's base URL plus the login path, so changing the base URL
        // in ApiClient changes the hash sent with every login.
        url = ApiClient.getClient().baseUrl() + "api/Userslogin/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashkey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashkey);
        // Falls back to an empty string when no registration token has been saved, and LoginTask
        // still sends it.
        regiToken = SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("registration_token", "");
    }

    public void init(){

        btn_login = findViewById(R.id.btn_login);

        edt_mobile = findViewById(R.id.edt_mobile);
        edt_pass = findViewById(R.id.edt_pass);

        txt_register = findViewById(R.id.txt_register);
        txt_forgot_pass = findViewById(R.id.txt_forgot_pass);

        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit: the moment the text is exactly 10 characters long, for
                // example when the tenth digit is typed, the cursor moves to the password field.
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
        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
            }
        });

        txt_forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order (empty mobile, length not 10, empty password),
                // and the first one that fails shows its toast and focuses its field, so each tap
                // gives at most one message.
                if (AppUtils.isNetworkAvailable(context)) {
                    if (edt_mobile.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, R.string.enter_mobile, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_mobile);
                    } else if (edt_mobile.getText().toString().length() != 10) {
                        Toast.makeText(context, R.string.enter_correct_mobile, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_mobile);
                    } else if (edt_pass.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(context, R.string.enter_pass, Toast.LENGTH_SHORT).show();
                        requestFocus(edt_pass);
                    } else {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // Only LoginTask's callbacks dismiss this dialog, so it stays up until
                            // the server answers or the call fails.
                            pd = new ProgressDialog(context);
                            pd.setIndeterminate(true);
                            pd.setMessage(getResources().getString(R.string.please_wait));
                            pd.show();
                            LoginTask();
                        } else {
                            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                            pd.cancel();
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The text fields are read when the call is built, so edits made after the tap don't change
     * the request in flight.
     */
    public void LoginTask(){

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        Call<LoginResponse> call = apiService.getLogin(edt_mobile.getText().toString(), edt_pass.getText().toString(), regiToken, hash);

        // Retrofit on Android delivers these callbacks on the main thread, which lets them show
        // toasts and start activities directly.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                 // A non-2xx reply has a null body; it is routed into onFailure so the dialog
                 // still closes, and an HTTP 500, for example, becomes IOException("HTTP 500").
                 if (response.body() == null) {
                     onFailure(call, new IOException("HTTP " + response.code()));
                     return;
                 }
                 // An error flag of false is the only case treated as a successful sign-in; true
                 // is shown as a credentials problem.
                 if (!response.body().getError()) {
                     try {
                         // The login flag is set before the profile is stored, and the catch block
                         // clears it again if any step below throws.
                         sessionManager.setLogin(true);

                         String id = response.body().getId();
                         String Name = response.body().getName();
                         String phonenumber = response.body().getPhoneNumber();
                         String userAccessType = response.body().getUserAccessType();
                         String email = response.body().getEmail();
                         String age = response.body().getAge();
                         String gender = response.body().getSex();
                         String imagePath = response.body().getImageLink();

                         // The profile goes into the local SQLite store, and the image link is
                         // stored in a separate call.
                         sqliteHandler.addUser(Name, phonenumber, id, email, age, gender, userAccessType);
                         sqliteHandler.addImage(imagePath);

                         Intent intent;

                         // access type "1" is a patient, anything else is a doctor
                         if (userAccessType.equalsIgnoreCase("1"))
                             intent = new Intent(context, HomeActivity.class);
                         else
                             intent = new Intent(context, DoctorHomeActivity.class);

                         startActivity(intent);

                     } catch (Exception e) {
                         e.printStackTrace();
                         // No home screen was opened: the sign-in is not taken as done.
                         sessionManager.setLogin(false);
                         // Reuses onFailure for the toast and the dialog cancel, and the return
                         // skips the success toast and finish so the user stays here.
                         onFailure(call, e);
                         return;
                     }

                     Toast.makeText(context, R.string.login_successful, Toast.LENGTH_SHORT).show();

                     // Taking login off the back stack means Back from the home screen does not
                     // land here again.
                     finish();
                } else
                     Toast.makeText(context, R.string.check_your_credential, Toast.LENGTH_SHORT).show();

                 // Reached on both the success and the rejected paths, so the dialog is cancelled
                 // even after finish.
                 pd.cancel();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                 // Handles network errors, bodiless replies and exceptions from the success path
                 // with one server-error message.
                 Toast.makeText(LoginActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                 pd.cancel();
            }
        });

    }

    /**
     * The soft keyboard is forced visible only if the view actually took focus; the mode is set on
     * the whole window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
