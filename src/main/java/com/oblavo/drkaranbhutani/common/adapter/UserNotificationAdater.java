/*
 * Lists notifications in a RecyclerView, showing each item's title and description, and hands the
 * tapped item back to the hosting context. The constructor keeps the list and casts the context to
 * UserNotificationTouchListener. onCreateViewHolder gives each holder the same list reference. The
 * holder's click handler looks up the item at its current adapter position and passes the whole
 * response object to onUserNotificationClicked.
 */
package com.oblavo.drkaranbhutani.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Response.NotificationResultResponse;

import java.util.List;

public class UserNotificationAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NotificationResultResponse> notificationResultResponseList;
    /**
     * Taken from the context in the constructor. The context must implement
     * UserNotificationTouchListener, or construction fails with a ClassCastException.
     */
    private UserNotificationTouchListener userNotificationTouchListener;

    public UserNotificationAdater(Context context,
                                  List<NotificationResultResponse> notificationResultResponseList) {
        this.context = context;
        this.notificationResultResponseList = notificationResultResponseList;
        userNotificationTouchListener = (UserNotificationTouchListener) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_notification, parent, false);
        RecyclerView.ViewHolder vh = new CustomViewHolder(view, context, notificationResultResponseList);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        // Title and description are read from the item at this position on every bind, so a
        // recycled holder shows the new item's text.
        customViewHolder.tvHeading.setText(notificationResultResponseList.get(position).getTitle());
        customViewHolder.tvDescription.setText(notificationResultResponseList.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero items rather than throwing.
        return (notificationResultResponseList != null ? notificationResultResponseList.size() : 0);
    }

    /**
     * Holds the two text views and listens for taps on the whole row view.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvHeading, tvDescription;
        Context context;

        /**
         * Same list reference the adapter holds, so a tap reads whatever item is currently at that
         * position.
         */
        List<NotificationResultResponse> notificationResultResponseList;

        public CustomViewHolder(View view, Context context,
                                List<NotificationResultResponse> notificationResultResponseList) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);
            this.tvHeading = (TextView) view.findViewById(R.id.tv_heading);
            this.tvDescription = (TextView) view.findViewById(R.id.tv_description);
            this.notificationResultResponseList = notificationResultResponseList;


        }

        @Override
        public void onClick(View v) {
            // Current adapter position, which can differ from the bind position after items move.
            int position = getAdapterPosition();
            userNotificationTouchListener.onUserNotificationClicked(notificationResultResponseList.get(position));
        }
    }

    /**
     * Implemented by the hosting context, and it receives the full response object rather than
     * only its text.
     */
    public interface UserNotificationTouchListener {
        public void onUserNotificationClicked(NotificationResultResponse resultResponse);
    }
}
