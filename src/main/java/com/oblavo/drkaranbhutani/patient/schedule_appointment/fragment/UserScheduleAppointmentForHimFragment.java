/*
 * Lets the logged-in user book an appointment for themselves. onCreateView reads the price and
 * verification status from the activity's preferences, loads the user's stored details, and then
 * binds views prefilled with them. Image attachment and time-slot choice are delegated to the host
 * activity through listeners cast in onAttach, and the gender dialog also reports to the host, so
 * results come back through the public methods userSelectedGender, userAppointmentTimeSlot and
 * updateUserAttachedImage. On submit, the fields are checked and then either a Razorpay checkout
 * is opened or the booking is sent to the server with Retrofit, and the form is reset on success.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;
import com.razorpay.Checkout;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserScheduleAppointmentForHimFragment extends Fragment implements View.OnClickListener {
    /**
     * These listener types are declared in UserScheduleAppointmentForOtherFragment and are set
     * from the host in onAttach. They stay null when the cast fails.
     */
    private UserScheduleAppointmentForOtherFragment.SelectAppointmentSlotListner selectAppointmentSlotListner;
    private UserScheduleAppointmentForOtherFragment.SelectImageAttachmentListner selectImageAttachmentListner;
    private ProgressDialog progressDialog;
    String name, mobile, email, patientAge, gender;
    /**
     * Both start empty and must not be null, because checkAllFieldsAreFilled calls isEmpty on
     * them. date holds the day-month-year text built in ShowDatePopUp, and time holds the slot
     * text from userAppointmentTimeSlot.
     */
    String date = "", time = "";
    Context context;

    SqliteHandler sqliteHandler;
    String userId, url, hashKey, paymentId, hash, imageUri;
     EditText edt_number, edt_name, edt_enter_your_prob;
    ImageView img_attach_img, img_down;
    RelativeLayout rl_attach,rl_select_date;
    TextView txt_gender;
    Button btn_select_date, btn_select_time, btn_submit, btn_update;
    ChooseGenderDialog chooseGenderDialog;
    ConstraintLayout parentLayout;
    EditText edtAge,etReferalName;
    private LinearLayout rlGender;

    FragmentManager fragmentManager;
    /**
     * paymentAmount is in rupees and is multiplied by 100 for checkout. An isVerifyStatus of 1
     * marks a verified user, who skips payment.
     */
    Integer paymentAmount = 0, isVerifyStatus = 0;
    /**
     * This request code goes to the host along with the chosen date when slot selection is
     * started.
     */
    int appointmentSlotRequestCode = 101;



    public UserScheduleAppointmentForHimFragment() {
        url = "";
    }

    public static UserScheduleAppointmentForHimFragment newInstance() {
        return new UserScheduleAppointmentForHimFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as the context for the SQLite handler, Glide, dialogs and Toasts.
        // It must be assigned before getData, which builds the handler from it.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_user_schedule_appointment_for_him, container, false);

        getAppointmentPriceAndUserVerifyStatusFromPreferences();

        // getData must run before init, because init prefills the name, number, gender and age
        // hint from the values it loads.
        getData();
        init(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A booking still in flight skips setLoadingIndicator once the fragment is detached.
        setLoadingIndicator(false);
        super.onDestroyView();
    }

    private void getAppointmentPriceAndUserVerifyStatusFromPreferences() {
        // These are activity-scoped preferences. Missing keys give 0, which means a price of 0 and
        // an unverified user.
        SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        paymentAmount = sharedPreferences.getInt("appointment_price_rupees", 0);
        isVerifyStatus = sharedPreferences.getInt("user_verify_status", 0);

    }


    private void getData() {
        sqliteHandler = new SqliteHandler(context);
        HashMap<String, String> userDetails = sqliteHandler.getUserDetails();

        // patientAge first comes from "date_of_birth" and is replaced by "dob" when that is
        // non-empty. email is assigned only when non-empty, so otherwise it stays null.
        userId = userDetails.get("LoggedInUserID");
        name = userDetails.get("name");
        mobile = userDetails.get("phone_number");
        patientAge = userDetails.get("date_of_birth");
        gender = userDetails.get("gender");

        if (userDetails.get("email") != null && !userDetails.get("email").equalsIgnoreCase("")) {

            email = userDetails.get("email");
        }
        if (userDetails.get("dob") != null && !userDetails.get("dob").equalsIgnoreCase("")) {

            patientAge = userDetails.get("dob");
        }
        if (userDetails.get("gender") != null && !userDetails.get("gender").equalsIgnoreCase("")) {

            gender = userDetails.get("gender");
        }

        // hash is the MD5 of this URL joined with AppConfig.secretKey. The booking request builds
        // its own key with AppUtils.generateHashKey instead.
        url = ApiClient.getClient().baseUrl() + "api/Book_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);

    }

    private void init(View view) {
        // Only the description, date, time, referral and attachment fields are left blank for
        // input. The age field is never prefilled here; it only gets a hint when no age is known.
        fragmentManager = getActivity().getSupportFragmentManager();
        parentLayout = view.findViewById(R.id.parent_layout);
        rlGender = view.findViewById(R.id.rl_gender);
        rlGender.setOnClickListener(this);

        edt_name = view.findViewById(R.id.edt_name);
        edt_name.setText(name);

        edt_number = view.findViewById(R.id.edt_number);
        edt_enter_your_prob = view.findViewById(R.id.edt_enter_your_prob);
        edt_number.setText(mobile);
        btn_update = view.findViewById(R.id.btn_update);
        edtAge = view.findViewById(R.id.txt_select_date);
        txt_gender = view.findViewById(R.id.txt_gender);
        rl_select_date = view.findViewById(R.id.rl_select_date);
        rl_attach = view.findViewById(R.id.rl_attach);
        rl_attach.setOnClickListener(this);
        img_down = view.findViewById(R.id.img_down);
        img_attach_img = view.findViewById(R.id.img_attach_img);
        btn_select_date = view.findViewById(R.id.btn_select_date);
        btn_select_date.setOnClickListener(this);
        btn_select_time = view.findViewById(R.id.btn_select_time);
        btn_select_time.setOnClickListener(this);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        etReferalName = view.findViewById(R.id.et_referal_name);

        // The label shows the stored gender, or the select_gender prompt when none is stored.
        if (gender != null && !gender.equalsIgnoreCase("")) {
            txt_gender.setText(gender);
        } else {
            txt_gender.setText(R.string.select_gender);
        }
        if (patientAge == null || patientAge.equalsIgnoreCase("")) {
            edtAge.setHint(R.string.string_age);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_attach:
                selectImageAttachmentListner.onImageSelected();
                break;
            case R.id.btn_select_date:
                ShowDatePopUp();
                break;
            case R.id.btn_select_time:
                // A slot can only be chosen after a date, because the host needs the date to start
                // slot selection.
                if (date != null && !date.isEmpty()) {
                    selectAppointmentSlotListner.startNewActivityForAppointmentSlot(appointmentSlotRequestCode, date);
                } else {
                    AppUtils.showCustomSnackbar(parentLayout, getString(R.string.select_date_first));
                }
                break;
            case R.id.rl_gender:
                // A new dialog is added on each tap with an empty tag. Its choice goes to the host
                // activity, not to this fragment.
                chooseGenderDialog = new ChooseGenderDialog();

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                transaction.add(chooseGenderDialog, "");
                transaction.commit();
                break;
            case R.id.btn_submit:
                onSubmitButtonClicked();
                break;
            default:
                break;
        }
    }

    public void onSubmitButtonClicked() {
        // The fields are validated only when the network is available. Otherwise a snackbar is
        // shown and nothing else happens.
        if (AppUtils.isNetworkAvailable(context)) {
            checkAllFieldsAreFilled();
        } else {
            AppUtils.showCustomSnackbar(parentLayout, getString(R.string.error_connect_to_internet));
        }

    }

    private void checkAllFieldsAreFilled() {
        // The booking starts only when description, gender, date and time are set and age,
        // number and name are not empty. The age, number and name checks after this chain run
        // whatever its outcome and mark empty fields with an error. When several are empty, focus
        // ends on name.
        if (edt_enter_your_prob.getText().toString().trim().isEmpty()) {
            edt_enter_your_prob.requestFocus();
            edt_enter_your_prob.setError("Description cannot be empty");
        } else if (gender == null || gender.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Gender cannot be empty");
        } else if (date.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Appointment Date cannot be empty");
        } else if (time.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Appointment Time cannot be empty");
        } else if (!edtAge.getText().toString().trim().isEmpty() && !edt_number.getText().toString().trim().isEmpty()
                && !edt_name.getText().toString().trim().isEmpty()) {
            startAppointmentSubmissionProcess();
        }
        if (edtAge.getText().toString().trim().isEmpty()) {
            edtAge.requestFocus();
            edtAge.setError("Age cannot be empty");
        }
        if (edt_number.getText().toString().trim().isEmpty()) {
            edt_number.requestFocus();
            edt_number.setError("Mobile Number cannot be empty");
        }
        if (edt_name.getText().toString().trim().isEmpty()) {
            edt_name.requestFocus();
            edt_name.setError("Name cannot be empty");
        }
    }


    private void startAppointmentSubmissionProcess() {
        //checking whether the payment setting is on or off
        Integer paymentSetting = SharedPreferenceUtils.getInstance(context).getIntValue("Payment Setting", 0);
        // unverified users pay before booking when the payment setting is on,
        // everyone else sends the details to the server directly
        if (isVerifyStatus != 1 && paymentSetting != 0) {
            // The price is converted to paise for Razorpay. For example, a stored price of 500
            // becomes an amount of 50000.
            startPayment(paymentAmount * 100);
        } else {
            sendAppointmentDetailsToServer();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity receives slot selection and image attachment events
            selectAppointmentSlotListner = (UserScheduleAppointmentForOtherFragment.SelectAppointmentSlotListner) context;
            selectImageAttachmentListner = (UserScheduleAppointmentForOtherFragment.SelectImageAttachmentListner) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This only opens the checkout screen. Nothing in this fragment books the appointment after
     * payment.
     */
    public void startPayment(int amount) {
        final FragmentActivity activity = getActivity();

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "");
            options.put("currency", "INR");
            // The amount arrives already in paise from startAppointmentSubmissionProcess.
            options.put("amount", amount); //pass amount in currency sub-units
            JSONObject prefill = new JSONObject();
            prefill.put("email", "");
            // The contact is the mobile number loaded from SQLite, not the possibly edited number
            // field.
            prefill.put("contact", mobile);
            options.put("prefill", prefill);
            co.setImage(R.drawable.dr_logo);
            co.open(activity, options);
        } catch (Exception e) {
            // Failures while building the options or opening the checkout are shown as a short
            // Toast and logged.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }


    public void sendAppointmentDetailsToServer() {
        // The progress dialog stays up until a callback runs while the fragment is added, or until
        // onDestroyView dismisses it.
        setLoadingIndicator(true);
        String user_id = userId;
        String name = edt_name.getText().toString().trim();
        String contact_no = edt_number.getText().toString().trim();
        String booking_date = date;
        String booking_time = time;
        String age = edtAge.getText().toString().trim();
        String problem = edt_enter_your_prob.getText().toString().trim();
        // Gender comes from the field set by getData or userSelectedGender, not from the label.
        String gender = this.gender;

        // Each request carries a hash key generated from the booking API path.
        String hash_key_visit = AppUtils.generateHashKey("api/Book_appointment/");
        String referal_name = etReferalName.getText().toString().trim();

        // The call runs asynchronously, and on Android Retrofit delivers these callbacks on the
        // main thread.
        ApiClient.getClient()
                .create(ApiService.class)
                .userBookAppointment(user_id, name, contact_no, age, gender, problem, booking_date, booking_time,referal_name, hash_key_visit)
                .enqueue(new Callback<AppointmentResponse>() {
                    @Override
                    public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
                        // Responses arriving after the fragment is detached are ignored entirely;
                        // onDestroyView has dismissed the progress dialog.
                        if (isAdded()) {
                            setLoadingIndicator(false);
                            // Success requires a non-null body whose getError is false. A null
                            // body, as with an HTTP error, shows the generic Error Toast.
                            if (response.body() != null && !response.body().getError()) {
                                Toast.makeText(context, R.string.appointment_fixed, Toast.LENGTH_SHORT).show();
                                resetAllTheFieldsToDefault();
                            } else {
                                Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppointmentResponse> call, Throwable throwable) {
                        // Network or parsing failures land here, and like onResponse they are
                        // ignored once the fragment is detached.
                        if (isAdded()) {

                            setLoadingIndicator(false);
                            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Name, number, gender and the attached image are kept for the next booking. Only the
     * per-appointment fields are cleared, and the date and time buttons go back to their prompts.
     */
    private void resetAllTheFieldsToDefault() {
        edt_enter_your_prob.setText("");
        edtAge.setText("");
        patientAge = "";
        btn_select_date.setText(R.string.select_appoint_date);
        date = "";
        time = "";
        btn_select_time.setText(R.string.select_appoint_time);
        etReferalName.setText("");

    }

    /**
     * Each true call creates a new dialog and replaces the reference, so false dismisses only the
     * most recently created one.
     */
    public void setLoadingIndicator(boolean active) {
        if (active) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
        } else {
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    private void ShowDatePopUp() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_poup);
        final DatePicker datepicker = dialog.findViewById(R.id.datepicker);
        // Days before today cannot be picked.
        datepicker.setMinDate(new Date().getTime());
        TextView tv = dialog.findViewById(R.id.btn_done);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker.setMinDate(System.currentTimeMillis() - 1000);
                // getMonth is zero-based, so months with index below 9 (January to September) need
                // a leading zero after adding 1, and days up to 9 are padded as well. For example,
                // day 5 with month index 2 gives "05-03-" followed by the year.
                if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + datepicker.getDayOfMonth() + "-0" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() < 9 && datepicker.getDayOfMonth() > 9) {
                    date = datepicker.getDayOfMonth() + "-0" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else if (datepicker.getMonth() >= 9 && datepicker.getDayOfMonth() <= 9) {
                    date = "0" + datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                } else {
                    // Neither part needs padding here. For example, day 15 with month index 10
                    // gives "15-11-" followed by the year.
                    date = datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The host is expected to forward the gender dialog's choice here. It updates both the value
     * used for validation and booking and the visible label.
     */
    public void userSelectedGender(String userSelectedGender) {
        this.gender = userSelectedGender;
        txt_gender.setText(userSelectedGender);
    }



    /**
     * The slot text is shown on the button and is sent unchanged as booking_time.
     */
    public void userAppointmentTimeSlot(String userSelectedAppointmentSlot) {
        btn_select_time.setText(userSelectedAppointmentSlot);
        this.time = userSelectedAppointmentSlot;
    }


    public void updateUserAttachedImage(String uri) {
        // The chosen image is shown center-cropped in the attachment preview.
        Glide.with(context).load(uri).centerCrop().into(img_attach_img);
        this.imageUri = uri;
    }

}
