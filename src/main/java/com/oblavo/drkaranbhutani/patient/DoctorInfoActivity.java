/*
 * Shows a fixed doctor profile screen whose rows open other apps. The two phone rows open the
 * dialer with a number filled in, and the address row starts navigation. ButterKnife fills the
 * view fields in onCreate. After that the rows get this activity as their click listener, and
 * onClick routes each tap by view id to startCallIntent or startNavigationToClinic.
 */
package com.oblavo.drkaranbhutani.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;

public class DoctorInfoActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_doctor_qualification)
    TextView tvDoctorQualification;
    @BindView(R.id.tv_mobile_number)
    TextView tvMobileNumber;
    @BindView(R.id.tv_emergency_mobile_number)
    TextView tvEmergencyMobileNumber;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rtl_mobile_number)
    RelativeLayout rtlMobileNumber;
    @BindView(R.id.rtl_emergency_mobile_number)
    RelativeLayout rtlEmergencyMobileNumber;
    @BindView(R.id.rtl_clinic_address)
    RelativeLayout rtlClinicAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);
        // This must follow setContentView, because binding searches the window's view tree; until
        // it runs, every annotated field is still null.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("About");

        rtlMobileNumber.setOnClickListener(this);
        rtlEmergencyMobileNumber.setOnClickListener(this);
        rtlClinicAddress.setOnClickListener(this);

        // These literals match the ones dialed in onClick, so change both together to keep the
        // shown number equal to the called one.
        tvMobileNumber.setText("5550100001");
        tvEmergencyMobileNumber.setText("5550100002");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home, and finishing returns to
            // whatever screen opened this one.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rtl_mobile_number:
                startCallIntent("5550100001");
                break;

            case R.id.rtl_emergency_mobile_number:
                startCallIntent("5550100002");
                break;

            case R.id.rtl_clinic_address:
                startNavigationToClinic();
                break;
        }
    }

    private void startNavigationToClinic() {
        // The URI carries a latitude,longitude pair after q=. setPackage below limits the intent
        // to that one maps package instead of offering a chooser.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=12.345678, 76.543210");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * ACTION_DIAL only opens the dialer with "tel:" + num filled in and the user still presses
     * call, so no call-phone permission is needed.
     */
    public void startCallIntent(String num) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num)));
    }
}
