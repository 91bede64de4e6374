/*
 * Shows the events of one community in a list, reusing the poll-list layout with its title set to
 * the events string. onCreateView inflates and binds the views, creates the community service and
 * reads the community id from the arguments. It then requests the first page of events. The
 * callback either installs an adapter over the returned events or shows the empty view. Callback
 * results are dropped once the fragment is no longer added.
 */
package net.renvolia.android.fragments.community;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommunityEventsAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityViewEventsFragment extends Fragment {

    /**
     * The layout is the poll list, so the recycler keeps the poll id pollRecycler.
     */
    @BindView(R.id.pollRecycler)
    RecyclerView eventsRecycler;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.titleTxt)
    TextView titleTxt;

    /**
     * Created anew in each onCreateView, before loadEvents can use it.
     */
    private CommunityService eventsService;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(eventsRecycler);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_community_view_polls, container, false);

        // Binding must come before any use of eventsRecycler, emptyView or titleTxt below; the
        // returned Unbinder is not kept.
        ButterKnife.bind(CommunityViewEventsFragment.this, rootView);

        eventsService = ServiceFactory2.createCommunityService(getContext());

        // The fragment must be created with an arguments bundle, or this throws; a bundle without
        // commId gives null and the empty view.
        String commId=getArguments().getString("commId");

        eventsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        titleTxt.setText(R.string.events);

        if(commId!=null){
            // Requests since 1 with a page size of 25, the only page this fragment ever loads.
            loadEvents(commId,1,25);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void loadEvents(String communityId, long since, long pageSize) {

        eventsService.listEvents(communityId, since, pageSize, new AdvancedCallback<List<CommunityEvent>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<CommunityEvent>> response, Retrofit retrofit) {
                // The response may arrive after the fragment was removed, and the views must not
                // be touched then.
                if (!CommunityViewEventsFragment.this.isAdded()) {
                    return false;
                }

                // Only code 200 fills the list and returns false; any other code shows the empty
                // view and returns true.
                if (response.code() == 200) {

                    List<CommunityEvent> events = response.body();

                    // A null or empty body leaves the recycler without an adapter and shows the
                    // empty view instead.
                    if (events != null && !events.isEmpty()) {

                        CommunityEventsAdapter mAdapter=new CommunityEventsAdapter(CommunityViewEventsFragment.this.getContext(),events);

                        eventsRecycler.setAdapter(mAdapter);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    return false;
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

                return true;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // Snackbar needs a live view to attach to, so failure is ignored if the fragment
                // is detached or its view is gone.
                if (!CommunityViewEventsFragment.this.isAdded() || CommunityViewEventsFragment.this.getView() == null) {
                    return;
                }
                Snackbar.make(CommunityViewEventsFragment.this.getView(), R.string.could_not_load_events, Snackbar.LENGTH_SHORT).show();
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

}
