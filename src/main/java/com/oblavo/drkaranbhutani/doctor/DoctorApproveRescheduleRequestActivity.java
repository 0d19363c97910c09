/*
 * Shows the details of an appointment that a doctor is asked to reschedule, and lets the doctor
 * accept or decline it. onCreate reads the appointment id from the launching intent. When the
 * network is up, it also creates the progress dialog and fetches the appointment data; the reply
 * either fills the text views or disables both buttons. A click on accept or decline sends status
 * "1" or "0" for the same id to a second endpoint and disables both buttons. Both requests share
 * the progress dialog through showDialog and hideDialog, and both of those do nothing when the
 * dialog was never created.
 */
package com.oblavo.drkaranbhutani.doctor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorApproveRescheduleRequestActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Used only as the tag of the error-level log of the incoming message in onCreate.
     */
    private static final String TAG = "TestingHaiBhai";
    @BindView(R.id.img_user_img)
    ImageView imgUserImg;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_age)
    TextView txtAge;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_mobile)
    TextView txtMobile;
    @BindView(R.id.txt_gender)
    TextView txtGender;
    @BindView(R.id.txt_problem)
    TextView txtProblem;
    @BindView(R.id.btn_decline)
    Button btnDecline;
    @BindView(R.id.btn_accept)
    Button btnAccept;
    /**
     * Root layout that every snackbar in this screen is anchored to.
     */
    @BindView(R.id.ll_parent)
    FrameLayout llParent;
    private Context context;
    /**
     * Created only in onCreate when the network is available; otherwise it stays null and
     * showDialog and hideDialog do nothing.
     */
    private ProgressDialog progressDialog;
    /**
     * The intent's "appointment_id" extra, reused by the data fetch and by the accept or decline
     * request; it is null if the extra is absent.
     */
    private String appoint_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_approve_reschedule_request);
        // Binding must follow setContentView and come before the listeners below, since the bound
        // fields are null until this call.
        ButterKnife.bind(this);
        context = this;
        btnAccept.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.string_appointment_reschedule_approval);
        try {
            String message = getIntent().getStringExtra("message");
            appoint_id = getIntent().getStringExtra("appointment_id");
            Log.e(TAG, "onCreate: " + message);
            // Without a network, no data is fetched: the views keep their layout text and the
            // buttons stay enabled.
            if (AppUtils.isNetworkAvailable(context)) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setIndeterminate(true);
                // The dialog is only configured here; getAppointmentInfoServer shows it.
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                getAppointmentInfoServer(appoint_id);
            } else {
                Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is torn down keeps it from staying attached to
        // a destroyed window.
        hideDialog();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the back button; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    public void showDialog() {
        // The isShowing check makes repeated calls harmless when both requests overlap.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void getAppointmentInfoServer(final String appointment_id) {
        showDialog();
        String concatString = "api/Get_reschedule_appointment_data/";
        // The token is derived only from this endpoint path, not from the appointment id, and is
        // sent with the request.
        String hashtoken = AppUtils.generateHashKey(concatString);
        // enqueue runs the request asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so they may touch views.
        ApiClient.getClient().create(ApiService.class).getRescheduleAppointmentData(appointment_id, hashtoken)
                .enqueue(new Callback<RescheduleApproveAppointmentResponse>() {
                    @Override
                    public void onResponse(Call<RescheduleApproveAppointmentResponse> call, Response<RescheduleApproveAppointmentResponse> response) {
                        // A null body (an HTTP error) takes the failure path, which also disables
                        // both buttons.
                        if (response.body() == null) {
                            // The status code goes into the exception message, for example a 404
                            // reply becomes "HTTP 404"; the return stops the code below from
                            // reading the null body.
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        try {
                            ResultRescheduleApproveAppointmentResponse appointmentResponse = response.body().getResultRescheduleApproveAppointmentResponse();
                            // The views are filled only when the error flag is false and a result
                            // object is present; either failing shows the error and locks both
                            // buttons.
                            if (!response.body().getError() && appointmentResponse != null) {
                                setAppointmentDataToViews(appointmentResponse);
                            } else {
                                AppUtils.showCustomSnackbar(llParent, "Error Occurred");
                                btnAccept.setEnabled(false);
                                btnDecline.setEnabled(false);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<RescheduleApproveAppointmentResponse> call, Throwable t) {
                        // Reached both on network errors and on the null-body case above.
                        AppUtils.showCustomSnackbar(llParent, "Error Occurred");
                        hideDialog();
                        btnAccept.setEnabled(false);
                        btnDecline.setEnabled(false);
                    }
                });
    }

    /**
     * Each value is copied straight into its view; a null String passed to TextView.setText shows
     * as empty text.
     */
    private void setAppointmentDataToViews(ResultRescheduleApproveAppointmentResponse appointmentResponse) {
        txtName.setText(appointmentResponse.getName());
        // Concatenation shows a missing age as "null".
        txtAge.setText("" + appointmentResponse.getAge());
        txtDate.setText(appointmentResponse.getTimeSlot());
        txtGender.setText(appointmentResponse.getGender());
        txtMobile.setText(appointmentResponse.getMobile());
        txtProblem.setText(appointmentResponse.getProblem());
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in onCreate route clicks here.
        switch (v.getId()) {
            case R.id.btn_accept:
                //accept the appointment
                updateTheRescheduledAppointmentStatus(appoint_id, "1");
                // Both buttons are disabled right after sending, whatever the outcome, so the
                // screen allows one answer only.
                btnAccept.setEnabled(false);
                btnDecline.setEnabled(false);
                break;
            case R.id.btn_decline:
                //decline the appointment
                updateTheRescheduledAppointmentStatus(appoint_id, "0");
                btnAccept.setEnabled(false);
                btnDecline.setEnabled(false);
                break;

        }
    }

    /**
     * status is "1" for accept or "0" for decline, sent for the id taken from the intent.
     */
    private void updateTheRescheduledAppointmentStatus(final String appointment_id, final String status) {
        showDialog();
        String concatString = "api/Accept_reschedule_appointment/";
        String hashtoken = AppUtils.generateHashKey(concatString);
        ApiClient.getClient().create(ApiService.class).doctorApproveRescheduleAppointmentRequest(appointment_id, status, hashtoken)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // Success needs a body with the error flag false; an HTTP error, whose
                        // body is null, reports "Failed".
                        if (response.body() != null && !response.body().getError()) {
                            AppUtils.showCustomSnackbar(llParent, "Success");
                        } else {
                            AppUtils.showCustomSnackbar(llParent, "Failed");
                        }
                        hideDialog();
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // The buttons were already disabled in onClick, so a failed send cannot be
                        // retried from this screen.
                        AppUtils.showCustomSnackbar(llParent, "Failed");
                        hideDialog();
                    }
                });
    }
}
