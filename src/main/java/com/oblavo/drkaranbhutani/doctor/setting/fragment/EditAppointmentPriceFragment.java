/*
 * Dialog that reads an appointment price and hands it to its host. onAttach casts the host Context
 * to OnAppointmentPriceListner and throws ClassCastException otherwise, so only a host
 * implementing it can show this dialog. onCreateView inflates the title-less layout and routes
 * both buttons to onClick. Save validates the text and, for a positive whole number, reports it
 * and closes; Cancel closes with nothing reported.
 */
package com.oblavo.drkaranbhutani.doctor.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.oblavo.drkaranbhutani.R;

public class EditAppointmentPriceFragment extends DialogFragment implements View.OnClickListener {

    static EditAppointmentPriceFragment frag;
    private EditText etAppointmentPrice;
    private Button btSave, btCancel;
    private EditAppointmentPriceFragment.OnAppointmentPriceListner onAppointmentPriceListner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar; the request is made here, before the returned view
        // becomes the dialog's content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.fragment_edit_appointment_price, container);
        etAppointmentPrice = (EditText) v.findViewById(R.id.et_appointment_price);
        btSave = (Button) v.findViewById(R.id.bt_save);
        btCancel = (Button) v.findViewById(R.id.bt_cancel);
        btSave.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_save:

                String price = etAppointmentPrice.getText().toString();
                // An empty or non-numeric field and a non-positive amount each show an error and
                // keep the dialog open. Only a positive price reaches the listener, and then the
                // dialog closes. Up to nine digits always fit in an int.
                if (price.matches("[0-9]{1,9}")) {
                    int appointmentPrice = Integer.parseInt(price);

                    if (appointmentPrice > 0) {

                        onAppointmentPriceListner.onAppointmentPriceSaveButtonClick(appointmentPrice);
                        dismiss();

                    } else {
                        // Reached only for all-zero input such as "0" or "000".
                        etAppointmentPrice.setError("Please, Input Correct Amount");

                    }
                } else {

                    // Covers empty text, signs, decimals, spaces and more than nine digits, e.g.
                    // "1500.50" or "1234567890".
                    etAppointmentPrice.setError("Please, Input Correct Price");
                }


                break;

            case R.id.bt_cancel:

                dismiss();
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The Context is what gets cast, so a parent fragment implementing the interface does
            // not satisfy this check.
            onAppointmentPriceListner = (EditAppointmentPriceFragment.OnAppointmentPriceListner) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnAppointmentPriceListner");
        }
    }


    /**
     * Host callback; the amount it receives is always between 1 and 999,999,999.
     */
    public interface OnAppointmentPriceListner {

        void onAppointmentPriceSaveButtonClick(int amount);

    }
}
