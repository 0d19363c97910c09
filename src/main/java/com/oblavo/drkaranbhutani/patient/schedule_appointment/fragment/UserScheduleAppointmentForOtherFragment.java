/*
 * Books an appointment for another person. When the view is created it reads the appointment price
 * and the user's verify status from the activity's preferences and the logged-in user's record
 * from SQLite, then wires the form. The host activity must implement both listener interfaces: it
 * opens the slot picker and the image picker, and it feeds the results back through
 * userSelectedGender, userAppointmentTimeSlot and updateUserAttachedImage. Submit checks the
 * network, then validates the form, then either opens a Razorpay checkout or posts the booking
 * through Retrofit; a successful post clears the form.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.FrameLayout;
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

public class UserScheduleAppointmentForOtherFragment extends Fragment implements View.OnClickListener {
    ChooseGenderDialog chooseGenderDialog;



    LinearLayout rlGender;
    ImageView img_down, img_attach_img;
    RelativeLayout rl_attach;
    Button btn_select_date, btn_select_time;
    RelativeLayout rl_select_date;
    Button btn_update;
    Button btn_submit;
    TextView txt_gender;
    EditText edt_enter_your_prob;
    EditText edtAge;
    EditText edt_name;
    EditText edt_number;
    private SelectAppointmentSlotListner selectAppointmentSlotListner;
    private SelectImageAttachmentListner selectImageAttachmentListner;
    /**
     * Date and time start as empty strings, not null, so the isEmpty checks in validation and in
     * the time-button click work before anything is picked.
     */
    String date = "", time = "";
    /**
     * Passed to the host together with the chosen date when it opens the slot picker.
     */
    int appointmentSlotRequestCode = 101;


    /**
     * A value of 1 lets the booking skip payment; it is read from preferences and defaults to 0.
     */
    Integer isVerifyStatus = 0;
    /**
     * The price in whole rupees, read from preferences; startAppointmentSubmissionProcess
     * multiplies it by 100 before opening checkout.
     */
    Integer paymentAmount = 0;

    String name, mobile, email, patientAge, gender, imageUri;
    String userId;
    Context context;
    String paymentId;


    SqliteHandler sqliteHandler;
    FragmentManager fragmentManager;
    FrameLayout parentLayout;
    ProgressDialog progressDialog;
    EditText etReferalName;
    /**
     * The host activity must implement both interfaces. If the first cast fails, the second is
     * never attempted, the exception is only printed, and both listeners stay null for the time
     * and attach clicks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            selectAppointmentSlotListner = (SelectAppointmentSlotListner) context;
            selectImageAttachmentListner = (SelectImageAttachmentListner) context;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public UserScheduleAppointmentForOtherFragment() {
        // Required empty public constructor
    }



    /**
     * Takes no arguments; all state comes from preferences, SQLite and host callbacks.
     */
    public static UserScheduleAppointmentForOtherFragment newInstance() {

        UserScheduleAppointmentForOtherFragment fragment = new UserScheduleAppointmentForOtherFragment();
        return fragment;
    }

    String hashKey;
    String hash;
    String url = "";

    /**
     * The progress dialog is built before anything else so showDialog and hideDialog find it.
     * getData runs before init so that init's reset of gender to empty has the last word.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();

        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        View view = inflater.inflate(R.layout.fragment_user_schedule_appointment_for_other, container, false);

        getAppointmentPriceFromPreferences();
        getData();
        init(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // A booking still in flight returns before hideDialog once the fragment is detached.
        hideDialog();
        super.onDestroyView();
    }

    /**
     * Activity.getPreferences reads a file private to the host activity class, so these values
     * must have been written by that same activity. A missing key gives price 0 and status 0.
     */
    private void getAppointmentPriceFromPreferences() {
        SharedPreferences sharedPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        paymentAmount = sharedPrefs.getInt("appointment_price_rupees", 0);
        isVerifyStatus = sharedPrefs.getInt("user_verify_status", 0);
    }

    /**
     * Loads the logged-in user's row. Any key that is absent comes back as null, so name, mobile
     * or userId can be null.
     */
    private void getData() {
        sqliteHandler = new SqliteHandler(context);

        HashMap<String, String> user = sqliteHandler.getUserDetails();

        userId = user.get("LoggedInUserID");
        name = user.get("name");
        mobile = user.get("phone_number");

        patientAge = user.get("date_of_birth");
        gender = user.get("gender");

        if (user.get("email") != null && !user.get("email").equalsIgnoreCase("")) {
            email = user.get("email");
        }
        // A non-empty "dob" replaces the "date_of_birth" value read above.
        if (user.get("dob") != null && !user.get("dob").equalsIgnoreCase("")) {
            patientAge = user.get("dob");
        }
        if (user.get("gender") != null && !user.get("gender").equalsIgnoreCase("")) {
            gender = user.get("gender");
        }

        url = ApiClient.getClient().baseUrl()+"api/Book_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);
    }

    /**
     * Gender, date, time, submit and attach are the controls that get this fragment as their click
     * listener. The name, number, age, problem and referral fields are only read at submit time.
     */
    private void init(View view) {
        fragmentManager = getActivity().getSupportFragmentManager();
        parentLayout = view.findViewById(R.id.parent_layout);

        rlGender = view.findViewById(R.id.rl_gender);
        rlGender.setOnClickListener(this);

        edt_name = view.findViewById(R.id.edt_name);
        edt_number = view.findViewById(R.id.edt_number);

        edt_enter_your_prob = view.findViewById(R.id.edt_enter_your_prob);

        btn_update = view.findViewById(R.id.btn_update);

        edtAge = view.findViewById(R.id.txt_select_date);

        txt_gender = view.findViewById(R.id.txt_gender);
        // The patient is another person: as the label shows, no gender is chosen yet, whatever
        // the user's own record holds, so validation waits for one picked here.
        gender = "";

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

        etReferalName=view.findViewById(R.id.et_referal_name);
    }


    /**
     * Each case delegates. Gender and time come back later through userSelectedGender and
     * userAppointmentTimeSlot, and the attachment through updateUserAttachedImage.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gender:
                chooseGenderDialog = new ChooseGenderDialog();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(chooseGenderDialog, "");
                ft.commit();
                break;
            case R.id.btn_select_date:
                ShowDatePopUp();
                break;
            case R.id.btn_select_time:
                // The slot picker needs a date to list slots, so the time button refuses until
                // ShowDatePopUp has set one.
                if (date != null && !date.isEmpty())
                    selectAppointmentSlotListner.startNewActivityForAppointmentSlot(appointmentSlotRequestCode, date);
                else
                    AppUtils.showCustomSnackbar(parentLayout, getString(R.string.select_date_first));
                break;
            case R.id.btn_submit:
                onSubmitButtonClicked();
                break;
            case R.id.rl_attach:
                selectImageAttachmentListner.onImageSelected();
                break;
        }
    }


    /**
     * With no network the form is not validated at all; only the snackbar appears.
     */
    public void onSubmitButtonClicked() {
        if (AppUtils.isNetworkAvailable(context)) {
            checkAllFieldsAreFilled();
        } else {
            AppUtils.showCustomSnackbar(parentLayout, getString(R.string.error_connect_to_internet));
        }
    }

    /**
     * Checks run in order and only the first failure in this chain is reported. Submission starts
     * only when the description, gender, date and time are all set and the age, a 10-digit mobile
     * number and the name are given; the checks after the chain mark those fields.
     */
    private void checkAllFieldsAreFilled() {
        if (edt_enter_your_prob.getText().toString().trim().isEmpty()) {
            edt_enter_your_prob.requestFocus();
            edt_enter_your_prob.setError("Description cannot be empty");
        } else if (gender.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Gender cannot be empty");
        } else if (date.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Appointment Date cannot be empty");
        } else if (time.isEmpty()) {
            AppUtils.showCustomSnackbar(parentLayout, "Appointment Time cannot be empty");
        } else if (!edtAge.getText().toString().isEmpty() && edt_number.getText().toString().trim().length() == 10
                && !edt_name.getText().toString().trim().isEmpty()) {
            startAppointmentSubmissionProcess();
        }
        // These checks run after the chain whatever it decided. For example, with a 5-digit number
        // and an empty name, the chain reaches its last test, which fails, so nothing is
        // submitted; then "Mobile Number not valid" and "Name cannot be empty" are both set, and
        // the name field ends with focus because its requestFocus runs last.
        if (edtAge.getText().toString().isEmpty()) {
            edtAge.requestFocus();
            edtAge.setError("Age cannot be empty");
        } if (edt_number.getText().toString().trim().isEmpty()) {
            edt_number.requestFocus();
            edt_number.setError("Mobile Number cannot be empty");
        } else if (edt_number.getText().toString().trim().length() != 10) {
            edt_number.requestFocus();
            edt_number.setError("Mobile Number not valid");
        } if (edt_name.getText().toString().trim().isEmpty()) {
            edt_name.requestFocus();
            edt_name.setError("Name cannot be empty");
        }
    }

    private void startAppointmentSubmissionProcess() {

        // The key is absent until something stores it, and the default of 0 means no payment is
        // required.
        Integer paymentSetting = SharedPreferenceUtils.getInstance(context).getIntValue("Payment Setting", 0);

        // Payment is taken only when the user is not verified and the payment setting is non-zero.
        // For example, with status 0, setting 1 and a price of 500, checkout opens with an amount
        // of 50000. This branch only opens checkout; it does not post the booking itself.
        if (isVerifyStatus == 1 || (paymentSetting == 0)) {
            sendAppointmentDetailsToServer();
        } else {
            startPayment(paymentAmount * 100);
        }

    }


    /**
     * The amount is in the currency's smallest unit, which is why the caller multiplies rupees by
     * 100.
     */
    public void startPayment(int paymentAmount) {

        final FragmentActivity activity = getActivity();

        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "");
            options.put("image", "https://clinic.example/public/uploaded-images/razorpay-logo/final-logo.png");
            options.put("currency", "INR");
            options.put("amount", paymentAmount);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            // The prefilled contact is the logged-in user's phone from SQLite, not the number
            // typed for the patient.
            preFill.put("contact", mobile);

            options.put("prefill", preFill);

            co.setImage(R.drawable.dr_logo);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }


    /**
     * Shows the progress dialog first. Every outcome that reaches the callback while the fragment
     * is still attached hides it again.
     */
    public void sendAppointmentDetailsToServer() {

        showDialog();

        // The form values are snapshotted here, so edits made while the request is in flight do
        // not change what is sent.
        final String patientId = userId;
        final String patientName = edt_name.getText().toString().trim();
        String patientPhone = edt_number.getText().toString().trim();
        final String patientAge = edtAge.getText().toString().trim();
        // The sex is taken from the label text, which userSelectedGender keeps equal to the gender
        // field.
        final String patientSex = txt_gender.getText().toString();
        final String appointmentProblem = edt_enter_your_prob.getText().toString();
        final String appointmentDate = date;
        final String appointmentTime = time;
        String url = "api/Book_appointment/";
        // The hash is generated from the relative booking path that this request uses.
        String hash = AppUtils.generateHashKey(url);
        String referal=etReferalName.getText().toString().trim();

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<AppointmentResponse> call = apiService.userBookAppointment(patientId, patientName, patientPhone, patientAge, patientSex, appointmentProblem, appointmentDate,
                appointmentTime, referal,hash);

        call.enqueue(new Callback<AppointmentResponse>() {
            @Override
            public void onResponse(Call<AppointmentResponse> call, Response<AppointmentResponse> response) {
                // Once the fragment is detached, context and views must not be touched. The dialog
                // was already closed in onDestroyView.
                if (!isAdded()) return;

                // A null body, for example from a non-2xx reply or an empty response, is treated
                // the same as a body whose error flag is true.
                if (response.body() != null && !response.body().getError()) {
                    Toast.makeText(context, R.string.appointment_fixed, Toast.LENGTH_SHORT).show();
                    resetAllTheFieldsToDefault();
                } else {
                    Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                }

                hideDialog();
            }

            @Override
            public void onFailure(Call<AppointmentResponse> call, Throwable t) {
                // Covers transport failures such as no connection, timeouts or an unparsable body.
                if (!isAdded()) return;
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        });
    }

    /**
     * Both the widgets and the backing date, time and gender fields are cleared, because
     * validation reads the fields rather than the button labels. The next submit therefore
     * requires a new pick of each. The attached image and imageUri are left as they are.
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
        edt_name.setText("");
        edt_number.setText("");
        gender="";
        txt_gender.setText(R.string.select_gender);
    }


    /**
     * The isShowing guard keeps repeated calls from showing the dialog twice, and the null check
     * covers calls made before onCreateView.
     */
    public void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }


    /**
     * Safe to call when nothing is showing, which is why onDestroyView and both callbacks can all
     * call it.
     */
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }




    /**
     * Shows a picker whose minimum is the current moment, so past days cannot be chosen. On Done
     * it stores the date as day-month-year with dashes, zero-padded to two digits.
     */
    private void ShowDatePopUp() {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_poup);

        final DatePicker datepicker = dialog.findViewById(R.id.datepicker);


        datepicker.setMinDate(new Date().getTime());

        TextView btn_done = dialog.findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datepicker.setMinDate(System.currentTimeMillis() - 1000);

                // getMonth is zero-based, so an index below 9 means months 1 to 9, which need a
                // leading zero. For example, month index 2 and day 5 produce "05-03-" followed by
                // the year.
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
                    date = datepicker.getDayOfMonth() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getYear();
                    btn_select_date.setText(date);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * Keeps the field and the label in step; validation reads the field and the request sends the
     * label.
     */
    public void userSelectedGender(String gender) {
        this.gender = gender;
        txt_gender.setText(gender);
    }

    /**
     * Validation checks this time field, not the button text.
     */
    public void userAppointmentTimeSlot(String time) {
        btn_select_time.setText(time);
        this.time = time;
    }

    /**
     * Glide crops the picked image into the thumbnail, and the URI is kept on the fragment.
     */
    public void updateUserAttachedImage(String imgUri) {
        Glide.with(context).load(imgUri).centerCrop().into(img_attach_img);
        this.imageUri = imgUri;
    }

    /**
     * Implemented by the host activity, which receives the request code and the chosen date.
     */
    public interface SelectAppointmentSlotListner {
        void startNewActivityForAppointmentSlot(int requestCode, String date);
    }

    /**
     * Implemented by the host activity, which starts image picking when the attach row is tapped.
     */
    public interface SelectImageAttachmentListner {
        void onImageSelected();
    }


}
