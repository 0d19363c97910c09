/*
 * Serves as the doctor's home screen. Each tile on it opens a separate doctor feature screen. The
 * bottom navigation bar shares the app, opens notifications or opens the rate-the-app flow. The
 * options menu offers settings and logout. Logout clears the stored session and local user rows,
 * then restarts at the login screen in a fresh task.
 */
package com.oblavo.drkaranbhutani.doctor.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Session_helper.SessionManager;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.DoctorChatActivity;
import com.oblavo.drkaranbhutani.common.activity.ProfileActivity;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.common.push_notification.NotificationUtils;
import com.oblavo.drkaranbhutani.doctor.appointment.activity.ViewAppointmentDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.book_appointment.BookAppointmentByDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.patients_list.activity.PatientsListForDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.setting.activity.SettingActivity;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity.UnApprovedAppointmentsActivity;
import com.oblavo.drkaranbhutani.patient.login_and_register.LoginActivity;
import com.oblavo.drkaranbhutani.utils.AppUtils;

/**
 * Handles clicks for every tile itself and dispatches them by view id in onClick.
 */
public class DoctorHomeActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    /**
     * Tiles on the home layout, each of which opens one doctor screen. They are bound in init and
     * never reassigned.
     */
    RelativeLayout rl_view_appt, rl_user_verification, rl_chat, rl_profile, rlUnApprovedAppointment, rlBookAppointment;
    /**
     * Created in init and used only by logoutUser to drop the logged-in flag.
     */
    SessionManager sessionManager;
    SqliteHandler sqliteHandler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init runs, because init looks up every tile with
        // findViewById.
        setContentView(R.layout.activity_doctor_home);
        context = this;
        init();
    }


    private void init() {
        // Hides the up arrow, since this is the doctor's root screen and has no parent to return
        // to.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Doctor Home");
        sessionManager = new SessionManager(getApplicationContext());
        sqliteHandler = new SqliteHandler(context);
        // Both these lookups and the later ones rely on the generic findViewById, so the explicit
        // casts on the other lookups are not required.
        rlUnApprovedAppointment = this.findViewById(R.id.rl_un_approved_appointment);
        rlUnApprovedAppointment.setOnClickListener(this);
        rl_profile = (RelativeLayout) this.findViewById(R.id.rl_profile);
        rl_profile.setOnClickListener(this);

        rl_view_appt = (RelativeLayout) this.findViewById(R.id.rl_view_appt);
        rl_view_appt.setOnClickListener(this);
        rl_user_verification = (RelativeLayout) this.findViewById(R.id.rl_user_verification);
        rl_user_verification.setOnClickListener(this);
        rl_chat = (RelativeLayout) this.findViewById(R.id.rl_chat);
        rl_chat.setOnClickListener(this);

        rlBookAppointment = this.findViewById(R.id.rl_doctor_book_appointment);
        rlBookAppointment.setOnClickListener(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // None of the three bottom items leads to a screen of its own. Each one only triggers an
        // action or opens another activity.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_share:
                        AppUtils.shareApp(DoctorHomeActivity.this);
                        break;
                    case R.id.navigation_notification: {
                       Intent it= new Intent(DoctorHomeActivity.this, UserNotificationActivity.class);
                       // Marks the notification screen as opened from the doctor side rather than
                       // the patient side.
                       it.putExtra("from_doctor",true);
                        startActivity(it);
                        break;
                    }
                    case R.id.navigation_rate_us:
                        AppUtils.rateApp(DoctorHomeActivity.this);
                        break;

                }
                // Returning false keeps the tapped item from being shown as selected, so the bar
                // never appears to switch tabs.
                return false;
            }

        });
    }


    @Override
    public void onClick(View v) {

        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.rl_chat:
                startActivity(new Intent(context, DoctorChatActivity.class));
                break;
            case R.id.rl_profile:
                startActivity(new Intent(context, ProfileActivity.class));
                break;
            case R.id.rl_view_appt:
                startActivity(new Intent(context, ViewAppointmentDoctorActivity.class));
                break;

            case R.id.rl_doctor_book_appointment:
                startActivity(new Intent(context, BookAppointmentByDoctorActivity.class));
                break;

            case R.id.rl_un_approved_appointment:
                startActivity(new Intent(context, UnApprovedAppointmentsActivity.class));
                break;
            case R.id.rl_user_verification:
                startActivity(new Intent(context, PatientsListForDoctorActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the logout and setting items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_logout_doc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.logout:
                logoutUser();
                break;
            case R.id.setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
        }
        // Returns true for every item, including unhandled ones, so the superclass never sees
        // them.
        return true;
    }

    private void logoutUser() {
        // Flips the login flag before deleting the cached user rows, so the session reads as
        // logged out from this point on.
        sessionManager.setLogin(false);
        sqliteHandler.deleteUsers();
        // clearing all previous notifications
        NotificationUtils.clearNotifications(getApplicationContext());
        // Launching the login activity
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. The combination empties the back
        // stack, so Back from login cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishes this activity explicitly as well, so it is not left in the back stack.
        finish();
    }
}
