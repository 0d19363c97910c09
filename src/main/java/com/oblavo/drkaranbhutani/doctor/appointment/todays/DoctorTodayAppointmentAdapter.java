/*
 * Lists appointments in a RecyclerView, one row per AppointmentListDoctorAppointmentResponse.
 * onCreateViewHolder inflates the row layout into a CustomViewHolder, which caches four text views
 * and listens for taps on the whole row. onBindViewHolder fills the name, the reformatted date,
 * the time slot and a status badge for the item at that position, and a tap hands the item to the
 * listener given to the constructor. The list is held by reference, so the caller must notify the
 * adapter when it changes it.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.todays;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.appointment.todays.fragments.DoctorsTodaysAppointmentFragment;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;
import com.oblavo.drkaranbhutani.utils.DateFormatterUtils;

import java.util.List;

public class DoctorTodayAppointmentAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, not a copy; it may be null, in which case getItemCount reports zero rows.
     */
    private List<AppointmentListDoctorAppointmentResponse> viewAppointmentResultList;
    private DoctorsTodaysAppointmentFragment.OnAppointmentListener onAppointmentListener;
    public DoctorTodayAppointmentAdapter(List<AppointmentListDoctorAppointmentResponse>
                            viewAppointmentResultList,
                                         @NonNull DoctorsTodaysAppointmentFragment
                                                 .OnAppointmentListener onAppointmentListener) {
        this.viewAppointmentResultList = viewAppointmentResultList;
        this.onAppointmentListener = onAppointmentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still applies its layout parameters to the row.
        View view = inflater.inflate(
                R.layout.row_view_doctor_appointment,
                parent,
                false);
         return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CustomViewHolder, whatever the
        // viewType.
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        customViewHolder.txt_name.setText(viewAppointmentResultList
                .get(position).getName());
        // The stored date goes through DateFormatterUtils.changeDateFormat before display, while
        // the time slot is shown as received.
        customViewHolder.txt_date.setText(DateFormatterUtils.changeDateFormat(
                viewAppointmentResultList.get(position).getUserAppointmentDate()));
        String timeSlot = viewAppointmentResultList.get(position).getTimeSlot();
        customViewHolder.tvAppointmentTime.setText(timeSlot);
        // A boxed Integer, so the comparisons below unbox it.
        Integer appointmentStatus = viewAppointmentResultList.get(position).getAppointmentStatus();
        // Status codes: 1 is confirmed, 2 is pending and 3 is reschedule pending. 1 takes the
        // layout's green background, 2 and 3 the yellow one. Any other value hides the status view.
        if (appointmentStatus == 1) {
            customViewHolder.tvAppointmentStatus.setText(R.string.string_appointment_confirmed);
            // Each branch sets the visibility because rows are recycled: a row last bound to a
            // confirmed appointment would otherwise keep its badge when rebound to an appointment
            // with an unknown status.
            customViewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            customViewHolder.tvAppointmentStatus.setBackgroundResource(R.color.GreenLight);
        } else if (appointmentStatus == 2) {
            customViewHolder.tvAppointmentStatus.setText(R.string.string_appointment_pending);
            customViewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            customViewHolder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        } else if (appointmentStatus == 3) {
            customViewHolder.tvAppointmentStatus.setText(R.string.string_appointment_reschedule_pending);
            customViewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            customViewHolder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        } else {
            customViewHolder.tvAppointmentStatus.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
         // A null list is treated as empty rather than failing.
         return viewAppointmentResultList != null ? viewAppointmentResultList.size() : 0;
    }

    /**
     * An inner class, so onClick can reach the adapter's list and listener directly.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private static final String TAG = "testinghai";
        TextView txt_name, txt_date, tvAppointmentStatus, tvAppointmentTime;

        public CustomViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.tv_user_name);
            txt_date = view.findViewById(R.id.tv_appointment_date);
            tvAppointmentStatus = view.findViewById(R.id.tv_appointment_status);
            tvAppointmentTime = view.findViewById(R.id.tv_appointment_time);
            // The whole row is the click target, not a single button inside it.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.e(TAG, "onClick: Hellow ji" );
            // getAdapterPosition gives the item's current position, which can differ from the
            // position it was bound at once the list has changed.
            onAppointmentListener.onAppointmentDetailsButtonClicked
                    (viewAppointmentResultList.get(getAdapterPosition()));
        }
    }


}
