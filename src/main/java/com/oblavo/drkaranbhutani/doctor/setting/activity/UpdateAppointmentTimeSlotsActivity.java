/*
 * Shows the doctor's weekly schedule in a list and an appointment-interval spinner, and keeps both
 * in step with the server. onCreate binds the views, then init selects the spinner from the stored
 * preference before getDataFromServer fetches the schedule; that reply reselects the spinner,
 * stores the interval and builds the week-day adapter over the list field. Picking a different
 * label sends its minute count through SubmitIntervalToServer, guarded by
 * cachedAppointmentInterval. Tapping a day opens EditTimeSlotDialog, and its submit callback
 * onSubmitClick edits the matching row of that same list and refreshes the adapter.
 */
package com.oblavo.drkaranbhutani.doctor.setting.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.EditTimeSlotDialog;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.OnWeekDaysClickListener;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.ResultWeekDaysDetailsResponse;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.WeekDays;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.WeekDaysAdapter;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.WeekDaysDetailsResponse;
import com.oblavo.drkaranbhutani.utils.AppUtils;
import com.oblavo.drkaranbhutani.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAppointmentTimeSlotsActivity extends AppCompatActivity implements View.OnClickListener,EditTimeSlotDialog.OnEditTimeSlotChangeListener {

    private static final String TAG = "UpdateAppointmentTime";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private Context context;
    private WeekDaysAdapter weekDaysAdapter;
    private List<ResultWeekDaysDetailsResponse> list;
    Spinner spinnerAppointmentInterval;
    /**
     * The current spinner choice. It is sent to the server only when it differs from
     * cachedAppointmentInterval, which init sets from the stored preference and each accepted
     * submit sets to the label it sent.
     */
    private String appointmentInterval = "15 min";
    private String cachedAppointmentInterval = "15 min";
    private String[] mTimeInterval = {"15 min", "20 min", "25 min", "30 min", "45 min", "60 min"};
    /**
     * Fires on every selection, including the setSelection calls from init, the schedule reply and
     * the failure rollback; each of those sets the cache to the same label first, so the
     * comparison stops them from resending.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListenerForAppointmentInterval = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            appointmentInterval = mTimeInterval[position];
            if (!cachedAppointmentInterval.equals(appointmentInterval)){

                // The first two characters are the minute count, e.g. "45 min" gives "45"; every
                // label in mTimeInterval starts with a two-digit number.
                String intervalValue= appointmentInterval.substring(0,2);
                SubmitIntervalToServer(intervalValue);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_appointment_time_slots);
        ButterKnife.bind(this);
        context = this;
        init();
        getDataFromServer();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Turns off the list's own vertical scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);



        spinnerAppointmentInterval = (Spinner)findViewById(R.id.spinner_appointment_interval);
        spinnerAppointmentInterval.setOnItemSelectedListener(onItemSelectedListenerForAppointmentInterval);
        ArrayAdapter<String> intervalAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mTimeInterval);

        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAppointmentInterval.setAdapter(intervalAdapter);

        // A missing preference reads as the empty string and keeps index 0, so the spinner starts
        // on "15 min"; an unknown stored label also lands on 0 through getNumberOfItemByString.
        String appoinmentInterval=SharedPreferenceUtils.getInstance(getApplicationContext()).getStringValue("appointment_time_interval","");
        int position=0;
        if (!appoinmentInterval.isEmpty()){
            position=getNumberOfItemByString(mTimeInterval,appoinmentInterval);
        }
        // The cache is set before setSelection, so the listener call that follows sees equal
        // labels and sends nothing.
        cachedAppointmentInterval=mTimeInterval[position];
        spinnerAppointmentInterval.setSelection(position);



    }

    /**
     * Linear search for the first equal entry; it returns 0 when nothing matches, so callers
     * always get a valid index and an unknown label becomes "15 min".
     */
    private int getNumberOfItemByString(String[] array, String item) {
            for (int i=0; i<array.length; i++){
                if (array[i].equals(item)){
                    return i;
                }
            }

        return 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void getDataFromServer() {

        ApiService api = ApiClient.getClient().create(ApiService.class);
        // The hash key is built from the endpoint path and passed with the request.
        String hashKey = AppUtils.generateHashKey("api/Get_days_schedule_detail/");
        Call<WeekDaysDetailsResponse> call = api.getScheduleOfWeekForDoctor(hashKey);
        call.enqueue(new Callback<WeekDaysDetailsResponse>() {
            @Override
            public void onResponse(Call<WeekDaysDetailsResponse> call, Response<WeekDaysDetailsResponse> response) {
                // A reply without a body, such as an HTTP error status, goes to onFailure with the
                // status code in the message.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The schedule is applied only when error is present and false; a null or true
                // flag leaves the screen unchanged with no message.
                if (response.body().getError() != null)
                    if (!response.body().getError()) {
                        String appoinmentInterval;
                        // The server's minute count plus " min" forms the label, e.g. 30 gives "30
                        // min", index 3; an unmatched value selects index 0, while the preference
                        // still receives the built label.
                        appoinmentInterval=response.body().getTimeInterval() + " min";
                        int position=getNumberOfItemByString(mTimeInterval,appoinmentInterval);
                        cachedAppointmentInterval=mTimeInterval[position];
                        spinnerAppointmentInterval.setSelection(position);
                        SharedPreferenceUtils.getInstance(context).setValue("appointment_time_interval",appoinmentInterval);

                        // The list field is replaced by the server's rows, and onSubmitClick later
                        // walks this same list, so it depends on this reply having arrived.
                        list = new ArrayList<>();
                        list = response.body().getTimeSlotDetail();
                        weekDaysAdapter = new WeekDaysAdapter(list, onWeekDaysClickListener);
                        recyclerView.setAdapter(weekDaysAdapter);
                    }
            }

            @Override
            public void onFailure(Call<WeekDaysDetailsResponse> call, Throwable t) {
                // A toast appears only when the device is offline; other failures stay silent.
                if (!AppUtils.isNetworkAvailable(context)){
                    Toast.makeText(UpdateAppointmentTimeSlotsActivity.this, "Connect to Internet First", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends the minute string. The full label is stored, and the label sent cached, only after the
     * server reports no error; a failed request puts the spinner back on the cached label, and a
     * reply flagged as an error changes nothing.
     */
    private void SubmitIntervalToServer(String interval) {

        ApiService api = ApiClient.getClient().create(ApiService.class);

        Call<CommonResponse> call = api.submitAppointmentInterval(interval,AppUtils.generateHashKey("api/Set_time_interval/"));
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (!response.body().getError()) {

                    // Stores the full label held in appointmentInterval, while the cache is
                    // rebuilt from the minutes actually sent, e.g. "20" gives "20 min".
                    SharedPreferenceUtils.getInstance(context).setValue("appointment_time_interval",appointmentInterval);
                    cachedAppointmentInterval=interval+" min";
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                // Puts the spinner back on the cached label; since it then equals the cache, the
                // listener sends nothing again.
                spinnerAppointmentInterval.setSelection(getNumberOfItemByString(mTimeInterval,cachedAppointmentInterval));
            }
        });

    }


    /**
     * For each tapped day, shows the dialog and then gives it the day id, the whole row and a
     * status flag; the Bundle is attached after show() is called.
     */
    OnWeekDaysClickListener onWeekDaysClickListener = new OnWeekDaysClickListener() {
        @Override
        public void onWeekDaysButtonClicked(@NonNull ResultWeekDaysDetailsResponse weekDaysDetailsResponse) {

            FragmentManager fm = getSupportFragmentManager();
            EditTimeSlotDialog editTimeSlotDialog = new EditTimeSlotDialog();
            editTimeSlotDialog.show(fm, "Edit Time Slots");

            // pass data to fragment using Bundle
            Bundle bundle = new Bundle();
            bundle.putInt("dayId", weekDaysDetailsResponse.getDayId());
            bundle.putSerializable("all_data", weekDaysDetailsResponse);

            // The null check comes first because comparing a null Integer with 1 would unbox it
            // and throw; null therefore counts as inactive.
            if (weekDaysDetailsResponse.getStatus() != null && weekDaysDetailsResponse.getStatus() == 1) {
                bundle.putBoolean("status", true);

            } else {
                bundle.putBoolean("status", false);
            }

            editTimeSlotDialog.setArguments(bundle);

        }
    };


    /**
     * Finds the first row whose dayId equals days.getValue(), writes "start to end" (e.g. "09:00"
     * and "13:00" give "09:00 to 13:00") and status 1 or 0, then pushes the whole list to the
     * adapter; with no match no row changes, but the adapter is still refreshed.
     */
    @Override
    public void onSubmitClick(String startTime, String endTime, Boolean isActive, WeekDays days) {
       Log.e(TAG, "onSubmitClick: "+startTime+" End : "+endTime );


        // count follows the for-each position so list.get(count) is the row being examined.
        int count=0;
        for (ResultWeekDaysDetailsResponse weekDays:list){

            if (weekDays.getDayId().intValue() == days.getValue()){
                list.get(count).setTimes(startTime+" to "+endTime);
                if (isActive){
                    list.get(count).setStatus(1);
                }else {
                    list.get(count).setStatus(0);
                }
                break;
            }
            count++;
        }

       weekDaysAdapter.updateItems(list);


    }
}
