/*
 * Shows a list of weekdays, each with its time slots text and an open or closed status dot. The
 * adapter reads its rows from a ResultWeekDaysDetailsResponse list, which updateItems can replace.
 * Only a row's edit label reports a tap, and it hands that row's response to the
 * OnWeekDaysClickListener given at construction.
 */
package com.oblavo.drkaranbhutani.doctor.setting.time_slots;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class WeekDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ResultWeekDaysDetailsResponse> mListOfData;
    private OnWeekDaysClickListener mListener;

    public WeekDaysAdapter(List<ResultWeekDaysDetailsResponse> listOfData, OnWeekDaysClickListener onWeekDaysClickListener) {
        mListOfData = listOfData;
        this.mListener = onWeekDaysClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_row_week_day, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder viewHolder = (CustomViewHolder) holder;

        viewHolder.tvDayName.setText(mListOfData.get(position).getDay());
        viewHolder.tvTimeSlots.setText(mListOfData.get(position).getTimes());
        // A status of 1 shows the light green colour. Every other value, including 0, shows the
        // light red one.
        if (mListOfData.get(position).getStatus() == 1) {
            viewHolder.dayStatus.setImageResource(R.color.green_light);
        } else {
            viewHolder.dayStatus.setImageResource(R.color.RedLight);
        }
    }

    /**
     * Swaps in the new list and rebinds every row, because the adapter does not track which items
     * changed.
     */
    public void updateItems(List<ResultWeekDaysDetailsResponse> listOfData) {
        mListOfData = listOfData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty RecyclerView instead of throwing.
        return mListOfData != null ? mListOfData.size() : 0;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDayName;
        TextView tvTimeSlots;
        TextView tvEdit;
        CircleImageView dayStatus;

        public CustomViewHolder(View view) {
            super(view);
            tvDayName = view.findViewById(R.id.tv_weekday_name);
            tvTimeSlots = view.findViewById(R.id.tv_time_slot);
            tvEdit = view.findViewById(R.id.tv_edit);
            dayStatus = view.findViewById(R.id.iv_open_status);

            // Only the edit label reports taps. A tap elsewhere on the row does nothing.
            tvEdit.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index, so the listener receives the data
            // now bound to this row, not the data the holder was created with.
            mListener.onWeekDaysButtonClicked(mListOfData.get(getAdapterPosition()));

        }
    }

}
