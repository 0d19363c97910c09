/*
 * Lists the doctor's patients fetched from the server and lets the doctor pick one to book an
 * appointment for, or open a separate booking screen for someone not in the list. onCreate runs
 * init, which reads the stored phone number and prepares the list. If the network is available, it
 * then shows a progress dialog and starts the fetch. A successful response keeps the full list in
 * a field and shows it, and the search menu filters that field by name prefix on submit. A tapped
 * patient arrives through onUserClickedForVerification and opens the registered-user booking
 * screen with that patient.
 */
package com.oblavo.drkaranbhutani.doctor.book_appointment;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.patients_list.PatientsListForDoctorAdapter;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PaintientListResponse;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookAppointmentByDoctorActivity extends AppCompatActivity implements PatientsListForDoctorAdapter.UserVerificationTouchListener {
    private SqliteHandler sqliteHandler;
    private String phoneNumber;
    private RecyclerView rv_patients;
    private ProgressDialog pd;
    private Context context;
    private PatientsListForDoctorAdapter userVerificationByDoctorAdapter;
    /**
     * Full, unfiltered list from the last successful fetch, and null until then. Searches always
     * filter this list, not the one currently displayed.
     */
    private List<PateintsListResultResponse> pateintsListResultResponseList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment_by_doctor);
        context = this;
        init();

        // The progress dialog is created and shown only when a request is actually sent. Both
        // request callbacks cancel it.
        if (AppUtils.isNetworkAvailable(context))
        {
            pd = new ProgressDialog(context);
            pd.setIndeterminate(true);
            pd.setMessage(getResources().getString(R.string.please_wait));
            pd.show();
            getAllTheUserDataFromServer();
        }
        else
        {
            Toast.makeText(context,R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
        }

    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.title_patients_list_for_doctory_acitivity);
        sqliteHandler = new SqliteHandler(context);
        // The stored user details supply the phone number that is sent as the first request
        // argument.
        HashMap<String, String> user = sqliteHandler.getUserDetails();
        FloatingActionButton floatingActionButton = findViewById(R.id.fab);
        // The floating button is the route for booking a patient who is not in the list.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BookAppointmentByDoctorActivity.this,BookAppointmentDoctorForUnRegisteredUserActivity.class));
            }
        });

        phoneNumber = user.get("phone_number");

        rv_patients = (RecyclerView) findViewById(R.id.rv_user_verificaton);
        rv_patients.setLayoutManager(new LinearLayoutManager(this));
    }


    public void getAllTheUserDataFromServer() {
        // The hash is derived from the endpoint path and sent with the phone number.
        String hashKey = AppUtils.generateHashKey("api/Get_pateints_list/");
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        retrofit2.Call<PaintientListResponse> call = apiService.getAllPatientsList(phoneNumber,hashKey);
        call.enqueue(new retrofit2.Callback<PaintientListResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<PaintientListResponse> call, @NonNull retrofit2.Response<PaintientListResponse> response) {
                // A response without a body is treated as a failure, so the server-error toast
                // shows and the dialog is cancelled in onFailure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try{
                    if (!response.body().getError())
                    {
                        pateintsListResultResponseList = new ArrayList<>();
                        // The fetched list is stored in the field so later searches can filter it.
                        pateintsListResultResponseList = response.body().getPateintsList();
                        userVerificationByDoctorAdapter = new PatientsListForDoctorAdapter(context, pateintsListResultResponseList);
                        rv_patients.setAdapter(userVerificationByDoctorAdapter);
                    }
                    else
                        Toast.makeText(context, R.string.error_occured,Toast.LENGTH_SHORT).show();

                }
                catch (Resources.NotFoundException e)
                {
                    // Toast.makeText with a resource id can throw Resources.NotFoundException.
                    // Here it is only printed, so the dialog below is still cancelled.
                    e.printStackTrace();
                }
                // Reached on both the success path and the error-flag path.
                pd.cancel();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<PaintientListResponse> call, @NonNull Throwable t) {
                Toast.makeText(context,R.string.server_error,Toast.LENGTH_SHORT).show();
                pd.cancel();
            }
        });

    }


    @Override
    public void onUserClickedForVerification(PateintsListResultResponse pateintsListResultResponse) {
        Intent intent = new Intent(BookAppointmentByDoctorActivity.this, BookAppointmentDoctorForRegisteredUserActivity.class);
        // The chosen patient is passed under the key "data" to the registered-user booking screen.
        intent.putExtra("data", pateintsListResultResponse);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.doctor_book_appointment, menu);

         SearchManager mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
         SearchView searchView = (SearchView) searchItem.getActionView();
        // Without a SearchManager, the search view is left unconfigured and no filtering listener
        // is attached.
        if (mSearchManager != null) {
            searchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // Filters the full loaded list, so each search starts again from all patients
                    // rather than from the previous matches.
                    List<PateintsListResultResponse> matchingPatients =  getFinalSearchData(pateintsListResultResponseList,newText);
                    // When nothing matches, the current list stays on screen and only a toast is
                    // shown.
                    if(matchingPatients.size()>0) {
                        userVerificationByDoctorAdapter = new PatientsListForDoctorAdapter(context, matchingPatients);
                        rv_patients.setAdapter(userVerificationByDoctorAdapter);
                        userVerificationByDoctorAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(context,"No Data Found",Toast.LENGTH_SHORT).show();
                    }
                    // Returning false lets the SearchView also carry out its default submit
                    // action.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Nothing happens while typing. The list changes only on submit, and clearing
                    // the query does not restore the full list.
                    return false;
                }
            });
        }

        return true;
    }


    /**
     * Case-insensitive prefix match on the patient name that keeps the list order. A query "ab"
     * keeps a name starting with "AB" but not one that contains "ab" only later. It returns an
     * empty list when the patients have not been loaded yet.
     */
    private List<PateintsListResultResponse> getFinalSearchData(List<PateintsListResultResponse> patients, String text){
        List<PateintsListResultResponse> matches = new ArrayList<>();
        // the patient list is not loaded yet
        if (patients == null)
            return matches;
        for(PateintsListResultResponse patient:patients){
            if(patient.getName().toLowerCase().startsWith(text.toLowerCase()))
                matches.add(patient);
        }
        return matches;
    }



    @Override
    public boolean onSupportNavigateUp() {
        // The action-bar up arrow behaves like the back button, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
