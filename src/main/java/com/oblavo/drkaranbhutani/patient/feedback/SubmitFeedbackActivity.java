/*
 * Lets the signed-in user type feedback and post it to the server. init reads the stored phone
 * number and builds the request hash once. A tap on the submit button checks for a network and
 * non-blank text, shows a progress dialog and calls FeedbackTask. Its Retrofit callback reports
 * the outcome by toast, clears the field on success and dismisses the dialog.
 */
package com.oblavo.drkaranbhutani.patient.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    Button btn_register;
    EditText edt_feedback;
    String number;
    SqliteHandler sqliteHandler;
    ProgressDialog pd;
    String url, hashkey, hash;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        context = this;
        init();
    }

    public void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.feedback);

        sqliteHandler = new SqliteHandler(context);
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        // Read once from the local user record and sent as the author of every submission made
        // from this screen.
        number = user.get("phone_number");

        // This uses the same hashing scheme as the list screen but over this endpoint's URL, so
        // the two screens send different hashes.
        url = ApiClient.getClient().baseUrl() + "api/User_feedback/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashkey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashkey);

        edt_feedback = (EditText) findViewById(R.id.edt_feedback);

        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_register) {
            if (AppUtils.isNetworkAvailable(context)) {
                // The text is trimmed before the emptiness check, so input of only spaces counts
                // as empty and gets an inline error instead of a request.
                if (!edt_feedback.getText().toString().trim().isEmpty()) {
                    pd = new ProgressDialog(context);
                    pd.setIndeterminate(true);
                    pd.setMessage(getResources().getString(R.string.please_wait));
                    pd.show();
                    FeedbackTask();
                } else {
                    edt_feedback.setError("Feedback cannot be empty");
                }
            } else {
                Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                // No dialog is created on this branch. This only cancels one left over from an
                // earlier submit, and the null check covers the case where none has been made yet.
                if (pd != null) {
                    pd.cancel();
                }
            }
        }
    }


    public void FeedbackTask() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The trimmed text is read again here, and it matches what onClick checked because both
        // run during the same click.
        Call<FeedBackResponse> feedbackCall = apiService.postFeedback(number, edt_feedback.getText().toString().trim(), hash);

        feedbackCall.enqueue(new Callback<FeedBackResponse>() {
            @Override
            public void onResponse(Call<FeedBackResponse> call, Response<FeedBackResponse> response) {
                // A null body, from a non-2xx reply or an empty body, goes through onFailure so
                // the user sees the server-error toast and the dialog closes.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (!response.body().getError()) {

                    Toast.makeText(SubmitFeedbackActivity.this, R.string.submitted_successfully, Toast.LENGTH_SHORT).show();
                    // The field is cleared only on success, so after an error the text stays in
                    // place for a retry.
                    edt_feedback.setText("");

                } else {
                    Toast.makeText(SubmitFeedbackActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();

            }

            @Override
            public void onFailure(Call<FeedBackResponse> call, Throwable t) {

                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }
        });
    }


}
