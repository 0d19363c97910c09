/*
 * Shows the patient's upcoming appointments as a RecyclerView list on the same row layout as the
 * history list. It also fills a status label whose text and background depend on the appointment's
 * status code. A tap on a row hands that row's ViewAppointmentResult to the fragment's
 * OnAppointmentListener. The listener is marked @NonNull because onClick calls it with no check.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.view_appointment.fragment.UserUpcomingAppointmentsFragment;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResult;
import com.oblavo.drkaranbhutani.utils.DateFormatterUtils;

import java.util.List;

public class ViewAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in; getItemCount treats null as an empty list.
     */
    private List<ViewAppointmentResult> viewAppointmentResultList;
    private UserUpcomingAppointmentsFragment.OnAppointmentListener onAppointmentListener;

    public ViewAppointmentAdapter(List<ViewAppointmentResult> viewAppointmentResultList,
                                  @NonNull UserUpcomingAppointmentsFragment.OnAppointmentListener onAppointmentListener) {
        this.viewAppointmentResultList = viewAppointmentResultList;
        this.onAppointmentListener = onAppointmentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_appointment, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CustomViewHolder.
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        customViewHolder.txt_name.setText(viewAppointmentResultList.get(position).getName());
        // The raw appointment date goes through DateFormatterUtils.changeDateFormat before
        // display.
        customViewHolder.txt_date.setText(DateFormatterUtils.changeDateFormat(viewAppointmentResultList.get(position).getUserAppointmentDate()));
        String timeSlot = viewAppointmentResultList.get(position).getTimeSlot();
        customViewHolder.tvAppointmentTime.setText(timeSlot);

        // Status codes: 1 is confirmed, on the layout's green background, set again because a
        // recycled row may carry an earlier bind's amber; 2 is pending and 3 is reschedule
        // pending, both on amber #f9a825. Other values set nothing, so the label keeps whatever
        // the layout or an earlier bind of this recycled row left. Comparing with == unboxes, so
        // the status must be non-null.
        Integer appointmentStatus = viewAppointmentResultList.get(position).getAppointmentStatus();
        // Branches are tested in order and the first match wins. For example, a status of 3 fails
        // the tests for 1 and 2 and lands in the third branch.
        if (appointmentStatus == 1) {
            customViewHolder.tvAppointmentStatus.setText(R.string.string_appointment_confirmed);
            customViewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            // setBackgroundResource turns the GreenLight color resource into the label's
            // background drawable, while the amber branches pass a parsed color int.
            customViewHolder.tvAppointmentStatus.setBackgroundResource(R.color.GreenLight);
        } else if(appointmentStatus == 2){
            customViewHolder.tvAppointmentStatus.setText(R.string.string_appointment_pending);
            customViewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            // parseColor gives "#f9a825" full opacity, the int 0xFFF9A825, and parses it again on
            // every bind.
            customViewHolder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        }else if(appointmentStatus == 3){
            customViewHolder.tvAppointmentStatus.setText(R.string.string_appointment_reschedule_pending);
            customViewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            customViewHolder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before data arrives.
        return viewAppointmentResultList != null ? viewAppointmentResultList.size() : 0;
    }

    /**
     * Looks up its four views once in the constructor and registers itself as the row's click
     * listener.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_name, txt_date, tvAppointmentStatus,tvAppointmentTime;

        public CustomViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            txt_date = (TextView) itemView.findViewById(R.id.tv_appointment_date);
            tvAppointmentStatus = (TextView) itemView.findViewById(R.id.tv_appointment_status);
            tvAppointmentTime = (TextView) itemView.findViewById(R.id.tv_appointment_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the item sent is whatever currently sits at
            // this row's place in the list.
            onAppointmentListener.onAppointmentDetailsButtonClicked(viewAppointmentResultList.get(getAdapterPosition()));
        }
    }
}
