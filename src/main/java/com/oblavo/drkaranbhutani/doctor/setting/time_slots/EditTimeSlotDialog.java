/*
 * Shows one weekday's hours in an untitled dialog built from the fragment arguments and checks
 * that both times are filled. It then posts the day id, both times and a 1 or 0 open flag to the
 * server. The host is captured as the listener in onAttach, so attaching to a host that does not
 * implement the interface fails at once. The host gets the new values, with the matching WeekDays
 * value, and the dialog is dismissed only after the server reports no error; otherwise the dialog
 * stays open for another try.
 */
package com.oblavo.drkaranbhutani.doctor.setting.time_slots;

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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog for one weekday's opening hours: start and end time and whether the day is open. The
 * arguments "dayId", "all_data" and "status" prefill it; saving sends the day to the server and
 * tells the host activity, which must implement OnEditTimeSlotChangeListener.
 */
public class EditTimeSlotDialog extends DialogFragment implements View.OnClickListener {

    private EditText etStartTime, etEndTime;
    private Switch switchActive;
    /**
     * Read from the arguments in onCreateView and reused by the save request and by the WeekDays
     * lookup.
     */
    private int dayId;
    private OnEditTimeSlotChangeListener onEditTimeSlotChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is set, so this runs
        // first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.dialog_edit_time_slot, container);
        etStartTime = (EditText) v.findViewById(R.id.et_start_time);
        etEndTime = (EditText) v.findViewById(R.id.et_end_time);
        switchActive = (Switch) v.findViewById(R.id.switch_active);
        Button btSave = (Button) v.findViewById(R.id.bt_save);
        Button btCancel = (Button) v.findViewById(R.id.bt_cancel);
        btSave.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        Bundle arguments = getArguments();
        // The caller must supply arguments. getInt falls back to 0 when dayId is missing.
        dayId = arguments.getInt("dayId");
        ResultWeekDaysDetailsResponse day = (ResultWeekDaysDetailsResponse) arguments.getSerializable("all_data");
        ((TextView) v.findViewById(R.id.tv_day_name)).setText(day.getDay());
        // Times are stored as "<start> to <end>".
        String times = day.getTimes();
        // Example: "10:00 to 14:00" gives start "10:00", the text before the first " to ", and end
        // "14:00", the text after it once its 4 characters are skipped. A value without " to "
        // leaves both fields empty.
        if (times != null && times.contains(" to ")) {
            etStartTime.setText(times.substring(0, times.indexOf(" to ")));
            etEndTime.setText(times.substring(times.indexOf(" to ") + 4));
        }
        // A missing status argument reads as false, so the switch starts off.
        switchActive.setChecked(arguments.getBoolean("status"));
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                final String startTime = etStartTime.getText().toString().trim();
                final String endTime = etEndTime.getText().toString().trim();
                final boolean isActive = switchActive.isChecked();
                // Only emptiness after trimming is checked, and the time text is sent as typed.
                if (startTime.isEmpty()) {
                    etStartTime.setError("Please, Input Start Time");
                } else if (endTime.isEmpty()) {
                    etEndTime.setError("Please, Input End Time");
                } else {
                    submitTimeSlot(startTime, endTime, isActive);
                }
                break;

            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    private void submitTimeSlot(final String startTime, final String endTime, final boolean isActive) {
        final Context context = getContext();
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The switch maps to 1 when checked and 0 when not.
        apiService.submitTimeSettingData(startTime, endTime, dayId, isActive ? 1 : 0,
                AppUtils.generateHashKey(AppConfig.URL_DOCTOR_SUBMIT_WEEK_SCHEDULE_TIMMING))
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // A null body from an HTTP error status is handed to onFailure, so it
                        // shows the same server-error toast as a network failure.
                        if (response.body() == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        if (!response.body().getError()) {
                            // The listener gets the values that were sent, not values read back
                            // from the reply.
                            onEditTimeSlotChangeListener.onSubmitClick(startTime, endTime, isActive, WeekDays.valueOf(dayId));
                            dismiss();
                        } else {
                            Toast.makeText(context, R.string.error_occured, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is tried against the host context. The rethrow keeps the ClassCastException
            // type but names the host and the interface.
            onEditTimeSlotChangeListener = (OnEditTimeSlotChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnEditTimeSlotChangeListener");
        }
    }

    public interface OnEditTimeSlotChangeListener {

        /**
         * Called after a successful save with the submitted values and the day as a WeekDays
         * value.
         */
        void onSubmitClick(String startTime, String endTime, Boolean isActive, WeekDays days);

    }
}
