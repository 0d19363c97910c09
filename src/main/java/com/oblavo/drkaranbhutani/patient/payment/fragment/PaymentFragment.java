/*
 * Reads a payment amount typed by the user and passes it as an int in paise to the hosting
 * activity through OnPaymentFragmentClickListener. onAttach requires the host to implement that
 * interface and stores it, and onDetach clears it, so clicks made while detached are dropped in
 * onButtonPressed. The host can call emptyEditText to clear the field, but only after onCreateView
 * has found it.
 */
package com.oblavo.drkaranbhutani.patient.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;

public class PaymentFragment extends Fragment{



    private Button btnPay;
    private EditText etPaymentAmount;


    private OnPaymentFragmentClickListener onPaymentFragmentClickListener;

    public static PaymentFragment newInstance() {
        PaymentFragment fragment = new PaymentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payment, container, false);

        btnPay = view.findViewById(R.id.btn_pay);

        etPaymentAmount = view.findViewById(R.id.et_amount);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming makes input made only of spaces count as empty.
                String paymentAmount = etPaymentAmount.getText().toString().trim();

                if (!paymentAmount.isEmpty()){
                    // amount is passed on in the smallest currency unit: two zeros appended make
                    // paise, so parseInt refuses a decimal amount and one too large for int paise
                    int order_amount;
                    try {
                        // Input "250" becomes "25000" and parses to 25000. Input "2.5" becomes
                        // "2.500" and throws.
                        order_amount = Integer.parseInt(paymentAmount + "00");
                    } catch (NumberFormatException e) {
                        Toast.makeText(getActivity(), "Payment Amount not valid", Toast.LENGTH_SHORT).show();
                        // Returning here means the listener is never told about an invalid amount.
                        return;
                    }

                    onButtonPressed(order_amount);
                }else {
                    Toast.makeText(getActivity(), "Payment Amount cannot be Empty", Toast.LENGTH_SHORT).show();
                }



            }
        });

        return view;
    }

    /**
     * The null check makes a press after onDetach do nothing instead of throwing.
     */
    public void onButtonPressed(int amount) {
        if (onPaymentFragmentClickListener != null) {
            onPaymentFragmentClickListener.onPaymentButtonClick(amount);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity does not implement the callback, rather than
        // failing later on the first click.
        if (context instanceof OnPaymentFragmentClickListener) {
            onPaymentFragmentClickListener = (OnPaymentFragmentClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPaymentFragmentClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the detached fragment from keeping the activity reachable.
        onPaymentFragmentClickListener = null;
    }

    public interface OnPaymentFragmentClickListener {
        void onPaymentButtonClick(int amount);

    }

    /**
     * etPaymentAmount is only assigned in onCreateView, so calling this before the view exists
     * throws a NullPointerException.
     */
    public void emptyEditText(){
        etPaymentAmount.setText("");
    }

}
