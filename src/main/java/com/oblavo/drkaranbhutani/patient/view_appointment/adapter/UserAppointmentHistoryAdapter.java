/*
 * Shows the patient's past appointments as a RecyclerView list. Each row uses the same row layout
 * as the upcoming list and shows a name, a reformatted date and the time slot. A tap on a row
 * hands that row's item to the listener the fragment supplied. The list is kept by reference, and
 * a null list counts as empty.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.patient.view_appointment.fragment.UserAppointmentHistoryFragment;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResultResponse;
import com.oblavo.drkaranbhutani.utils.DateFormatterUtils;

import java.util.List;

public class UserAppointmentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in; the adapter neither copies nor changes it.
     */
    private List<UserAppointmentHistoryResultResponse> viewAppointmentResultList;
    private UserAppointmentHistoryFragment.OnAppointmentHistoryListener onAppointmentListener;

    public UserAppointmentHistoryAdapter(List<UserAppointmentHistoryResultResponse> viewAppointmentResultList,
                                         UserAppointmentHistoryFragment.OnAppointmentHistoryListener onAppointmentListener) {
        this.viewAppointmentResultList = viewAppointmentResultList;
        this.onAppointmentListener = onAppointmentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_appointment, parent, false);
        return new UserAppointmentHistoryAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CustomViewHolder.
        UserAppointmentHistoryAdapter.CustomViewHolder customViewHolder = (UserAppointmentHistoryAdapter.CustomViewHolder) holder;
        customViewHolder.txt_name.setText(viewAppointmentResultList.get(position).getName());
        // The stored date string goes through DateFormatterUtils.changeDateFormat; the input and
        // output formats are defined there.
        customViewHolder.txt_date.setText(DateFormatterUtils.changeDateFormat(viewAppointmentResultList.get(position).getUserAppointmentDate()));
        String timeSlot = viewAppointmentResultList.get(position).getTimeSlot();
        // The time slot is shown as received. The layout's status label is never touched here, so
        // it keeps its layout defaults.
        customViewHolder.tvAppointmentTime.setText(timeSlot);

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can exist before any data arrives.
        return viewAppointmentResultList != null ? viewAppointmentResultList.size() : 0;
    }

    /**
     * Looks up its views once in the constructor, so each bind only sets text.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_name, txt_date,tvAppointmentTime;

        public CustomViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            txt_date = (TextView) itemView.findViewById(R.id.tv_appointment_date);
            tvAppointmentTime = (TextView) itemView.findViewById(R.id.tv_appointment_time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, so the item sent is the
            // one currently at that place in the list.
            onAppointmentListener.onAppointmentDetailsButtonClicked(viewAppointmentResultList.get(getAdapterPosition()));
        }
    }
}
