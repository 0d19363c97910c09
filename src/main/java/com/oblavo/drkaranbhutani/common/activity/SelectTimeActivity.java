/*
 * Shows the bookable time slots for one date and hands the chosen time back to the screen that
 * opened it. onCreate first runs getData, which reads the "date" extra and derives request hashes
 * from endpoint URLs. It then runs init, which wires the views and, when the network is up, shows
 * a progress dialog and calls TimeSlotTask. TimeSlotTask formats the date for the header and
 * requests the schedule asynchronously. The callback either fills a three-column grid of slots or
 * swaps the main layout for a no-slots message, and it cancels the dialog on each path; a slot
 * pick reaches onTimeSlotSelected, which sets the result and finishes.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.api.ApiClient;
import com.oblavo.drkaranbhutani.api.ApiService;
import com.oblavo.drkaranbhutani.api.AppConfig;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResponse;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;
import com.oblavo.drkaranbhutani.common.adapter.TimeSlotAdapter;
import com.oblavo.drkaranbhutani.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTimeActivity extends AppCompatActivity implements View.OnClickListener, TimeSlotAdapter.SelectTimeClickListener {

    private TextView txt_date;
    private RecyclerView rv_time_slot;
    private ConstraintLayout noInternetLayout;
    private TextView textViewErrorMessage;
    private ImageView mImageViewNotDataFound;
    private RelativeLayout rtlMainLayout;
    /**
     * Slots from the latest successful schedule response; each response assigns a new list rather
     * than appending to the old one.
     */
    private List<TimeSlotResult> timeSlotResponsesList;
    private TimeSlotAdapter timeSlotAdapter;

    //api
    private Context context;
    private ProgressDialog pd;
    /**
     * date is the raw intent extra and is sent unchanged to the server; complete_date is the
     * day-and-month-name text shown in the header.
     */
    private String url, hash, date, time, complete_date;
    private GridLayoutManager gridLayoutManager;
    private String hashKey, dayAndMonth, day, monthNumber, month, urlSelectAppointment, hashKeyAppn, hashAppn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_slot);

        // Kept as a field because the Retrofit callback and showNoTimeSlots still need a Context
        // after onCreate has returned.
        context = SelectTimeActivity.this;

        // getData must run before init, because init may start TimeSlotTask, which reads date and
        // hash.
        getData();

        /*initialize the views*/
        init();
    }

    private void getData() {

        date = getIntent().getStringExtra("date");

        // The hash sent with getSchedule is built from this exact URL string plus
        // AppConfig.secretKey, passed through AppUtils.md5, so any change to the base URL or the
        // path changes the hash.
        url = ApiClient.getClient().baseUrl() + "api/Get_schedule_v2/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        hashKey = url + AppConfig.secretKey;
        hash = AppUtils.md5(hashKey);

        /*appointment booking url hash*/

        urlSelectAppointment = ApiClient.getClient().baseUrl() + "api/Book_appointment/fhgygssfasnbmbdvjkhsnasmkanfjnksmfkmsapojg/";
        // The booking endpoint gets its own hash by the same recipe.
        hashKeyAppn = urlSelectAppointment + AppConfig.secretKey;
        hashAppn = AppUtils.md5(hashKeyAppn);

    }

    private void init() {

        /*Setting the Title*/
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.choose_time);

        noInternetLayout = (ConstraintLayout) findViewById(R.id.no_internet_layout);
        mImageViewNotDataFound = (ImageView) findViewById(R.id.iv_not_data_found);
        textViewErrorMessage = (TextView) findViewById(R.id.tv_error_message);
        rtlMainLayout = (RelativeLayout) findViewById(R.id.rtl_main_layout);
        rv_time_slot = (RecyclerView) findViewById(R.id.rl_time_slot);
        txt_date = (TextView) findViewById(R.id.txt_date);


        txt_date.setOnClickListener(this);

        /*Using a grid layout manager with three columns*/
        gridLayoutManager = new GridLayoutManager(context, 3);

        /*Setting the layout manager for the RecyclerView*/
        rv_time_slot.setLayoutManager(gridLayoutManager);

        //check connectivity
        if (AppUtils.isNetworkAvailable(context)) {

            pd = new ProgressDialog(context);
            pd.setIndeterminate(true);
            pd.setMessage(getResources().getString(R.string.please_wait));
            pd.show();
            TimeSlotTask();

        } else {
            Toast.makeText(context, R.string.connect_to_internet, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    //Time slot api
    public void TimeSlotTask() {

        /*part the date from api pass the format*/
        dayAndMonth = date.substring(0, date.length() - 5);
        String[] datePart = dayAndMonth.split("-");
        day = datePart[0];
        monthNumber = datePart[1];

        // Maps the zero-padded month number to its English name. For example, "03" gives "March",
        // so a day of "07" shows as "07-March". Only "01" through "12" match, and any other value
        // leaves month at its previous value, which is null before any match.
        switch (monthNumber) {
            case "01":
                month = "January";
                break;
            case "02":
                month = "February";
                break;
            case "03":
                month = "March";
                break;
            case "04":
                month = "April";
                break;
            case "05":
                month = "May";
                break;
            case "06":
                month = "June";
                break;
            case "07":
                month = "July";
                break;
            case "08":
                month = "August";
                break;
            case "09":
                month = "September";
                break;
            case "10":
                month = "October";
                break;
            case "11":
                month = "November";
                break;
            case "12":
                month = "December";
                break;
        }

        complete_date = day + "-" + month;
        txt_date.setText(complete_date);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // The full date extra, not the shortened display text, is sent with the schedule hash.
        // enqueue runs the call off the main thread and delivers the callbacks back on it.
        Call<TimeSlotResponse> call = apiService.getSchedule(date, hash);
        call.enqueue(new Callback<TimeSlotResponse>() {
            @Override
            public void onResponse(Call<TimeSlotResponse> call, Response<TimeSlotResponse> response) {

                // A response without a body, such as one with a non-2xx status, is routed to
                // onFailure with its HTTP code, so it gets the same no-slots screen and dialog
                // cancel.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A false error flag means success, but a null or empty slot list still ends in
                // the no-slots screen.
                if (!response.body().getError()) {
                    timeSlotResponsesList = new ArrayList<>();
                    timeSlotResponsesList = response.body().getSlot();

                    if (timeSlotResponsesList != null && !timeSlotResponsesList.isEmpty()) {
                        // A new adapter is built for each response rather than updating an
                        // existing one.
                        timeSlotAdapter = new TimeSlotAdapter(context, timeSlotResponsesList);
                        rv_time_slot.setAdapter(timeSlotAdapter);
                    } else {
                        showNoTimeSlots();
                    }

                    pd.cancel();

                } else {
                    showNoTimeSlots();
                    pd.cancel();
                }
            }

            @Override
            public void onFailure(Call<TimeSlotResponse> call, Throwable t) {
                // Network errors, parse errors and body-less responses all end here and show the
                // same message.
                showNoTimeSlots();
                pd.cancel();
            }
        });

    }

    /**
     * Hides the slot layout and reuses the no-internet container to show a no-slots message and
     * image. Nothing in this class makes the main layout visible again.
     */
    public void showNoTimeSlots() {
        noInternetLayout.setVisibility(View.VISIBLE);

        textViewErrorMessage.setText("No Time Slot Available for Today. \nPlease, Select Another Date.");
        rtlMainLayout.setVisibility(View.GONE);
        Glide.with(context)
                .load(R.drawable.viewapt)
                .dontAnimate()
                .into(mImageViewNotDataFound);
    }

    @Override
    public void onTimeSlotSelected(String time) {

        this.time = time;

        Intent intent = new Intent();
        intent.putExtra("time", time);
        setResult(RESULT_OK, intent);
        finish();
    }
}
