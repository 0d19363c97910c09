/*
 * Shows the user's payment history as the View side of UserPaymentHistoryContract. The presenter
 * passed to setPresenter is started on every onResume. Results come back through
 * showAllPaymentHistory, which sets a new adapter and reveals the list. showNoPaymentHistory
 * instead hides the list and shows a message in the no-internet layout. The views those callbacks
 * use are found in onCreateView, so the callbacks work only once the view has been created.
 */
package com.oblavo.drkaranbhutani.patient.payment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.Session_helper.SqliteHandler;
import com.oblavo.drkaranbhutani.patient.payment.UserPaymentHistoryContract;
import com.oblavo.drkaranbhutani.patient.payment.adapter.UserPaymentHistoryAdapter;
import com.oblavo.drkaranbhutani.payment.response.UserPaymentHistoryResponseResult;

import java.util.List;

public class UserPaymentHistoryFragment extends Fragment implements UserPaymentHistoryContract.View{

    private static String TAG = "UserPaymentHistory";
    /**
     * Must be set before the first onResume, because onResume calls start on it without a null
     * check.
     */
    private UserPaymentHistoryContract.Presenter mPresenter;
    private RecyclerView recyclerView;
    /**
     * Holds the host activity, captured in onCreateView and used to build the layout manager.
     */
    private Context context;
    private SqliteHandler sqliteHandler;
    private String userId , hash;
    private ConstraintLayout noInternetLayout;
    private TextView textViewErrorMessage;

    private UserPaymentHistoryTouchListener userPaymentHistoryTouchListener = new UserPaymentHistoryTouchListener() {
        @Override
        public void onUserPaymentHistoryClicked(UserPaymentHistoryResponseResult userPaymentHistoryResponseResult) {

        }
    };

    public static UserPaymentHistoryFragment newInstance()
    {
        UserPaymentHistoryFragment fragment = new UserPaymentHistoryFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstaceState)
    {

        super.onActivityCreated(savedInstaceState);
        // Keeps the soft keyboard hidden on this screen. The activity window is available by the
        // time onActivityCreated runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_user_payment_history, container, false);

        recyclerView = view.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The divider takes its orientation from the layout manager, so the lines match the
        // vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());

        recyclerView.addItemDecoration(dividerItemDecoration);

        // showNoPaymentHistory and showAllPaymentHistory both use this layout and text view to
        // switch between the message and the list.
        noInternetLayout = view.findViewById(R.id.no_internet_layout);
        textViewErrorMessage = view.findViewById(R.id.tv_error_message);

        return  view;
    }




    @Override
    public void showPaymentHistoryDetail(@NonNull UserPaymentHistoryResponseResult userPaymentHistoryResponseResult) {

    }

    @Override
    public void showNoPaymentHistory() {
        // This reuses the no-internet layout to show the empty-history message. It also hides the
        // list until showAllPaymentHistory shows it again.
        noInternetLayout.setVisibility(View.VISIBLE);
        textViewErrorMessage.setText("No Payment History");
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showAllPaymentHistory(List<UserPaymentHistoryResponseResult> userPaymentHistoryResponseResultList) {
        // A new adapter is set on each call, so the rows shown are exactly the list passed in. A
        // null list shows no rows, because the adapter's getItemCount returns 0.
        UserPaymentHistoryAdapter userPaymentHistoryAdapter = new UserPaymentHistoryAdapter(userPaymentHistoryResponseResultList);
        recyclerView.setAdapter(userPaymentHistoryAdapter);
        // This reverses showNoPaymentHistory, so whichever callback ran last decides whether the
        // message or the list is visible.
        noInternetLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }


    @Override
    public void setPresenter(UserPaymentHistoryContract.Presenter presenter) {

        // checkNotNull throws at once on a null presenter, so the failure shows here rather than
        // later in onResume.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // start is called on every resume, not only the first, so each return to this screen asks
        // the presenter again.
        mPresenter.start();
    }

    public interface UserPaymentHistoryTouchListener {
        void onUserPaymentHistoryClicked(UserPaymentHistoryResponseResult userPaymentHistoryResponseResult);
    }
}
