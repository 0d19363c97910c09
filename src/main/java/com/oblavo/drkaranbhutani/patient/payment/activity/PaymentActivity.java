/*
 * Builds a two-tab pager from a PaymentFragment and a UserPaymentHistoryFragment, and creates the
 * history presenter here with the stored user id. A Pay click arrives through
 * onPaymentButtonClick, which remembers the amount and opens the Razorpay checkout. Razorpay then
 * calls back onPaymentSuccess or onPaymentError. On success the payment is posted to the server,
 * and once the server accepts it the Pay field is cleared and the history presenter is started
 * again so the new entry shows.
 */
package com.oblavo.drkaranbhutani.patient.payment.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.payment.UserPaymentHistoryPresenter;
import com.oblavo.drkaranbhutani.patient.payment.fragment.PaymentFragment;
import com.oblavo.drkaranbhutani.patient.payment.fragment.UserPaymentHistoryFragment;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.ViewPagerAdapter;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payments in two tabs: Pay, which opens the Razorpay checkout for an amount and records the paid
 * payment, and History, the user's recorded payments.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentFragment.OnPaymentFragmentClickListener, PaymentResultListener {

    private PaymentFragment paymentFragment;
    private UserPaymentHistoryPresenter historyPresenter;
    private String userId, mobile;
    /**
     * Amount of the checkout in progress, in paise. It is kept here because onPaymentSuccess
     * receives only the payment id.
     */
    private int paymentAmountInPaise;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs after setSupportActionBar, so the bar being set up is this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Payments");

        // Reads the signed-in user's id and phone from the local session store; a key that is
        // missing gives null.
        HashMap<String, String> user = new SqliteHandler(this).getUserDetails();
        userId = user.get("LoggedInUserID");
        mobile = user.get("phone_number");

        paymentFragment = PaymentFragment.newInstance();
        UserPaymentHistoryFragment historyFragment = UserPaymentHistoryFragment.newInstance();
        // Creating the presenter wires it into historyFragment. The reference is kept so that a
        // recorded payment can restart it.
        historyPresenter = new UserPaymentHistoryPresenter(historyFragment, userId);

        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tabs follow the order they are added: Pay is position 0 and History is position 1.
        adapter.addFragment(paymentFragment, "Pay");
        adapter.addFragment(historyFragment, "History");
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onPaymentButtonClick(int amount) {
        paymentAmountInPaise = amount;
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("description", "");
            options.put("currency", "INR");
            // Razorpay reads this in the currency's smallest unit, so 15050 here charges 150.50
            // INR.
            options.put("amount", amount);
            JSONObject prefill = new JSONObject();
            prefill.put("email", "");
            prefill.put("contact", mobile);
            options.put("prefill", prefill);
            Checkout checkout = new Checkout();
            checkout.setImage(R.drawable.dr_logo);
            checkout.open(this, options);
        } catch (Exception e) {
            // Building the options or opening checkout can throw; the message is shown as a toast
            // instead.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentSuccess(String paymentId) {
        // The date text puts the default locale's short month name between dashes.
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The amount is sent as whole rupees by integer division, so 15050 paise becomes "150".
        apiService.submitUserPaymentDetails(userId, date, paymentId, "" + paymentAmountInPaise / 100, "1", "",
                AppUtils.generateHashKey(AppConfig.URL_SUBMIT_USER_PAYMENT_DETAIL)).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Only a reply without the error flag counts as recorded; then the Pay field is
                // cleared and the history reloads.
                if (!response.body().getError()) {
                    Toast.makeText(PaymentActivity.this, R.string.message_paid_successfully, Toast.LENGTH_SHORT).show();
                    paymentFragment.emptyEditText();
                    historyPresenter.start();
                } else {
                    Toast.makeText(PaymentActivity.this, R.string.errror_payment_details_could_not_submitted, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network failure here, after Razorpay succeeded, shows the same not-submitted
                // message as a server error.
                Toast.makeText(PaymentActivity.this, R.string.errror_payment_details_could_not_submitted, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Every checkout error, including a cancel, shows one toast; code and response are not
        // read.
        Toast.makeText(this, R.string.message_payment_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button.
        onBackPressed();
        return true;
    }
}
