/*
 * Tests the patient payment screen: the empty history, amount checks, the Razorpay checkout
 * intent, and the history row added after a payment. The test reads the checkout options from the
 * intent, then calls the activity's result callbacks itself, first with an error and then with a
 * payment id. After that it lays out the history list so the first row's fields can be read.
 */
package com.oblavo.drkaranbhutani.patient.payment.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.AppTestSupport;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Test
    public void paysAnAmountInTheCheckoutAndListsItInTheHistory() throws Exception {
        String mobile = AppTestSupport.registerPatient("Uma Pay", "pass123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.rl_payment).performClick();
        PaymentActivity payments = Robolectric.buildActivity(PaymentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling the main looper runs the tasks queued on the main thread during setup before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View empty = payments.findViewById(R.id.no_internet_layout);
        RecyclerView history = payments.findViewById(R.id.recyclerview);
        // A new patient has no payments, so the empty layout shows "No Payment History".
        AppTestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Payment History", ((TextView) payments.findViewById(R.id.tv_error_message)).getText().toString());

        payments.findViewById(R.id.btn_pay).performClick();
        // An empty amount is refused with a toast, and no checkout starts.
        assertEquals("Payment Amount cannot be Empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payments).getNextStartedActivity());

        ((EditText) payments.findViewById(R.id.et_amount)).setText("250");
        payments.findViewById(R.id.btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkout = shadowOf(payments).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // The amount goes to the checkout in paise: 250 rupees times 100 gives 25000.
        assertEquals(25000, options.getInt("amount"));
        // The checkout is prefilled with the signed-in patient's mobile number.
        assertEquals(mobile, options.getJSONObject("prefill").getString("contact"));

        // The SDK's own result handling can't run on the JVM, so the test answers as the gateway
        // does, through the activity's PaymentResultListener: first an error, then paid.
        payments.onPaymentError(Checkout.NETWORK_ERROR, "Network error");
        // A gateway error shows the payment-failed toast.
        assertEquals(payments.getString(R.string.message_payment_failed), ShadowToast.getTextOfLatestToast());
        // Building the payment id from the mobile number makes it unique to this patient.
        String paymentId = "pay_" + mobile;
        payments.onPaymentSuccess(paymentId);
        AppTestSupport.awaitToast(payments.getString(R.string.message_paid_successfully));
        // A successful payment clears the amount field.
        assertEquals("", ((EditText) payments.findViewById(R.id.et_amount)).getText().toString());

        AppTestSupport.await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());
        // A RecyclerView creates child views only after it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);
        View row = history.getChildAt(0);
        // The row date is today's date in dd-MMM-yyyy, in the default locale.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), text(row, R.id.tv_payment_date));
        assertEquals("\u20B9 250", text(row, R.id.tv_payment_amount));
        assertEquals("Payment ID : " + paymentId, text(row, R.id.tv_payment_id));
        assertEquals(payments.getString(R.string.message_paid_successfully), text(row, R.id.tv_payment_message));
    }

    /**
     * Returns the text of the TextView with the given id inside a history row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anAmountThatIsNotWholeRupeesOrTooLargeForPaiseIsRefused() {
        AppTestSupport.registerPatient("Anil Pay", "pass123");
        PaymentActivity payments = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // 12.5 has a fraction of a rupee. 30000000 rupees is 3,000,000,000 paise, which is above
        // the largest Java int, 2,147,483,647. 99999999999 is beyond an int even as a rupee
        // amount.
        for (String amount : new String[]{"12.5", "30000000", "99999999999"}) {
            ((EditText) payments.findViewById(R.id.et_amount)).setText(amount);
            payments.findViewById(R.id.btn_pay).performClick();
            assertEquals("Payment Amount not valid", ShadowToast.getTextOfLatestToast());
            // Each refused amount starts no checkout.
            assertNull(shadowOf(payments).getNextStartedActivity());
        }
    }
}
