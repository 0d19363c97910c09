package com.oblavo.drkaranbhutani.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.oblavo.drkaranbhutani.doctor.patients_list.activity.PatientsListForDoctorActivity;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;

/**
 * Chat with a patient: the doctor's patient list, where a tap opens a conversation with that
 * patient in the device's messaging app (the backend has no chat of its own).
 */
public class DoctorChatActivity extends PatientsListForDoctorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Chat");
    }

    @Override
    public void onUserClickedForVerification(PateintsListResultResponse patient) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + patient.getPhoneNumber())));
    }
}
