/*
 * Shows a paged, vertically scrolling list of forums for the community whose id and role come from
 * the fragment arguments "commId" and "communityRole". Each fetch first asks the service for the
 * total forum count, and requests a page of 25 only when that count exceeds loadedCount. The first
 * page builds a new ForumAdapter in an AsyncTask; later pages are appended to the existing
 * adapter. A scroll listener starts the next fetch when the user scrolls down to the last item.
 * The listener and the nested callbacks share currentPage, hasMorePages, loadedCount and
 * isLoading.
 */
package net.renvolia.android.fragments.community.forum;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.CommunityForumActivity;
import net.renvolia.android.adapters.community.forum.ForumAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityForumsFragment extends BaseFragment{
	@BindView(R.id.loadForums) ProgressBar loadForums;
	@BindView(R.id.forumsGrid) RecyclerView forumsList;
	@BindView(R.id.createNewForum) TextView newForumView;
	private CommunityService forumService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community_forum, container, false);
		ButterKnife.bind(this, view);
		setHasOptionsMenu(true);
		// initViews must run first: it creates forumService, reads communityId and installs the
		// layout manager that the fetch and scroll listener rely on.
		initViews();
		//load forum data
		fetchForums(firstVisiblePosition, -1);
		// The initial fetch above passes page -1, which resets paging and replaces any adapter;
		// the listener attached here captures the layout manager set by initViews.
		onHistoryChanged();
		return view;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final FragmentActivity activity = getActivity();
		// The title is only set when the host is a BotActivity, since that is the type whose
		// support action bar is read.
		if(activity instanceof BotActivity){
			ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
			if(actionBar != null) actionBar.setTitle(R.string.forums);
		}
	}

	@OnClick(R.id.createNewForum)
	public void newForum(){
		// The cast assumes the host activity is a CommunityForumActivity; isAdded keeps
		// getActivity from returning null here.
		if(isAdded()){			
			((CommunityForumActivity) getActivity()).openNewForumScreen();		
		}
	}
	
	private void onHistoryChanged(){
		final LinearLayoutManager layoutManager = (LinearLayoutManager) forumsList.getLayoutManager();
		forumsList.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// onScrolled also fires without a scroll gesture, for example after layout
				// changes, so only scroll states other than idle may trigger loading.
				if(isScrolling){
					// This field holds the adapter's total item count, not a position.
					firstCompletelyVisiblePosition = layoutManager.getItemCount();
					firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
					lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
					//load more forums
					if(dy > 0 && !isLoading && firstCompletelyVisiblePosition <= lastVisiblePosition + 1){
						isLoading = true;
						// currentPage was already advanced by the previous page callback, and any
						// page other than -1 takes the append path.
						fetchForums(firstVisiblePosition, currentPage);
					}
				}
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(newState == RecyclerView.SCROLL_STATE_IDLE){
					isScrolling = false;
				}else{
					isScrolling = true;
				}
			}
		});
	}

	private void initViews(){
		// Created here because fetchForums and both callbacks use this service.
		forumService = ServiceFactory2.createCommunityService(getContext());
		loadForums.bringToFront();
		// A missing "commId" leaves communityId null, which makes every fetchForums call a no-op
		// that only clears isLoading.
		communityId = getArguments().getString("commId");
		communityRole = getArguments().getString("communityRole");
		// Needs communityRole, so it must follow the argument reads.
		updateNewForumButton();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		forumsList.setLayoutManager(layoutManager);
		DividerItemDecoration decoration = new DividerItemDecoration(forumsList.getContext(), LinearLayoutManager.VERTICAL);
		forumsList.addItemDecoration(decoration);
	}
	
	/**
	 * pos is the position scrolled to once the items are shown; page -1 means start over from page
	 * 1 and build a fresh adapter.
	 */
	public void fetchForums(final int pos, int page){
		if(NetworkUtils.isNetworkAvailable(getContext()) && communityId != null){
			//first fetch the count
			if(page == -1){
				// Resetting loadedCount to 0 lets any positive server count pass the check below.
				currentPage = 1;
				hasMorePages = false;
				loadedCount = 0;
			}else{
				// hasMorePages true sends the page callback down the append path.
				hasMorePages = true;
				currentPage = page;
			}
			final AdvancedCallback<Long> callback = new AdvancedCallback<Long>(getContext()){
				@Override
				public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
					if(isAdded() && response.isSuccess() && response.body() != null){
						//check that the count is greater, then fetch forums
						if(response.body() > loadedCount){
							loadForums.setVisibility(View.VISIBLE);
							// The page size 25 must match the full-page test further down.
							forumService.listForums(communityId, currentPage, 25L, 
									new AdvancedCallback<List<CommunityForum>>(getContext()){
								@Override
								public boolean onResponseCallback(
										Response<List<CommunityForum>> response,
										Retrofit retrofit) {
									if(isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0){
										final List<CommunityForum> forums = response.body();
										loadedCount += forums.size();

										// Appends only when an adapter exists; the first page, or
										// any page arriving with no adapter yet, goes to
										// setForumsAdapter instead.
										if(hasMorePages && forumsList.getAdapter() != null) {
											((ForumAdapter)forumsList.getAdapter()).addItems(forums);
											// Scrolls back to the first completely visible item
											// recorded before loading, so the list keeps its place
											// after the append.
											forumsList.scrollToPosition(pos);
											loadForums.setVisibility(View.GONE);
											// On the other path isLoading is cleared in
											// showForums, after the adapter is installed.
											isLoading = false;
										} else {
											setForumsAdapter(forums, pos);
										}

										// A full page of 25 may mean more exist, so the next page
										// number is stored; a shorter page, such as 10, marks the
										// end.
										if(response.body().size() == 25){
											currentPage++;
											hasMorePages = true;
										} else {
											hasMorePages = false;
										}
									}else{
										// An empty, unsuccessful or detached response only hides
										// the spinner and reopens loading.
										loadForums.setVisibility(View.GONE);
										isLoading = false;
									}
									return false;
								}
						    
								@Override
								public void onFailureCallback(Throwable t) {
									isLoading = false;
									loadForums.setVisibility(View.GONE);
								}
							});
							return false;
						}
					}
					// Reached when the count request fails or reports no more than loadedCount.
					isLoading = false;
					return false;
				}

				@Override
				public void onFailureCallback(Throwable t) {
					// The spinner was not shown yet at this stage, so only the loading flag is
					// reset.
					isLoading = false;
				}
			};
			forumService.getForumCount(communityId, callback);
		}else{
			// Clearing the flag here lets a later scroll retry once the network or community id is
			// available.
			isLoading = false;
		}
	}
	
	/**
	 * Builds the adapter on a background thread, then installs it and scrolls to pos on the main
	 * thread.
	 */
	private void setForumsAdapter(final List<CommunityForum> forums, final int pos) {
		// Replaces rather than adds, because this adapter holds only these items.
		loadedCount = forums.size();
		new AsyncTask<Void, Void, ForumAdapter>(){
			@Override
			protected ForumAdapter doInBackground(Void... params) {
				return buildAdapter(params);
			}
			@Override
			protected void onPostExecute(ForumAdapter result) {
				showForums(result);
			};
			protected ForumAdapter buildAdapter(Void... params) {
				ForumAdapter adapter = new ForumAdapter(getActivity(), forums, null, communityId, communityRole, 0);
				return adapter;
			}
			protected void showForums(final ForumAdapter adapter){
				// onPostExecute already runs on the main thread, so runOnUiThread below executes
				// its runnable at once.
				super.onPostExecute(adapter);
				// The fragment may have been detached while the adapter was being built.
				if(!isAdded() || getActivity() == null) return;
				getActivity().runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						isLoading = false;
						loadForums.setVisibility(View.GONE);
						// An empty adapter hides the list rather than showing an empty one.
						if(adapter != null && adapter.getItemCount() > 0){
							forumsList.setVisibility(View.VISIBLE);
							forumsList.setAdapter(adapter);
							forumsList.scrollToPosition(pos);
						}else{
							forumsList.setVisibility(View.GONE);
						}
					}
				});
			}
		}.execute();
	}

	private void updateNewForumButton(){
		// Only admin roles see the create-forum view; others get it hidden.
		if(AppUtils.isAdminRole(communityRole)){
			newForumView.setVisibility(View.VISIBLE);
		}else{
			newForumView.setVisibility(View.GONE);
		}
	}
	private String communityId, communityRole;
	/**
	 * Starts at 0, so the first load scrolls to the top; the scroll listener updates it.
	 */
	public int firstVisiblePosition;
	private int firstCompletelyVisiblePosition;
	private int lastVisiblePosition;
    private boolean hasMorePages;
    private boolean isLoading;
    private boolean isScrolling;
	/**
	 * The page number requested next, starting at 1.
	 */
	private int currentPage = 1;
	/**
	 * Number of forums loaded so far, compared against the server count before each page request.
	 */
	private int loadedCount = 0;
}
