/*
 * Binds a list of patient records to rows that show a name, a profile image and a verified badge.
 * A tapped row's record is handed to the hosting screen through the nested listener interface. The
 * host must be the Context passed in, because the constructor casts that Context to the listener.
 */
package com.oblavo.drkaranbhutani.doctor.patients_list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PateintsListResultResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PatientsListForDoctorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PateintsListResultResponse> pateintsListResultResponseList;
    private Context context;

    private UserVerificationTouchListener userVerificationTouchListener;

    /**
     * The context must implement UserVerificationTouchListener, otherwise the cast throws
     * ClassCastException when the adapter is built.
     */
    public PatientsListForDoctorAdapter(Context context, List<PateintsListResultResponse> pateintsListResultResponseList) {
        this.context = context;
        this.pateintsListResultResponseList = pateintsListResultResponseList;
        this.userVerificationTouchListener = (UserVerificationTouchListener) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_patients, parent, false);
        // Each holder keeps the same list reference as the adapter, so a click resolves against
        // the current contents of that list.
        return new CustomViewHolder(view, context, pateintsListResultResponseList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomViewHolder viewHolder = (CustomViewHolder) holder;
        viewHolder.tvUserName.setText(pateintsListResultResponseList.get(position).getName());
        final String imageLink = pateintsListResultResponseList.get(position).getImageLink();
        // A null or empty link loads the bundled blank profile drawable. Any other value is
        // fetched from the link, and the RESULT strategy caches the resized image.
        if ((imageLink == null) || imageLink.isEmpty())
            Glide.with(context).load(R.drawable.blank_profile).dontAnimate().into(viewHolder.imageView);
        else
            Glide.with(context).load(imageLink).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(viewHolder.imageView);
        // Only a status of exactly 1 shows the badge. Any other value, such as 0 or 2, hides it.
        // Both branches set visibility because recycled holders keep the state from their previous
        // row.
        if (pateintsListResultResponseList.get(position).getVerifiedStatus()!=1){
            viewHolder.imageViewVerifiedSign.setVisibility(View.GONE);
        } else {
            viewHolder.imageViewVerifiedSign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and yields 0 rows.
        return (pateintsListResultResponseList != null) ? (pateintsListResultResponseList.size()) : 0;
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Context context;
        List<PateintsListResultResponse> pateintsListResultResponseList;
        CircleImageView imageView;
        TextView tvUserName;
        ImageView imageViewVerifiedSign;

        public CustomViewHolder(View itemView, Context context, List<PateintsListResultResponse> pateintsListResultResponseList) {
            super(itemView);
            this.context = context;
            itemView.setOnClickListener(this);
            this.pateintsListResultResponseList = pateintsListResultResponseList;
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            imageView = itemView.findViewById(R.id.imageView);
            imageViewVerifiedSign=itemView.findViewById(R.id.iv_verified_sign);

        }


        @Override
        public void onClick(View v) {
            // Reads the position at click time instead of capturing it at bind time, so it follows
            // the row's current place in the adapter.
            int position = getAdapterPosition();
             userVerificationTouchListener.onUserClickedForVerification(pateintsListResultResponseList.get(position));
        }
    }


    /**
     * Implemented by the host activity. The adapter calls it with the full record of the tapped
     * patient.
     */
    public interface UserVerificationTouchListener {
        void onUserClickedForVerification(PateintsListResultResponse pateintsListResultResponse);
    }

}
