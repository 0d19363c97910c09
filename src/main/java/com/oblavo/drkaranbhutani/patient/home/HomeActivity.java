/*
 * Sets up the patient home screen by attaching one click listener to seven tiles, and each tile
 * opens its matching activity on top of this one. The options menu carries logout, which clears
 * the login flag, the stored user rows and the shown notifications. It then starts the sign-in
 * screen as the only task and closes this one. The session and local-store helpers are created
 * once in onCreate and reused by logout.
 */
package com.oblavo.drkaranbhutani.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.ProfileActivity;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.common.push_notification.NotificationUtils;
import com.oblavo.drkaranbhutani.patient.DoctorInfoActivity;
import com.oblavo.drkaranbhutani.patient.feedback.FeedbackListActivity;
import com.oblavo.drkaranbhutani.patient.login_and_register.LoginActivity;
import com.oblavo.drkaranbhutani.patient.payment.activity.PaymentActivity;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.activity.UserScheduleAppointmentActivity;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.ViewAppointmentActivity;

/**
 * Home screen for a signed-in patient. Each tile opens one patient feature and the menu offers
 * logout.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    SessionManager sessionManager;
    SqliteHandler sqliteHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        getSupportActionBar().setTitle(R.string.app_name);
        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(context);
        // Every id here needs a case in onClick. An id added here without a case does nothing when
        // tapped.
        int[] tiles = {R.id.rl_book_appointment, R.id.rl_view_appointment, R.id.rl_notification, R.id.rl_feedback,
                R.id.rl_about_doctor, R.id.rl_profile, R.id.rl_payment};
        // findViewById returns null for an id missing from activity_home, and setting the listener
        // then throws.
        for (int tile : tiles) {
            findViewById(tile).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts its target on top of home, so back returns here.
        switch (v.getId()) {
            case R.id.rl_book_appointment:
                startActivity(new Intent(context, UserScheduleAppointmentActivity.class));
                break;
            case R.id.rl_view_appointment:
                startActivity(new Intent(context, ViewAppointmentActivity.class));
                break;
            case R.id.rl_notification:
                startActivity(new Intent(context, UserNotificationActivity.class));
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(context, FeedbackListActivity.class));
                break;
            case R.id.rl_about_doctor:
                startActivity(new Intent(context, DoctorInfoActivity.class));
                break;
            case R.id.rl_profile:
                startActivity(new Intent(context, ProfileActivity.class));
                break;
            case R.id.rl_payment:
                startActivity(new Intent(context, PaymentActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            logoutUser();
        }
        // Returns true for every item, so any menu item counts as handled.
        return true;
    }

    /**
     * Same as the doctor's logout: the session and stored user are cleared before login opens on
     * a new task.
     */
    private void logoutUser() {
        // All clearing happens before the sign-in screen is started.
        sessionManager.setLogin(false);
        sqliteHandler.deleteUsers();
        NotificationUtils.clearNotifications(getApplicationContext());
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so back from sign-in cannot
        // return to home or any screen below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
