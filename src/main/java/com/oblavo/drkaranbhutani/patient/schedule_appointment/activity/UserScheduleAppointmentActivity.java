/*
 * Lets a patient choose whether an appointment is for themselves or for someone else, shows the
 * matching form fragment in main_layout, and takes payment through Razorpay before the form
 * submits the appointment. On creation it starts two background requests: one caches the price,
 * verification status and doctor schedule in this activity's preferences and sets the payment
 * amount in paise, the other saves four setting statuses through SharedPreferenceUtils. The form
 * fragments call back here for gender, time slot and image choice; the activity opens
 * SelectTimeActivity for the slot and routes each answer to whichever form is added. A successful
 * payment is reported to the server first, and only when the server accepts it does the added form
 * send its appointment details.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.common.activity.SelectTimeActivity;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.VerifiedUserStatusResponse;
import com.oblavo.drkaranbhutani.doctor.setting.response.GetSettingResponse;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.ChooseGenderDialog;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.UserScheduleAppointmentForHimFragment;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment.UserScheduleAppointmentForOtherFragment;
import com.oblavo.drkaranbhutani.utils.ActivityUtils;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//RazorPayment
public class UserScheduleAppointmentActivity extends AppCompatActivity implements ChooseGenderDialog.OnGenderClickListener
        , UserScheduleAppointmentForOtherFragment.SelectAppointmentSlotListner,
        UserScheduleAppointmentForOtherFragment.SelectImageAttachmentListner, PaymentResultListener, View.OnClickListener {
    /**
     * Refers to this activity; used wherever a Context is needed, such as the SQLite user lookup
     * and SharedPreferenceUtils.
     */
    Context context = this;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radio_button_for_appointment_yourself)
    RadioButton radioButtonForAppointmentYourself;
    @BindView(R.id.radio_button_for_appointment_other)
    RadioButton radioButtonForAppointmentOther;
    @BindView(R.id.bt_get_user_appointmnet_type)
    Button btGetUserAppointmnetType;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.secondaryParentLayout)
    RelativeLayout secondaryParentLayout;
    @BindView(R.id.main_layout)
            RelativeLayout mainLayout;

    /**
     * Both forms are kept as fields so callbacks can ask which one is added; every callback treats
     * the Other form as active when it is added and falls back to the Him form otherwise.
     */
    UserScheduleAppointmentForOtherFragment userScheduleAppointmentForOtherFragment;
    UserScheduleAppointmentForHimFragment userScheduleAppointmentForHimFragment;
    /**
     * Request code supplied by the form when it asks for a time slot, kept so onActivityResult can
     * match the returning result.
     */
    int appointmentSlotRequestCode;
    /**
     * Appointment price in paise, rupees times 100; it stays 0 until the price request succeeds
     * with both price and verify status present.
     */
    int paymentAmountInPaise = 0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_app);
        ButterKnife.bind(this);
        // Both requests run asynchronously and independently of each other, so their callbacks may
        // arrive after the user has already chosen a form.
        getAppointmentPriceFromServer();
        getSettingResponseTask();
        btGetUserAppointmnetType.setOnClickListener(this);
        // Kept disabled until the radio group reports a checked button, so onClick normally finds
        // a selection.
        btGetUserAppointmnetType.setEnabled(false);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                btGetUserAppointmnetType.setEnabled(true);
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.string_book_appointment));
        // After a recreation the fragment manager has brought back the form that was shown; it is
        // the one the gender, slot and payment callbacks must reach, and the choice stays hidden.
        Fragment shownForm = getSupportFragmentManager().findFragmentById(R.id.main_layout);
        if (shownForm instanceof UserScheduleAppointmentForOtherFragment) {
            userScheduleAppointmentForOtherFragment = (UserScheduleAppointmentForOtherFragment) shownForm;
        } else if (shownForm instanceof UserScheduleAppointmentForHimFragment) {
            userScheduleAppointmentForHimFragment = (UserScheduleAppointmentForHimFragment) shownForm;
        }
        if (shownForm != null) {
            secondaryParentLayout.setVisibility(View.GONE);
        }
        // Only a form that the fragment manager did not restore gets a fresh instance; reusing the
        // restored one keeps callbacks pointed at the fragment on screen.
        if (userScheduleAppointmentForOtherFragment == null) {
            userScheduleAppointmentForOtherFragment = UserScheduleAppointmentForOtherFragment.newInstance();
        }
        if (userScheduleAppointmentForHimFragment == null) {
            userScheduleAppointmentForHimFragment = UserScheduleAppointmentForHimFragment.newInstance();
        }

    }

    private void getAppointmentPriceFromServer() {
        // get appointment Price
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The verified-status endpoint also returns the price and the doctor schedule, so this one
        // call fills all three cached values.
        apiService.checkVerifiedUserStatus(getLoggedInUserId()).enqueue(new Callback<VerifiedUserStatusResponse>() {
            @Override
            public void onResponse(Call<VerifiedUserStatusResponse> call, Response<VerifiedUserStatusResponse> response) {
                // A reply without a body is passed to onFailure, which ignores it, leaving
                // paymentAmountInPaise at 0 and the preferences untouched.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // getPreferences writes to a file private to this activity, separate from the
                // store used by saveSettingStatusToPreferences.
                SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();

                if (!response.body().getError()) {
                    Integer appointmentPrice = response.body().getAppointmentPrice();
                    Integer userVerifyStatus = response.body().getUserVerifyStatus();
                    String doctorSchedule = response.body().getDoctorSchedule();

                    // Both values must be present to record a real price, while the schedule is
                    // stored either way. Example: a price of 500 gives paymentAmountInPaise 50000
                    // and appointment_price_rupees 500.
                    if (   (appointmentPrice) != null && (userVerifyStatus) != null ) {
                        paymentAmountInPaise = appointmentPrice * 100;
                        editor.putInt("appointment_price_rupees", appointmentPrice);
                        editor.putInt("user_verify_status", userVerifyStatus);
                        editor.putString("appointment_time_slot",doctorSchedule);
                    } else {
                        editor.putInt("appointment_price_rupees",0);
                        editor.putInt("user_verify_status",0);
                        editor.putString("appointment_time_slot",doctorSchedule);
                    }


                    // apply saves in the background; when the server flags an error, nothing is
                    // written at all.
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Call<VerifiedUserStatusResponse> call, Throwable t) {
            }
        });

    }

    public void getSettingResponseTask() {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The hash key is derived from the endpoint path and sent along with the request.
        String hashKey = AppUtils.generateHashKey("api/Setting_status/");
        apiService.getSettingResponse(hashKey).enqueue(new Callback<GetSettingResponse>() {
            @Override
            public void onResponse(Call<GetSettingResponse> call, Response<GetSettingResponse> response) {
                // A missing body or setting object throws inside this block, and the catch only
                // logs it; statuses after the failing one are not saved. For example, a missing
                // feedback setting leaves the payment status saved but appointment and reschedule
                // unchanged.
                try {

                    if (!response.body().getError()) {

                        Integer paymentSettingStatus = response.body().getPayemntSetting().getSettingStatus();
                        saveSettingStatusToPreferences("Payment Setting", paymentSettingStatus);

                        Integer feedbackSettingStatus = response.body().getFeedbackSetting().getSettingStatus();
                        saveSettingStatusToPreferences("Feedback Setting", feedbackSettingStatus);

                        Integer appointmentSettingStatus = response.body().getAppointmentSetting().getSettingStatus();
                        saveSettingStatusToPreferences("Appointment Setting", appointmentSettingStatus);

                        Integer rescheduleSettingStatus = response.body().getRescheduleSetting().getSettingStatus();
                        saveSettingStatusToPreferences("Reschedule Setting", rescheduleSettingStatus);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<GetSettingResponse> call, Throwable t) {
            }
        });

    }

    private void saveSettingStatusToPreferences(String preferenceKey, Integer settingStatus) {
        // A null status is stored as 0, so the stored value is an int even when the server omits
        // it.
        int status = (settingStatus==null) ? 0 : settingStatus;     //null check
        SharedPreferenceUtils.getInstance(context).setValue(preferenceKey, status);
    }

    private String getLoggedInUserId() {
        // A new handler is opened on each call; the id comes from the stored user details map and
        // is null when that key is absent.
        SqliteHandler sqlite = new SqliteHandler(context);
        HashMap<String, String> user = sqlite.getUserDetails();
        return user.get("LoggedInUserID");
    }

    /**
     * Called by Razorpay when checkout succeeds; the payment is reported with status "1" and
     * "SUCCESS" before any appointment is sent.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {

        String paymentStatus = "1";
        String errorResponse = "SUCCESS";
        // Integer division back to rupees: 50000 paise gives "500", and if the price never loaded
        // the amount sent is "0".
        String paid_amount = ("" + paymentAmountInPaise / 100);
        submitUserPaymentDetailsOnServer(paymentId, paymentStatus, errorResponse, paid_amount);

    }

    /**
     * Nothing happens on a failed payment, so neither a payment record nor an appointment is sent.
     */
    @Override
    public void onPaymentError(int i, String s) {

    }

    private void submitUserPaymentDetailsOnServer(String paymentId, String paymentStatus, String errorResponse, String paid_amount) {


        // Today's date as day, abbreviated month and four-digit year, with the month name taken
        // from the device's default locale.
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String dateWithoutTime = simpleDateFormat.format(currentDate);   //Date without time

        String hashKey = AppUtils.generateHashKey("api/Payment/");
        String userid = getLoggedInUserId();  //userId

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.submitUserPaymentDetails(userid, dateWithoutTime, paymentId, paid_amount, paymentStatus, errorResponse, hashKey).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // An empty body is treated as a failed call and shows the same snackbar.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (!response.body().getError()) {

                    // The appointment is sent only after the server accepts the payment record,
                    // and only by the form that is currently added.
                    if (userScheduleAppointmentForOtherFragment.isAdded()) {
                        userScheduleAppointmentForOtherFragment.sendAppointmentDetailsToServer();

                    } else {
                        userScheduleAppointmentForHimFragment.sendAppointmentDetailsToServer();

                    }

                } else {
                    AppUtils.showCustomSnackbar(mainLayout, getString(R.string.errror_payment_details_could_not_submitted));
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                AppUtils.showCustomSnackbar(mainLayout, getString(R.string.errror_payment_details_could_not_submitted));
            }
        });


    }

    @Override
    public void onClick(View view) {
        // getCheckedRadioButtonId returns -1 when nothing is checked; findViewById then gives
        // null, and the toast asks for a choice.
        int selectedRBIDForUser = radioGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = (RadioButton) findViewById(selectedRBIDForUser);
        if (selectedRadioButton != null) {
            // Hiding the choice layout leaves only the chosen form visible in main_layout.
            secondaryParentLayout.setVisibility(View.GONE);
            if (selectedRadioButton.getId() == radioButtonForAppointmentYourself.getId()) {
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userScheduleAppointmentForHimFragment, R.id.main_layout);
            } else {

                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), userScheduleAppointmentForOtherFragment, R.id.main_layout);
            }
        } else {
            Toast.makeText(this, "Select one option to proceed further", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGenderClick(String gender) {
        // Answer from ChooseGenderDialog, passed to the Other form if it is added and otherwise to
        // the Him form.
        if (userScheduleAppointmentForOtherFragment.isAdded()) {
            userScheduleAppointmentForOtherFragment.userSelectedGender(gender);
        } else {
            userScheduleAppointmentForHimFragment.userSelectedGender(gender);
        }

    }


    @Override
    public void startNewActivityForAppointmentSlot(int requestCode, String actualDate) {
        // Stored so onActivityResult accepts only results for this request; the chosen date
        // travels as the "date" extra.
        appointmentSlotRequestCode = requestCode;
        Intent appointmentSlotIntent = new Intent(UserScheduleAppointmentActivity.this, SelectTimeActivity.class);
        appointmentSlotIntent.putExtra("date", actualDate);
        startActivityForResult(appointmentSlotIntent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other request codes and a null intent are ignored; the chosen slot
        // arrives as the "time" extra.
        if (requestCode == appointmentSlotRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String timeSloat = data.getStringExtra("time");
                if (userScheduleAppointmentForOtherFragment.isAdded()) {
                    userScheduleAppointmentForOtherFragment.userAppointmentTimeSlot(timeSloat);
                } else {


                    userScheduleAppointmentForHimFragment.userAppointmentTimeSlot(timeSloat);
                }
            }
        }
    }

    @Override
    public void onImageSelected() {

    }




    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }


}
