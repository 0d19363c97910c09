/*
 * Binds each not yet approved appointment to a row showing the patient name, formatted date, time
 * slot and a coloured status label. The whole row is clickable, and a tap passes that row's
 * appointment to the fragment's OnAppointmentListener. The listener then goes on to the presenter.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.ResultUnApporovedAppointmentResponse;
import com.oblavo.drkaranbhutani.utils.DateFormatterUtils;

import java.util.List;

public class UnApprovedappointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ResultUnApporovedAppointmentResponse> viewAppointmentResultList;
    private UnApprovedAppointmentFragment.OnAppointmentListener onAppointmentListener;

    /**
     * The list may be null, in which case no rows are shown.
     */
    public UnApprovedappointmentAdapter(List<ResultUnApporovedAppointmentResponse> viewAppointmentResultList, @NonNull UnApprovedAppointmentFragment.OnAppointmentListener onAppointmentListener) {
        this.viewAppointmentResultList = viewAppointmentResultList;
        this.onAppointmentListener = onAppointmentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_doctor_appointment, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder viewHolder = (CustomViewHolder) holder;

        viewHolder.txt_name.setText(viewAppointmentResultList.get(position).getName());
        // The raw appointment date goes through DateFormatterUtils before display.
        viewHolder.txt_date.setText(DateFormatterUtils.changeDateFormat(viewAppointmentResultList.get(position).getUserAppointmentDate()));
        final String timeSlot = viewAppointmentResultList.get(position).getTimeSlot();
        viewHolder.tvAppointmentTime.setText(timeSlot);
        final Integer appointmentStatus = viewAppointmentResultList.get(position).getAppointmentStatus();
        // 1 is confirmed, 2 pending and 3 reschedule pending. Any other value hides the status
        // label.
        if (appointmentStatus == 1) {
            viewHolder.tvAppointmentStatus.setText(R.string.string_appointment_confirmed);
            viewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            // Confirmed takes a colour resource, while the two pending states use a literal hex
            // colour.
            viewHolder.tvAppointmentStatus.setBackgroundResource(R.color.GreenLight);
        } else if (appointmentStatus == 2) {
            viewHolder.tvAppointmentStatus.setText(R.string.string_appointment_pending);
            viewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            // Pending and reschedule pending share the same background colour. Status 1 takes the
            // layout's green one.
            viewHolder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        } else if (appointmentStatus == 3) {
            viewHolder.tvAppointmentStatus.setText(R.string.string_appointment_reschedule_pending);
            viewHolder.tvAppointmentStatus.setVisibility(View.VISIBLE);
            viewHolder.tvAppointmentStatus.setBackgroundColor(Color.parseColor("#f9a825"));
        } else {
            // Hiding the label here matters because RecyclerView reuses views. Without it, a
            // recycled row would keep the status text of an earlier appointment.
            viewHolder.tvAppointmentStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return viewAppointmentResultList != null ? viewAppointmentResultList.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_name;
        TextView txt_date;
        TextView tvAppointmentStatus;
        TextView tvAppointmentTime;

        public CustomViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.tv_user_name);
            txt_date = view.findViewById(R.id.tv_appointment_date);
            tvAppointmentStatus = view.findViewById(R.id.tv_appointment_status);
            tvAppointmentTime = view.findViewById(R.id.tv_appointment_time);

            // Unlike the weekday rows, a tap anywhere on the row opens the appointment.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, so the listener receives the
            // appointment now bound to this row.
            onAppointmentListener.onAppointmentDetailsButtonClicked(viewAppointmentResultList.get(getAdapterPosition()));

        }
    }

}
