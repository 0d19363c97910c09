/*
 * Lists a day's time slots in a RecyclerView, each row showing the slot time plus an available or
 * booked state taken from the slot's status. The adapter holds the slot list and one date. Each
 * holder receives the same list, so a tap can look up its slot by adapter position. The tap then
 * opens the user-info screen with that slot's time and the adapter's date as extras.
 */
package com.oblavo.drkaranbhutani.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;
import com.oblavo.drkaranbhutani.doctor.user_info.UserInfoForDoctorActivity;

import java.util.List;

public class TimeSlotDoctorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<TimeSlotResult> timeSlotResults;
    Context context;
    String date;

    /**
     * Scratch value that each onBindViewHolder call overwrites; it holds only the status of the
     * row bound last.
     */
    int availabilitystatus;



    /**
     * Constructor
     */
    public TimeSlotDoctorAdapter(Context context, String date,
                                 List<TimeSlotResult> timeSlotResults) {

        super();
        this.context = context;
        this.date = date;
        this.timeSlotResults = timeSlotResults;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_doc_time_slot, parent, false);
        return new CustomViewHolder(view, context, timeSlotResults);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CustomViewHolder customViewHolder = (CustomViewHolder) holder;

        customViewHolder.txt_time.setText(timeSlotResults.get(position).getTimeSlot());
        availabilitystatus = timeSlotResults.get(position).getTimeSlotStatus();
        // Status 0 shows the green available state; any other value, such as 1, shows the red
        // booked state.
        if(availabilitystatus == 0){
            customViewHolder.txt_availability.setText(R.string.available);
            customViewHolder.rl_time_slot.setBackgroundColor(context.getResources().getColor(R.color.GreenLight));
        }else{
            customViewHolder.txt_availability.setText(R.string.booked);
            customViewHolder.rl_time_slot.setBackgroundColor(context.getResources().getColor(R.color.RedLight));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return (null != timeSlotResults ? timeSlotResults.size() : 0);
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        List<TimeSlotResult> timeSlotResultList;
        TextView txt_time, txt_availability;
        Context context;
        ImageView img_not_available;
        RelativeLayout rl_time_slot;

        /**
         * Constructor
         */
        public CustomViewHolder(View view, Context context, List<TimeSlotResult> timeSlotResultList) {
            super(view);
            this.context = context;
            // The whole row view is the click target, so a tap anywhere on the slot reaches
            // onClick.
            view.setOnClickListener(this);
            this.timeSlotResultList = timeSlotResultList;
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            txt_availability = (TextView) view.findViewById(R.id.txt_availability);
            rl_time_slot = (RelativeLayout)view.findViewById(R.id.rl_time_slot);

        }

        @Override
        public void onClick(View view) {
            // The adapter position indexes the same list the adapter binds from.
            int itemPosition = getAdapterPosition();
            Intent intent = new Intent(context, UserInfoForDoctorActivity.class);
            intent.putExtra("time", timeSlotResultList.get(itemPosition).getTimeSlot());
            // This is the outer adapter's date, reachable because the holder is an inner class, so
            // every slot sends the same date.
            intent.putExtra("date", date);
            context.startActivity(intent);

        }
    }

}
