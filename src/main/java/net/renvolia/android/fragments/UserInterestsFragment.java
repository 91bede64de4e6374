/*
 * Fetches an account's interests from the account service and shows them in a single-column
 * RecyclerView that the fragment builds in code instead of inflating a layout. onCreateView reads
 * the account id, creates the service and starts the request. The callback builds the adapter once
 * a successful response with a non-null body arrives.
 */
package net.renvolia.android.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.connections.InterestExpandableAdapter;
import net.renvolia.android.adapters.connections.InterestRecyclerAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.UserInterest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Shows the interests of the account passed in the "accId" argument.
 */
public class UserInterestsFragment extends BaseFragment {

    RecyclerView recyclerView;
    private String accountId;
    private AccountService interestService;
    private InterestRecyclerAdapter adapter;
    private List<UserInterest> interests;
    private InterestExpandableAdapter listener;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(recyclerView);
    }

    public UserInterestsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        recyclerView = new RecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setBackgroundResource(R.color.backBlue);
        // getArguments() must be non-null; a missing "accId" leaves accountId null.
        accountId = getArguments().getString("accId");

        interestService = ServiceFactory2.createAccountService(getContext());

        setHasOptionsMenu(true);

        // onHistoryChanged needs recyclerView, accountId and interestService, so it runs after all
        // three are set.
        onHistoryChanged();


        return recyclerView;

    }


    private void onHistoryChanged() {
        // Without a connection no request is made, and the list stays without an adapter.
        if (NetworkUtils.isConnected(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

            interestService.getUserInterests(accountId, new AdvancedCallback<List<UserInterest>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<UserInterest>> response, Retrofit retrofit) {

                    // The response may arrive after the fragment is detached, so isAdded guards
                    // the view work. An empty list hides the RecyclerView entirely.
                    if (isAdded() && response.isSuccess() && response.body() != null) {
                        interests = response.body();

                        adapter = new InterestRecyclerAdapter(getActivity(), listener, interests, false);
                        recyclerView.setAdapter(adapter);
                        if (interests.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With setHasOptionsMenu(true), clearing first removes any items already in the menu, so
        // none show while this fragment is active.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
