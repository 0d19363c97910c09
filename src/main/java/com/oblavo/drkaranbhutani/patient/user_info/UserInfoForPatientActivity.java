/*
 * Shows the result of an appointment request using two intent extras. The integer "status" chooses
 * a success or an error Lottie animation, and the "message" string fills the text view. The
 * redirect button stays visible only when status is 1, and it opens ViewAppointmentActivity.
 */
package com.oblavo.drkaranbhutani.patient.user_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.view_appointment.activity.ViewAppointmentActivity;

public class UserInfoForPatientActivity extends AppCompatActivity {

    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btRedirctUser)
    Button btRedirctUser;
    @BindView(R.id.lav_image)
    LottieAnimationView lavImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_for_patient);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_appointment);

        // A missing "status" extra reads as 0, so any value other than exactly 1, including an
        // absent extra, takes the error branch below. A missing "message" extra leaves the text
        // null.
        int status = getIntent().getIntExtra("status", 0);
        String message = getIntent().getStringExtra("message");

        if (status == 1) {
            lavImage.setAnimation("appoint_fixed.json");
        } else {
            // Because the button is hidden on failure, the click listener set further down can
            // only be reached in the success case.
            btRedirctUser.setVisibility(View.GONE);
            lavImage.setAnimation("error_cross.json");
        }
        tvMessage.setTextColor(getResources().getColor(R.color.primaryTextColor));
        lavImage.playAnimation();
        tvMessage.setText(message);

        btRedirctUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInfoForPatientActivity.this, ViewAppointmentActivity.class));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts like Back and pops this screen rather than recreating a parent.
        // Returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
