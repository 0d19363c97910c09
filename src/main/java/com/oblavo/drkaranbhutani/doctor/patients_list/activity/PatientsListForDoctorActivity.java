/*
 * Shows the signed-in doctor's patients in a RecyclerView loaded from the server, keyed by the
 * phone number that is read once from the local user store. A tap on a row arrives through the
 * adapter's listener. It builds a details fragment, hands it to a presenter and pushes it on the
 * back stack inside a container that is visible only while that fragment is there. When the back
 * stack empties again, the container is hidden and the list is fetched afresh, so the rows match
 * the server's latest state.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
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
import com.oblavo.drkaranbhutani.doctor.patients_list.PatientsListForDoctorAdapter;
import com.oblavo.drkaranbhutani.doctor.patients_list.about_patient.AboutPatientDetailsFragment;
import com.oblavo.drkaranbhutani.doctor.patients_list.about_patient.AboutPatientDetailsPresenter;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PaintientListResponse;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the doctor's patients. A tap shows that patient in AboutPatientDetailsFragment over the
 * list, where the doctor verifies or unverifies them; back reloads the list.
 */
public class PatientsListForDoctorActivity extends AppCompatActivity implements PatientsListForDoctorAdapter.UserVerificationTouchListener {
    protected Context context;
    private RecyclerView rvPatientsList;
    private View fragmentContainer;
    private ProgressDialog pd;
    /**
     * Set once in onCreate from the stored user details and sent with every list request.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients_list_for_doctor);
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_patients_list_for_doctory_acitivity);
        phoneNumber = new SqliteHandler(context).getUserDetails().get("phone_number");

        rvPatientsList = findViewById(R.id.rv_patients_list);
        rvPatientsList.setLayoutManager(new LinearLayoutManager(this));
        fragmentContainer = findViewById(R.id.fragment_container);
        // Fires on every back-stack change. Only the move to zero entries, which means the details
        // fragment was popped, hides the container and reloads.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    fragmentContainer.setVisibility(View.GONE);
                    loadPatients();
                }
            }
        });
        loadPatients();
    }

    private void loadPatients() {
        // With no network, no dialog is shown and the current adapter, if any, stays in place.
        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each load builds a new dialog, and the field points to the latest one so the callback
        // can cancel it.
        pd = new ProgressDialog(context);
        pd.setIndeterminate(true);
        pd.setMessage(getResources().getString(R.string.please_wait));
        pd.show();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getAllPatientsList(phoneNumber, AppUtils.generateHashKey(AppConfig.URL_GET_ALL_PATIENTS_LIST))
                .enqueue(new Callback<PaintientListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaintientListResponse> call, @NonNull Response<PaintientListResponse> response) {
                        // An HTTP error status leaves body() null. Sending it on to onFailure
                        // gives the same toast and dialog cleanup as a network failure.
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        // On success the adapter is replaced as a whole with the new list.
                        if (!response.body().getError()) {
                            rvPatientsList.setAdapter(new PatientsListForDoctorAdapter(context, response.body().getPateintsList()));
                        } else {
                            Toast.makeText(context, R.string.error_occured, Toast.LENGTH_SHORT).show();
                        }
                        pd.cancel();
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaintientListResponse> call, @NonNull Throwable t) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        pd.cancel();
                    }
                });
    }

    @Override
    public void onUserClickedForVerification(PateintsListResultResponse pateintsListResultResponse) {
        AboutPatientDetailsFragment fragment = AboutPatientDetailsFragment.newInstance();
        // The presenter is created with the patient and the fragment before the commit, and this
        // activity keeps no reference to it.
        new AboutPatientDetailsPresenter(pateintsListResultResponse, fragment);
        // Shown before the commit. The back-stack listener hides it again once this entry is
        // popped.
        fragmentContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like back: while the details fragment is on the back stack it pops that entry,
        // and otherwise it finishes the activity.
        onBackPressed();
        return true;
    }
}
