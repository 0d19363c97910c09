/*
 * Shows one patient's name, age, phone and gender, and lets the doctor toggle that patient's
 * verified status on the server. The presenter, set through setPresenter, pushes the record into
 * the fragment on every resume. settingData then fills the views and arms the verify button. Each
 * tap sends the opposite of the cached status and shows a progress dialog. On a successful
 * response the button text and the cached status are updated, so the next tap reverses the change.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list.about_patient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;
import com.oblavo.drkaranbhutani.patient.payment.fragment.UserPaymentHistoryFragment;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutPatientDetailsFragment extends Fragment implements PatientDetailsContract.View, View.OnClickListener {
    /**
     * Must be set before onResume runs, because onResume calls start on it without a null check.
     */
    private PatientDetailsContract.Presenter mPresenter;
    private UserPaymentHistoryFragment mView;
    TextView tvName, tvAge, tvMobile, tvGender;
    Button btnVerify;
    /**
     * Filled from the record in settingData and sent as the patient id in the update call.
     */
    private Integer userIdOfPaitient;
    ProgressDialog pd;
    Context context;
    String phoneNumber;

    String hash;
    String userId;
    String userVerificationURI;
     String hashKey;
     SqliteHandler sqliteHandler;
     /**
      * The status as last known here. It starts from the record and is replaced after each
      * successful server update.
      */
     Integer userVerificationStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound here, and settingData writes to them later. This works because start
        // is only called from onResume, which comes after the view is created.
        View view = inflater.inflate(R.layout.fragment_about_patient_details, container, false);
        context = getActivity();

        tvName = (TextView) view.findViewById(R.id.txt_name);
        tvAge = (TextView) view.findViewById(R.id.txt_age);
        tvMobile = (TextView) view.findViewById(R.id.txt_mobile);
        tvGender = (TextView) view.findViewById(R.id.txt_gender);
        btnVerify = (Button) view.findViewById(R.id.btn_verify);
        return view;
    }

    private void settingData(PateintsListResultResponse pateintsListResultResponse) {
        tvName.setText(pateintsListResultResponse.getName());
        // An empty age or gender is shown as "Not Available". Calling isEmpty on them assumes both
        // values are non-null.
        tvAge.setText(pateintsListResultResponse.getAge().isEmpty() ? "Not Available" : pateintsListResultResponse.getAge());
        tvMobile.setText(pateintsListResultResponse.getPhoneNumber());
        tvGender.setText(pateintsListResultResponse.getGender().isEmpty() ? "Not Available" : pateintsListResultResponse.getGender());

        userVerificationStatus=pateintsListResultResponse.getVerifiedStatus();
        userIdOfPaitient=pateintsListResultResponse.getId();
        // With status 1 the button is relabelled to unverify. Any other status leaves the label
        // from the layout unchanged.
        if (userVerificationStatus==1){
            btnVerify.setText(getString(R.string.string_unverify));
        }
        // The click listener is attached only after data has arrived, so the button does nothing
        // before the record is shown.
        btnVerify.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the views are refilled each time the fragment comes back to the
        // foreground.
        mPresenter.start();

    }

    public static AboutPatientDetailsFragment newInstance() {
        return new AboutPatientDetailsFragment();
    }

    @Override
    public void showPatientDetails(@NonNull PateintsListResultResponse pateintsListResultResponse) {
        settingData(pateintsListResultResponse);
    }

    @Override
    public void setPresenter(PatientDetailsContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verify:
                if (AppUtils.isNetworkAvailable(context)) {
                    // The dialog stays up until the response or failure callback cancels it.
                    pd = new ProgressDialog(context);
                    pd.setIndeterminate(true);
                    pd.setMessage(getResources().getString(R.string.please_wait));
                    pd.show();
                    updateVerificationStatusOnServer(userVerificationStatus);
                } else {
                    Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
                    // With no network, this cancels any dialog left over from an earlier tap.
                    if (pd != null) {
                        pd.cancel();
                    }
                }
                break;
        }

    }

    private void updateVerificationStatusOnServer(Integer currentStatus) {
       // Toggles the status: 1 becomes 0, and any other value, 0 included, becomes 1. For example,
       // a current status of 0 sends 1.
       Integer status = (currentStatus == 1) ? 0 : 1;

        ApiService service = ApiClient.getClient().create(ApiService.class);
        // Sends the patient id, the new status and a hash key built from the endpoint path.
        final Call<CommonResponse> call = service.updateUserVerificationStatus(userIdOfPaitient, status, AppUtils.generateHashKey("api/Pateints_verified/"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // A null body, as for an error status code, is routed to onFailure with the HTTP
                // code. That shows the server error toast and cancels the dialog. The return stops
                // the dialog from being cancelled a second time below.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // getError returning false means the server applied the change. Only then are
                    // the label and the cached status updated.
                    if (!response.body().getError()) {
                        Toast.makeText(context, getString(R.string.string_updated_successfully), Toast.LENGTH_SHORT).show();
                        if (status == 1) {
                            btnVerify.setText(R.string.string_unverify);
                        } else {
                            btnVerify.setText(R.string.string_verify);
                        }
                        userVerificationStatus=status;
                    } else {
                        Toast.makeText(context, R.string.error_occured, Toast.LENGTH_SHORT).show();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                // Cancels the dialog after success, after a server-reported error and after a
                // caught resource lookup error.
                pd.cancel();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                pd.cancel();
            }
        });
    }


}
