/*
 * Shows the outcome of a reschedule action as an animation plus a message passed in the intent.
 * When the "status" extra is 1, it also shows a button that opens the appointment list. Any other
 * value, including a missing extra, which defaults to 0, hides that button and plays the error
 * animation.
 */
package com.oblavo.drkaranbhutani.doctor;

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
import com.oblavo.drkaranbhutani.doctor.appointment.activity.ViewAppointmentDoctorActivity;

public class RescheduleUserInfoActivity extends AppCompatActivity {
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.btRedirctUser)
    Button btRedirctUser;
    @BindView(R.id.lav_image)
    LottieAnimationView lavImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reschedule_user_info);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_appointment);
        // The default of 0 makes a missing extra count as failure.
        int status = getIntent().getIntExtra("status", 0);
        String message = getIntent().getStringExtra("message");

        if (status == 1) {
            lavImage.setAnimation("appoint_fixed.json");
        } else {
            btRedirctUser.setVisibility(View.GONE);
            lavImage.setAnimation("error_cross.json");
        }
        // The text color is the same for success and failure; only the animation and the button
        // differ.
        tvMessage.setTextColor(getResources().getColor(R.color.primaryTextColor));
        // Plays whichever animation asset the branch above selected.
        lavImage.playAnimation();
        tvMessage.setText(message);
        // The listener is set even on failure, but a GONE button cannot receive clicks.
        btRedirctUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so pressing back from the appointment list returns
                // here.
                startActivity(new Intent(RescheduleUserInfoActivity.this, ViewAppointmentDoctorActivity.class));
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as the back button.
        onBackPressed();
        return true;
    }
}
