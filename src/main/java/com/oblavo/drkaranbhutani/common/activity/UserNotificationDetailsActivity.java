/*
 * Shows one notification passed in the "data" extra, using its title both as the action-bar title
 * and as the heading, and its description in the body. The extra must be present and must be a
 * NotificationResultResponse, since it is cast and dereferenced without a check. The up arrow
 * behaves like the back button.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Response.NotificationResultResponse;

public class UserNotificationDetailsActivity extends AppCompatActivity {

    @BindView(R.id.tv_heading)
    TextView tvHeading;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification_details);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        NotificationResultResponse notificationResultResponse = (NotificationResultResponse) intent.getSerializableExtra("data");

        getSupportActionBar().setTitle(notificationResultResponse.getTitle());
        tvHeading.setText(notificationResultResponse.getTitle());
        tvDescription.setText(notificationResultResponse.getDescription());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
