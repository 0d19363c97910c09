/*
 * onClick checks the network, then that the title and the description are not blank after
 * trimming, and only then shows a progress dialog and calls AddNotificationTask. The task sends
 * the trimmed texts with a hash key made from the create-notification URL, and Retrofit runs the
 * callback on the main thread, as ApiClient sets up. A reply with no body is handed to onFailure,
 * so the dialog closes and the server-error toast shows on that path too.
 */
package com.oblavo.drkaranbhutani.common.activity;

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
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the doctor post a notice with a title and a description; on success it returns to the list.
 */
public class AddNotificationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate so the anonymous callback can build toasts with it.
     */
    Context context;
    EditText edt_title, edt_description;
    Button btn_submit;
    /**
     * A new dialog is made for each valid submit; the callback dismisses the one this field holds,
     * so it is set before AddNotificationTask runs.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notification);
        context = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_notifications);

        edt_title = findViewById(R.id.edt_title);
        edt_description = findViewById(R.id.edt_description);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // The checks stop at the first failure: with no network and a blank title, only the
        // network toast appears.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
        } else if (edt_title.getText().toString().trim().isEmpty()) {
            edt_title.setError("Title cannot be empty");
        } else if (edt_description.getText().toString().trim().isEmpty()) {
            edt_description.setError("Description cannot be empty");
        } else {
            pd = new ProgressDialog(context);
            pd.setIndeterminate(true);
            pd.setMessage(getResources().getString(R.string.please_wait));
            pd.show();
            AddNotificationTask();
        }
    }

    public void AddNotificationTask() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The fields are read and trimmed again here, so the request carries what they hold when
        // it is built.
        Call<CommonResponse> call = apiService.createNotificationUpdate(edt_title.getText().toString().trim(),
                edt_description.getText().toString().trim(), AppUtils.generateHashKey(AppConfig.URL_CREATE_NOTIFICATION));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Retrofit gives a null body for a non-success status; passing the HTTP code to
                // onFailure reuses its dismiss and toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                pd.dismiss();
                // On success finish closes this screen; on an error the screen stays with the
                // typed text, so the user can submit again.
                if (!response.body().getError()) {
                    Toast.makeText(context, R.string.submitted_successfully, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Retrofit also calls this for network errors and replies Gson cannot parse.
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }
}
