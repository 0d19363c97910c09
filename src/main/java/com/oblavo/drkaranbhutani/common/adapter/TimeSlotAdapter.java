/*
 * Shows a list of time slots in a RecyclerView, painting a row green and marked available when its
 * status is 0, and red with a not-available image otherwise. The adapter and its inner holder
 * share one list and one listener. The constructor takes the listener from the context, and
 * onBindViewHolder paints each row from the list. A tap reads the same list at the holder's
 * current position. A status of 0 sends the slot string to onTimeSlotSelected, and any other
 * status shows a short toast.
 */
package com.oblavo.drkaranbhutani.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResult;

import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Callback the hosting screen receives, carrying the slot string of a tapped row whose status
     * is 0.
     */
    public interface SelectTimeClickListener {
        void onTimeSlotSelected(String slot);
    }

    Context context;
    List<TimeSlotResult> timeSlotResults;
    SelectTimeClickListener selectTimeClickListener;

    /**
     * Scratch value overwritten on every bind, so it holds the status of whichever row was bound
     * last rather than any per-row state.
     */
    int availabilitystatus;


    /**
     * The context must implement SelectTimeClickListener, or the cast throws ClassCastException.
     * The list is kept by reference, so the adapter and every holder read the same list.
     */
    public TimeSlotAdapter(Context context, List<TimeSlotResult> timeSlotResults) {
        this.context = context;
        this.timeSlotResults = timeSlotResults;
        selectTimeClickListener = (SelectTimeClickListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time_slot, parent, false);
        RecyclerView.ViewHolder vh = new CustomViewHolder(view, context, timeSlotResults);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CustomViewHolder customViewHolder = (CustomViewHolder) holder;

        customViewHolder.txt_time.setText(timeSlotResults.get(position).getTimeSlot());

        availabilitystatus = timeSlotResults.get(position).getTimeSlotStatus();

        // Status 0 means free, and any other value, such as 1, takes the not-available branch.
        // Both branches set the text, colour and image visibility, so a recycled holder never
        // keeps the previous row's look.
        if (availabilitystatus == 0) {
            customViewHolder.txt_availability.setText(R.string.available);
            customViewHolder.rl_time_slot.setBackgroundColor(context.getResources().getColor(R.color.GreenLight));
            customViewHolder.img_not_available.setVisibility(View.GONE);
        } else {
            customViewHolder.txt_availability.setText(R.string.not_available);
            customViewHolder.rl_time_slot.setBackgroundColor(context.getResources().getColor(R.color.RedLight));
            customViewHolder.img_not_available.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are shown instead of a NullPointerException.
        return (timeSlotResults != null ? timeSlotResults.size() : 0);
    }

    /**
     * Holds one row's views and handles taps on the whole row. As an inner class it reads the
     * adapter's list and listener when clicked.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_time, txt_availability;
        Context context;
        List<TimeSlotResult> timeSlotResultList;
        ImageView img_not_available;
        RelativeLayout rl_time_slot;

        public CustomViewHolder(View view, Context context, List<TimeSlotResult> timeSlotResultList) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);
            this.timeSlotResultList = timeSlotResultList;
            this.txt_time = (TextView) view.findViewById(R.id.txt_time);
            this.txt_availability = (TextView) view.findViewById(R.id.txt_availability);
            this.rl_time_slot=(RelativeLayout)view.findViewById(R.id.rl_time_slot);
            this.img_not_available=(ImageView) view.findViewById(R.id.img_not_available);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives the row's current place in the adapter, which can differ
            // from the position it was bound at once items have moved.
            int position = getAdapterPosition();

            // Status is checked again at tap time rather than trusting the row colour, so only a
            // slot whose status is 0 reaches the listener.
            if (timeSlotResults.get(position).getTimeSlotStatus()==0)
            {
               selectTimeClickListener.onTimeSlotSelected(timeSlotResults.get(position).getTimeSlot());
            }
            else {

                Toast.makeText(context,"Select the available slot only",Toast.LENGTH_SHORT).show();
            }

        }
    }


}
