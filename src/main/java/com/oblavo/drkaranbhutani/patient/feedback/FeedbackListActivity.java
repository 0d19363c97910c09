/*
 * Lists feedback fetched from the server and lets the user open SubmitFeedbackActivity from a
 * floating button. init builds the request hash and reads the stored phone number once. Each
 * onResume with a network shows a progress dialog and calls GetFeedbackTask, whose Retrofit
 * callback installs a new FeedbackAdapter or shows an error toast, then closes the dialog. The pd
 * field is shared between onResume and the callback, so each fetch creates the dialog that its own
 * reply later cancels.
 */
package com.oblavo.drkaranbhutani.patient.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackListActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    List<GetFeedbackResult> feedbackResultsList;
    RecyclerView rv_feedback;
    FloatingActionButton fab;
    SqliteHandler sqliteHandler;
    String url, hashkey, hash, mobile;
    FeedbackAdapter feedbackAdapter;
    ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        // Kept so the anonymous callbacks below can use the activity as a Context.
        context = this;

        init();

    }

    public void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.feedback);

        // The hash covers this endpoint URL joined with AppConfig.secretKey and is computed once
        // here. Because the client's base URL is part of the input, changing that URL or this path
        // changes the hash sent with every fetch.
        url = ApiClient.getClient().baseUrl() + "api/Get_feedback/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashkey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashkey);

        sqliteHandler = new SqliteHandler(context);
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        // Read once per activity instance from the locally stored user record; it is the only user
        // detail sent with the request.
        mobile = user.get("phone_number");

        rv_feedback = (RecyclerView) findViewById(R.id.rv_feedback);
        rv_feedback.setLayoutManager(new LinearLayoutManager(this));

        // Hide the add button while scrolling down, show it again when scrolling up
        rv_feedback.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward later items. Checking visibility first
                // avoids re-triggering the animation on every scroll frame. The listener reads
                // fab, which is assigned below; that works because scroll events can only arrive
                // after init returns.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                }
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network no request is made and no dialog appears, so the list keeps whatever
        // adapter an earlier resume of this instance set.
        if (AppUtils.isNetworkAvailable(context)) {
            pd = new ProgressDialog(context);
            pd.setIndeterminate(true);
            pd.setMessage(getResources().getString(R.string.please_wait));
            pd.show();
            // The list is fetched each time the screen comes back, so feedback submitted from the
            // button shows on return.
            GetFeedbackTask();
        } else {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            startActivity(new Intent(context, SubmitFeedbackActivity.class));
        }
    }

    public void GetFeedbackTask() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Only the phone number and the precomputed hash are sent. On Android, enqueue delivers
        // the callback on the main thread, which is why it can touch views directly.
        Call<GetFeedbackResponse> getFeedbackCall = apiService.getFeedback(mobile, hash);

        getFeedbackCall.enqueue(new Callback<GetFeedbackResponse>() {
            @Override
            public void onResponse(Call<GetFeedbackResponse> call, Response<GetFeedbackResponse> response) {
                // Retrofit leaves body null for a non-2xx reply or an empty body. Routing that to
                // onFailure with the HTTP code gives the same toast and dialog cancel as a network
                // error.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // A getError of false means success. A new adapter is built on each fetch rather
                // than updating the old one, so the list mirrors the latest response.
                if (!response.body().getError()) {

                    feedbackResultsList = new ArrayList<>();
                    feedbackResultsList = response.body().getResult();

                    feedbackAdapter = new FeedbackAdapter(context, feedbackResultsList);
                    rv_feedback.setAdapter(feedbackAdapter);

                } else {
                    Toast.makeText(FeedbackListActivity.this, "Something is Misssing", Toast.LENGTH_SHORT).show();
                }
                // Reached after both success and a server-reported error, so the dialog closes on
                // every reply that has a body.
                pd.cancel();
            }

            @Override
            public void onFailure(Call<GetFeedbackResponse> call, Throwable t) {

                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.cancel();


            }
        });
    }

}
