/*
 * Binds each payment history record to one row of a RecyclerView. onCreateViewHolder inflates the
 * row layout and wraps it in a CustomViewHolder, which looks up the five child views once.
 * onBindViewHolder then fills those cached views from the list entry at the requested position.
 * The list is kept as passed to the constructor, and a null list gives zero rows.
 */
package com.oblavo.drkaranbhutani.patient.payment.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.payment.response.UserPaymentHistoryResponseResult;

import java.util.List;

public class UserPaymentHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount reports 0 in that case, so no binding is attempted.
     */
    private List<UserPaymentHistoryResponseResult> userPaymentHistoryResponseResultList;


    public UserPaymentHistoryAdapter(List<UserPaymentHistoryResponseResult> userPaymentHistoryResponseResultList) {
        this.userPaymentHistoryResponseResultList = userPaymentHistoryResponseResultList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the returned row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_payment_history,
                parent, false);

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CustomViewHolder instances.
        final CustomViewHolder customHolder = (CustomViewHolder) holder;

        customHolder.tvPaymentDate.setText(userPaymentHistoryResponseResultList.get(position).getDateAdded());
        // The currency symbol escape and a space go before the amount, so an amount of 500 shows
        // as that symbol followed by " 500".
        customHolder.tvPaymentAmount.setText("\u20B9 " + userPaymentHistoryResponseResultList.get(position).getAmount());
        customHolder.tvPaymentId.setText("Payment ID : " + userPaymentHistoryResponseResultList.get(position).getPaymentId());
        userPaymentHistoryResponseResultList.get(position).getErrorResponse();
        // Only a status equal to the boxed Integer 1 shows success. Any other non-null value shows
        // the error icon and the failure message.
        if(userPaymentHistoryResponseResultList.get(position).getPaymentStatus().equals(1)){
            customHolder.ivPaymentStatus.setImageResource(R.drawable.ic_success);
            customHolder.tvPaymentMessage.setText(R.string.message_paid_successfully);
        }else{
            customHolder.ivPaymentStatus.setImageResource(R.drawable.ic_error);
            customHolder.tvPaymentMessage.setText(R.string.message_payment_failed);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return userPaymentHistoryResponseResultList != null ? userPaymentHistoryResponseResultList.size() : 0;
    }

    /**
     * Caches the row's child views so each rebind only sets text and images without searching the
     * view tree again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvPaymentDate;
        TextView tvPaymentAmount;
        TextView tvPaymentId;
        ImageView ivPaymentStatus;
        TextView tvPaymentMessage;

        public CustomViewHolder(View view) {
            super(view);
            // The whole row is the click target, with this holder as its listener.
            view.setOnClickListener(this);

            tvPaymentDate = view.findViewById(R.id.tv_payment_date);
            tvPaymentAmount = view.findViewById(R.id.tv_payment_amount);
            tvPaymentId = view.findViewById(R.id.tv_payment_id);
            ivPaymentStatus = view.findViewById(R.id.iv_payment_status);
            tvPaymentMessage = view.findViewById(R.id.tv_payment_message);
        }

        @Override
        public void onClick(View view) {
            getAdapterPosition();
        }
    }
}
