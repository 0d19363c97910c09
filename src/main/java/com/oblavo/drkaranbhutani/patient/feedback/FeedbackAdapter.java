/*
 * Feeds a RecyclerView with feedback entries, one row per GetFeedbackResult, showing the writer's
 * name and the feedback text. onCreateViewHolder inflates row_view_feedback and wraps it in
 * CustomViewHolder, which looks up the text views once. onBindViewHolder then fills them from the
 * list item at that position. The adapter stores the caller's list reference as given rather than
 * a copy.
 */
package com.oblavo.drkaranbhutani.patient.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<GetFeedbackResult> feedbackResultList;
    
    public FeedbackAdapter(Context c ,List<GetFeedbackResult> feedbackResultList) {
        this.context = c;
        this.feedbackResultList = feedbackResultList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, while passing parent still
        // lets the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_feedback, parent, false);
        FeedbackAdapter.CustomViewHolder viewHolder = new FeedbackAdapter.CustomViewHolder(v, context, feedbackResultList);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns CustomViewHolder.
        FeedbackAdapter.CustomViewHolder customViewHolder = (FeedbackAdapter.CustomViewHolder) holder;
        // A name X shows as "- X" and feedback text Y shows as Y wrapped in double quotes; a null
        // value is printed as the text null.
        customViewHolder.txt_name.setText("- " + feedbackResultList.get(position).getAppUsersName());
        customViewHolder.txt_feedback.setText("\"" + feedbackResultList.get(position).getUserFeedback() + "\"");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data does.
        return feedbackResultList != null ? feedbackResultList.size() : 0;
    }

    /**
     * As a non-static inner class, each holder also references its adapter. It sets itself as the
     * click listener for the whole row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl_time_slot;
        TextView txt_date,txt_name,txt_feedback;

        Context context;
        List<GetFeedbackResult> feedbackResultList;

        public CustomViewHolder(View itemView, Context c, List<GetFeedbackResult> feedbackResultList) {
            super(itemView);
            this.context = c;
            itemView.setOnClickListener(this);
            this.feedbackResultList = feedbackResultList;

            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_feedback = (TextView) itemView.findViewById(R.id.txt_feedback);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
