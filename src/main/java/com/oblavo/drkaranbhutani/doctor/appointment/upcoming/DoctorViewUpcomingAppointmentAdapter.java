/*
 * Binds the upcoming-appointment list to RecyclerView rows. Each row shows the name, a reformatted
 * date, the time slot as sent, and a status badge chosen from a numeric code. A click on a row
 * looks up the item at the holder's current adapter position and hands it to the fragment's
 * OnAppointmentListener.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.upcoming;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.fragments.DoctorsUpcomingAppointmentsFragment;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.AppointmentListDoctorAppointmentResponse;
import com.oblavo.drkaranbhutani.utils.DateFormatterUtils;

import java.util.List;

public class DoctorViewUpcomingAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference as passed in. A null list counts as zero rows in getItemCount.
     */
    private List<AppointmentListDoctorAppointmentResponse> viewAppointmentResultList;
    private  DoctorsUpcomingAppointmentsFragment.OnAppointmentListener onAppointmentListener;

    public DoctorViewUpcomingAppointmentAdapter(List<AppointmentListDoctorAppointmentResponse> viewAppointmentResultList, @NonNull DoctorsUpcomingAppointmentsFragment.OnAppointmentListener onAppointmentListener) {
        this.viewAppointmentResultList = viewAppointmentResultList;
        this.onAppointmentListener =onAppointmentListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_view_doctor_appointment, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CustomViewHolder.
        CustomViewHolder holder = (CustomViewHolder) viewHolder;
        holder.txt_name.setText(viewAppointmentResultList.get(position).getName());
      // The raw appointment date goes through DateFormatterUtils.changeDateFormat before display,
      // while the time slot is shown unchanged.
      holder.txt_date.setText(DateFormatterUtils.changeDateFormat(viewAppointmentResultList.get(position).getUserAppointmentDate()));
        String timeSlot = viewAppointmentResultList.get(position).getTimeSlot();
        holder.tvAppointmentTime.setText(timeSlot);


       // Status codes: 1 confirmed, 2 pending, 3 reschedule pending. Code 1 sets the layout's
       // green background, while 2 and 3 set the #f9a825 background. Any other value hides the
       // badge.
       Integer status= viewAppointmentResultList.get(position).getAppointmentStatus();
        if(status==1){
            holder.tvAppointmentStatus.setText(R.string.string_appointment_confirmed);
            // Each branch that shows the badge sets VISIBLE again, because a recycled holder may
            // still be GONE from an earlier row with an unknown status.
            holder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            holder.tvAppointmentStatus.setBackgroundResource(R.color.GreenLight);
        }else if(status==2){
            holder.tvAppointmentStatus.setText(R.string.string_appointment_pending);
            holder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            holder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));

        } else if(status==3){
            holder.tvAppointmentStatus.setText(R.string.string_appointment_reschedule_pending);
            holder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            holder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        } else {
            holder.tvAppointmentStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView never calls onBindViewHolder in that case.
        return (viewAppointmentResultList != null) ? viewAppointmentResultList.size() : 0;
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_name, txt_date,tvAppointmentStatus,tvAppointmentTime;

        public CustomViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.tv_user_name);
            txt_date = itemView.findViewById(R.id.tv_appointment_date);
            tvAppointmentStatus=itemView.findViewById(R.id.tv_appointment_status);
            tvAppointmentTime=itemView.findViewById(R.id.tv_appointment_time);
            // The whole row, not a single button, is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the item by getAdapterPosition at click time rather than by the position it
            // had when it was bound.
            onAppointmentListener.onAppointmentDetailsButtonClicked(viewAppointmentResultList.get(getAdapterPosition()));
        }
    }
}
