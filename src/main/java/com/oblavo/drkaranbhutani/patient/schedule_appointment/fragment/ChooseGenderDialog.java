/*
 * Offers the three gender choices as a title-less dialog and reports the picked one to the host
 * activity. onAttach casts the host context to OnGenderClickListener, or throws, so the listener
 * is set before any row can be tapped. onCreateView wires the male, female and other rows to this
 * fragment's onClick. onClick sends "Male", "Female" or "Other" to the host and closes the dialog.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.oblavo.drkaranbhutani.R;

public class ChooseGenderDialog extends DialogFragment implements View.OnClickListener{
    OnGenderClickListener onGenderClickListener;
    RelativeLayout rl_male;
    static ChooseGenderDialog frag;
    RelativeLayout rl_female;
    RelativeLayout rl_other;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title bar is removed here, before the dialog's content is set, because
        // Window.requestFeature must be called before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_gender, container);
        rl_male = view.findViewById(R.id.rl_male);
        rl_male.setOnClickListener(this);
        rl_female = view.findViewById(R.id.rl_female);
        rl_female.setOnClickListener(this);
        rl_other = view.findViewById(R.id.rl_other);
        rl_other.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the three rows falls through the switch with no
        // callback and no dismiss.
        switch (v.getId()) {
            case R.id.rl_other:
                onGenderClickListener.onGenderClick("Other");
                dismiss();
                break;
            case R.id.rl_female:
                onGenderClickListener.onGenderClick("Female");
                dismiss();
                break;
            case R.id.rl_male:
                onGenderClickListener.onGenderClick("Male");
                dismiss();
                break;
        }
    }

    /**
     * The host activity must implement this to receive the chosen gender string.
     */
    public interface OnGenderClickListener {
        void onGenderClick(String gender);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            onGenderClickListener = (OnGenderClickListener) context;
        } catch (ClassCastException e) {
            // The original ClassCastException is replaced by one whose message names the host
            // context.
            throw new ClassCastException(context.toString()
                    + " must implement OnGenderClickListener");
        }
    }

}
