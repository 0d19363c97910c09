/*
 * Settings screen for a doctor with four switches: payment, feedback, appointment and
 * rescheduling. Toggling a switch stores 0 or 1 in SharedPreferenceUtils under a key such as
 * "Payment Setting" and sends the same key and value to the server. On start it shows the cached
 * states, then fetches the server's states over them. The price comes from cache, or from the
 * user-status request when the cache holds 0, and EditAppointmentPriceFragment edits it through
 * onAppointmentPriceSaveButtonClick. ButterKnife.bind must run before any bound view is used.
 */
package com.oblavo.drkaranbhutani.doctor.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.Response.SettingResponse;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.VerifiedUserStatusResponse;
import com.oblavo.drkaranbhutani.doctor.setting.fragment.EditAppointmentPriceFragment;
import com.oblavo.drkaranbhutani.doctor.setting.response.GetSettingResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, EditAppointmentPriceFragment.OnAppointmentPriceListner {
    private Switch switchPayment, switchFeedback, switchRescheduleAppointment;
    private Switch switchAppointment;
    private TextView txt_payment, txt_appn, txt_feedback;
    /**
     * hash is the MD5 digest of the Doctor_setting URL followed by AppConfig.secretKey. It is
     * computed once in init and sent with every switch update; the three StatusResponse strings
     * are built the same way from the Setting_status URL.
     */
    private String url, hashkey, urlStatusResponse, hash, hashkeyStatusResponse,hashStatusResponse;
    /**
     * Each status holds the last 0 or 1 applied to its switch, whether it came from a tap, the
     * cache or the server.
     */
    private Integer paymentstatus = 0;
    private Integer feedbackStatus = 0;
    private Integer appntStatus = 0;
    private Integer rescheduleStatus = 0;
    private Context context;

    @BindView(R.id.ll_set_appointment_time_slots)
    LinearLayout llSetAppointmentTimeSlots;
    @BindView(R.id.ll_set_appointment_price)
    LinearLayout llEditAppointmentPrice;
    @BindView(R.id.tv_current_appointment_price)
    TextView tvCurrentAppointmentPrice;
    @BindView(R.id.tv_current_appointment_time_slot)
    TextView tvCurrentAppointmentTimeSlot;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        context = this;
        // A cached price of 0 is also the default when nothing is stored, and it means unknown, so
        // the price is fetched. Any other value shows at once, e.g. 500 becomes "₹500" with the
        // Unicode rupee sign.
        int app_price = SharedPreferenceUtils.getInstance(getApplicationContext()).getIntValue("appointment_price_rupees", 0);
        if (app_price == 0)
            getAppointmentPriceFromServer();
        else
            tvCurrentAppointmentPrice.setText("\u20B9" + app_price);
        // init restores the switches from the cache and assigns the switch fields that the
        // asynchronous reply of getSettingResponseTask later overwrites with server values.
        init();
        getSettingResponseTask();
    }

    /** Reads the logged-in user id from the local SQLite session. */
    private String getLoggedInUserId() {
        SqliteHandler handler = new SqliteHandler(context);
        return handler.getUserDetails().get("LoggedInUserID");
    }

    /**
     * Asks the user-status endpoint for the logged-in user's price, verification status and
     * schedule; onCreate calls this only when the cached price is 0.
     */
    private void getAppointmentPriceFromServer() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<VerifiedUserStatusResponse> call = apiService.checkVerifiedUserStatus(getLoggedInUserId());
        call.enqueue(new Callback<VerifiedUserStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<VerifiedUserStatusResponse> call, @NonNull Response<VerifiedUserStatusResponse> response) {
                // A reply without a body goes to onFailure, which does nothing, so the price label
                // keeps its text.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // This editor writes to the activity's own preferences file; a price that is present
                // goes to SharedPreferenceUtils, where onCreate reads it.
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
                // getError is unboxed here, so a reply without an "error" key throws
                // NullPointerException. A reply with error true writes and shows nothing.
                if (!response.body().getError()) {
                    Integer appointmentPriceRupees = response.body().getAppointmentPrice();
                    Integer userVerificationStatus = response.body().getUserVerifyStatus();
                    String appointmentTimeSlot = response.body().getDoctorSchedule();
                    // Price is stored and displayed only when both price and verification status
                    // are present. Otherwise zeros go to the activity's own preferences, and the
                    // SharedPreferenceUtils price stays unchanged, so a 0 there makes the next
                    // onCreate fetch again.
                    if (appointmentPriceRupees != null && userVerificationStatus != null) {
                        SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("appointment_price_rupees", appointmentPriceRupees);
                        editor.putInt("user_verify_status", userVerificationStatus);
                        editor.putString("appointment_time_slot", appointmentTimeSlot);
                        tvCurrentAppointmentPrice.setText("\u20B9" + appointmentPriceRupees.toString());
                    } else {
                        editor.putInt("appointment_price_rupees", 0);
                        editor.putInt("user_verify_status", 0);
                        editor.putString("appointment_time_slot", appointmentTimeSlot);
                    }
                    editor.apply();
                }
            }

            // Network failures are ignored: no message appears and the price label keeps its
            // previous text.
            @Override
            public void onFailure(@NonNull Call<VerifiedUserStatusResponse> call, @NonNull Throwable t) {
            }
        });
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // Both clickable rows share onClick, which tells them apart by view id.
        llSetAppointmentTimeSlots.setOnClickListener(this);

        url = ApiClient.getClient().baseUrl() + "api/Doctor_setting/YOUR_API_KEY/";
        hashkey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashkey);

        urlStatusResponse = ApiClient.getClient().baseUrl() + "api/Setting_status/YOUR_API_KEY/";
        hashkeyStatusResponse = urlStatusResponse + AppConfig.secretKey;
        hashStatusResponse = AppUtils.md5(hashkeyStatusResponse);

        switchPayment = (Switch) findViewById(R.id.switch_payment);
        switchFeedback = (Switch) findViewById(R.id.switch_feedback);
        switchAppointment = (Switch) findViewById(R.id.switch_appointment);
        switchRescheduleAppointment = (Switch) findViewById(R.id.switch_re_schedule);

        // The cached states are applied before the listeners below are attached, so these
        // setChecked calls neither save nor send anything. A value of 1 turns a switch on; every
        // other value turns it off.
        rescheduleStatus = SharedPreferenceUtils.getInstance(context).getIntValue("Reschedule Setting", 0);
        if (rescheduleStatus == 1)
            switchRescheduleAppointment.setChecked(true);
        else
            switchRescheduleAppointment.setChecked(false);

        paymentstatus = SharedPreferenceUtils.getInstance(context).getIntValue("Payment Setting", 0);
        if (paymentstatus == 1)
            switchPayment.setChecked(true);
        else
            switchPayment.setChecked(false);

        feedbackStatus = SharedPreferenceUtils.getInstance(context).getIntValue("Feedback Setting", 0);
        if (feedbackStatus == 1)
            switchFeedback.setChecked(true);
        else
            switchFeedback.setChecked(false);

        appntStatus = SharedPreferenceUtils.getInstance(context).getIntValue("Appointment Setting", 0);
        if (appntStatus == 1)
            switchAppointment.setChecked(true);
        else
            switchAppointment.setChecked(false);

        txt_payment = (TextView) findViewById(R.id.txt_payment);
        txt_appn = (TextView) findViewById(R.id.txt_appn);
        txt_feedback = (TextView) findViewById(R.id.txt_feedback);
        llEditAppointmentPrice.setOnClickListener(this);

        // Each listener saves the new 0 or 1 locally before sending it, and the local value stays
        // even if the server update fails. setChecked called from code also fires these listeners
        // when the state changes, so updateSwitchStatus can trigger the same save and server call.
        switchPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    paymentstatus = 1;
                } else {
                    paymentstatus = 0;
                }
                saveSettingStatusToPreferences("Payment Setting", paymentstatus);
                updateSettingOnServer("Payment Setting", paymentstatus, switchPayment);
            }
        });
        switchFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    feedbackStatus = 1;
                } else {
                    feedbackStatus = 0;
                }
                saveSettingStatusToPreferences("Feedback Setting", feedbackStatus);
                updateSettingOnServer("Feedback Setting", feedbackStatus, switchFeedback);
            }
        });

        switchAppointment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appntStatus = 1;
                } else {
                    appntStatus = 0;
                }
                saveSettingStatusToPreferences("Appointment Setting", appntStatus);
                updateSettingOnServer("Appointment Setting", appntStatus, switchAppointment);
            }
        });

        switchRescheduleAppointment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    rescheduleStatus = 1;
                else
                    rescheduleStatus = 0;

                saveSettingStatusToPreferences("Reschedule Setting", rescheduleStatus);
                updateSettingOnServer("Reschedule Setting", rescheduleStatus, switchRescheduleAppointment);
            }
        });
        // The time-slot label always shows this fixed prompt; the stored "appointment_time_slot"
        // string is not read here.
        tvCurrentAppointmentTimeSlot.setText("Update Time Slots and Interval");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set_appointment_price:
                // The dialog is shown under the tag "get_appointment_price" and reports a saved
                // price back through onAppointmentPriceSaveButtonClick.
                new EditAppointmentPriceFragment().show(getSupportFragmentManager(), "get_appointment_price");
                break;
            case R.id.ll_set_appointment_time_slots:
                startActivity(new Intent(SettingActivity.this, UpdateAppointmentTimeSlotsActivity.class));
                break;
        }
    }

    /**
     * Sends one feature's new status with the digest built in init. feature is both the server key
     * and the start of the success text, e.g. "Payment Setting" plus the updated-successfully
     * string. An empty body or a network failure shows the generic error snackbar instead.
     */
    public void updateSettingOnServer(final String feature, int status_new, final Switch switchButton) {

        ApiService service = ApiClient.getClient().create(ApiService.class);
        Call<SettingResponse> call = service.getSetting(feature, status_new, hash);
        call.enqueue(new Callback<SettingResponse>() {
            @Override
            public void onResponse(@NonNull Call<SettingResponse> call, @NonNull Response<SettingResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError()) {

                    String msg = response.body().getSuccessMsg();
                    AppUtils.showCustomSnackbar(rlParent, feature + " " + getString(R.string.string_updated_successfully));
                } else {
                    AppUtils.showCustomSnackbar(rlParent, getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SettingResponse> call, @NonNull Throwable t) {
                AppUtils.showCustomSnackbar(rlParent, getString(R.string.error_occured));
            }
        });
    }

    /**
     * Fetches the server state of all four switches in one call and applies each to its switch and
     * to the cache, in the order payment, feedback, appointment, reschedule.
     */
    public void getSettingResponseTask() {
        ApiService service =
                ApiClient.getClient().create(ApiService.class);

        Call<GetSettingResponse> call = service.getSettingResponse(AppUtils.generateHashKey("api/Setting_status/"));
        call.enqueue(new Callback<GetSettingResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetSettingResponse> call, @NonNull Response<GetSettingResponse> response) {
                // A null body, a missing "error" key or a missing section throws
                // NullPointerException, which is caught and printed. Steps run in order, so a
                // reply lacking the feedback section applies the payment state and leaves
                // feedback, appointment and reschedule as cached.
                try {
                    if (response.body().getError() != true) {
                        paymentstatus = response.body().getPayemntSetting().getSettingStatus();
                        // If the server state differs from the switch, setChecked fires that
                        // switch's listener, which saves the value, sends it back to the server
                        // and shows a snackbar. The explicit save that follows then writes the
                        // same value again.
                        updateSwitchStatus(switchPayment, paymentstatus);
                        saveSettingStatusToPreferences("Payment Setting", paymentstatus);
                        feedbackStatus = response.body().getFeedbackSetting().getSettingStatus();
                        updateSwitchStatus(switchFeedback, feedbackStatus);
                        saveSettingStatusToPreferences("Feedback Setting", feedbackStatus);
                        appntStatus = response.body().getAppointmentSetting().getSettingStatus();
                        updateSwitchStatus(switchAppointment, appntStatus);
                        saveSettingStatusToPreferences("Appointment Setting", appntStatus);
                        rescheduleStatus = response.body().getRescheduleSetting().getSettingStatus();
                        updateSwitchStatus(switchRescheduleAppointment, rescheduleStatus);
                        saveSettingStatusToPreferences("Reschedule Setting", rescheduleStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing and leaves the cached switch states in place.
            @Override
            public void onFailure(@NonNull Call<GetSettingResponse> call, @NonNull Throwable t) {

            }
        });
    }

    private void updateSwitchStatus(Switch switchToUpdate, Integer status) {
        // A null status counts as 0, and only exactly 1 checks the switch, so a status of 2 leaves
        // it off.
        switchToUpdate.setChecked((status == null ? 0 : status) == 1);
    }

    private void saveSettingStatusToPreferences(String featureName, Integer status) {
        // A null status is stored as 0, so every save leaves an int under the feature key.
        int int_status = status == null ? 0 : status;
        SharedPreferenceUtils.getInstance(context).setValue(featureName, int_status);
    }

    @Override
    public void onAppointmentPriceSaveButtonClick(final int rupees) {
        submitAppointmentPriceToServer(rupees);
    }

    /**
     * Sends the new price with a digest built from "api/Appointment_payment/". Only a reply with
     * error false updates the label and the cached price.
     */
    private void submitAppointmentPriceToServer(final int rupees) {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<CommonResponse> call = apiService.submitAppointmentPrice(rupees, AppUtils.generateHashKey("api/Appointment_payment/"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                // An empty body is handled like a network failure and shows the could-not-update
                // snackbar.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError()) {
                    String priceStr = "" + rupees;
                    tvCurrentAppointmentPrice.setText("\u20B9" + priceStr);
                    // Caching the price lets the next onCreate show it without a fetch. Saving 0
                    // instead makes the next onCreate fetch from the server again.
                    SharedPreferenceUtils.getInstance(getApplicationContext()).setValue("appointment_price_rupees", rupees);
                    AppUtils.showCustomSnackbar(rlParent, "Appointment Price Updated Successfully");
                } else {
                    AppUtils.showCustomSnackbar(rlParent , "Appointment Price Could not be Updated");

                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                AppUtils.showCustomSnackbar(rlParent , "Appointment Price Could not be Updated");
            }
        });
    }
}
