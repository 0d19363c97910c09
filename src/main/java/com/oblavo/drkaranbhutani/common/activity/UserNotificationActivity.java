/*
 * Lists notifications fetched from the server and opens a details screen for the one tapped.
 * onCreate binds the views and runs init, which sets up the action bar, builds the request hash,
 * reads the stored user profile and attaches a vertical layout manager. When the "from_doctor"
 * extra is true, onCreate also shows a button that opens AddNotificationActivity. The list is
 * fetched in onResume rather than onCreate, so it reloads whenever the screen returns to the
 * front, including after adding a notification. Taps arrive through onUserNotificationClicked,
 * which passes the item to UserNotificationDetailsActivity as an extra.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.NotificationResponse;
import com.oblavo.drkaranbhutani.common.Response.NotificationResultResponse;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.adapter.UserNotificationAdater;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserNotificationActivity extends AppCompatActivity implements UserNotificationAdater.UserNotificationTouchListener {

    Context context;
    RecyclerView rv_notifications;
    SqliteHandler sqliteHandler;
    String notificationListUrl, hash, hashKey, userId, phoneNumber;
    ProgressDialog pd;
    UserNotificationAdater userNotificationAdater;
    /**
     * Holds the list from the latest successful response; each success replaces it with the
     * server's list.
     */
    List<NotificationResultResponse> notificationResultResponseList = new ArrayList<>();
    NotificationResultResponse notificationResultResponse;

    /**
     * Filled by ButterKnife.bind in onCreate; init also looks up the same id into
     * rv_notifications, so both fields refer to one RecyclerView.
     */
    @BindView(R.id.rv_user_notification)
    RecyclerView rvUserNotification;
    @BindView(R.id.fab_add_notification)
    FloatingActionButton fabAddNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification);
        // bind must follow setContentView, since it looks the views up in the inflated layout.
        ButterKnife.bind(this);

        context = UserNotificationActivity.this;
        /*Initialize the Activity*/
        init();
        // Only callers that pass true get a visible add button with a click handler; otherwise the
        // extra defaults to false and the button keeps the visibility set in the layout.
        boolean isFromDoctor = getIntent().getBooleanExtra("from_doctor", false);
        if (isFromDoctor) {
            fabAddNotification.setVisibility(View.VISIBLE);
            fabAddNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserNotificationActivity.this, AddNotificationActivity.class));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh dialog is created on each resume that has a network. When offline, a toast is
        // shown and any list already on screen stays.
        if (AppUtils.isNetworkAvailable(context)) {
            pd = new ProgressDialog(context);
            pd.setIndeterminate(true);
            pd.setMessage(getResources().getString(R.string.please_wait));
            pd.show();
            getAllTheUserDataFromServer();
        } else {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {

        /*Setting the Title*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_notifications);
        /*notification list url hash*/
        notificationListUrl = ApiClient.getClient().baseUrl() + "api/Get_blog_list/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        // Signed the same way as the other endpoints: the endpoint URL plus AppConfig.secretKey
        // through AppUtils.md5, sent as the only argument of getAllTheNotification.
        hashKey = notificationListUrl + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);
        sqliteHandler = new SqliteHandler(context);
        // Profile values come from SqliteHandler under the keys "LoggedInUserID" and
        // "phone_number".
        HashMap<String, String> profile = sqliteHandler.getUserDetails();
        userId = profile.get("LoggedInUserID");
        phoneNumber = profile.get("phone_number");


        rv_notifications = (RecyclerView) findViewById(R.id.rv_user_notification);
        //Setting the layout manager
        rv_notifications.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void getAllTheUserDataFromServer() {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<NotificationResponse> call = apiService.getAllTheNotification(hash);
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                // A body-less response is turned into onFailure with its HTTP code, which shows
                // the server-error toast.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The catch covers a missing resource while building the toast. pd.cancel sits
                // after it, so the dialog closes on success, on a server-reported error and on
                // that exception alike.
                try {


                    if (!response.body().getError()) {

                        // The adapter is recreated with the new list on each successful load
                        // rather than being updated.
                        notificationResultResponseList = response.body().getBlogList();
                        userNotificationAdater = new UserNotificationAdater(context, notificationResultResponseList);
                        rv_notifications.setAdapter(userNotificationAdater);
                    } else {

                        Toast.makeText(UserNotificationActivity.this, R.string.error_occured, Toast.LENGTH_SHORT).show();

                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                }
                pd.cancel();

            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.cancel();
            }
        });
    }

    /**
     * Passing the whole item means the details screen needs no request of its own;
     * UserNotificationDetailsActivity reads it back with getSerializableExtra under the same
     * "data" key.
     */
    @Override
    public void onUserNotificationClicked(NotificationResultResponse notificationResultResponse) {
        Intent intent = new Intent(this, UserNotificationDetailsActivity.class);
        intent.putExtra("data", notificationResultResponse);
        startActivity(intent);
    }
}
