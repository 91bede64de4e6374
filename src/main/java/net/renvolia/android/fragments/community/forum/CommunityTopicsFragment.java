/*
 * Shows the topics of one community forum as a single-column list and loads further pages as the
 * user scrolls down. The forum and the caller's community role come from the fragment arguments
 * when the view is built. onCreateView then requests the first page and installs a scroll listener
 * that requests later pages. Each fetch first asks the service for the forum's topic count, and it
 * lists a page of 25 only when that count exceeds the topics already loaded. A reset fetch builds
 * a new ForumAdapter off the main thread, later pages are appended to the existing adapter, and
 * isLoading keeps scrolling from starting a second fetch while one is in flight.
 */
package net.renvolia.android.fragments.community.forum;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.adapters.community.forum.ForumAdapter;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityTopicsFragment extends BaseFragment {


    @BindView(R.id.loadTopics)
    ProgressBar loadTopics;

    @BindView(R.id.topicsGrid)
    RecyclerView topicsList;

    @BindView(R.id.createNewTopic)
    TextView newTopicView;

    private CommunityService topicService;

    private String communityRole;

    public CommunityForum forum;

    /**
     * Page number the next list request asks for; it starts at 1, is reset to 1 by a fetch with
     * page -1 and advances only after a full page of 25 arrives.
     */
    private int nextPage = 1;

    /**
     * Running total of topics received since the last reset, compared with the server's topic
     * count to decide whether another page exists.
     */
    private int loadedTopicCount = 0;

    /**
     * True while a page fetch should append to the existing adapter, and after a response, true
     * only when that page was full.
     */
    private boolean hasMorePages;

    /**
     * Set when the scroll listener starts a fetch and cleared on completion, failure or a skipped
     * request, so scrolling starts at most one page request at a time.
     */
    private boolean isLoading;

    /**
     * True while the scroll state is not idle; onScrolled ignores callbacks that arrive while the
     * state is idle.
     */
    private boolean isScrolling;

    /**
     * Despite its name, this holds the layout manager's item count, written in onScrolled.
     */
    private int firstCompletelyVisibleItem;

    /**
     * Position of the first completely visible row at the last scroll event; it is passed to
     * fetchTopics so the list returns to that row after new items arrive, and it starts at 0.
     */
    public int firstVisibleItem;

    private int lastVisibleItem;

    public CommunityTopicsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(topicsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_topic, container, false);
        ButterKnife.bind(this,view);
        setHasOptionsMenu(true);
        setupTopicsList();
        // Page -1 resets the paging state and scrolls to firstVisibleItem, which is 0 on first
        // creation; setupTopicsList must run first because this call reads forum and topicService.
        fetchTopics(firstVisibleItem, -1);
        onHistoryChanged();
        return view;
    }

    /**
     * Sets both the action bar and the activity toolbar to the forum title with its HTML removed
     * and emoticons processed, flattened back to a String; the host must also be a
     * CommunityForumActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if (activity instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (this.forum != null && actionBar != null) {
                String title = String.valueOf(EmoticonsManager.buildChatSpannable(Html.fromHtml(this.forum.getTitle()).toString(), activity, 50, 50));

                ((CommunityForumActivity) activity).setToolbarTitle(title,null);
                actionBar.setTitle(title);

            }
        }
    }

    /**
     * Reached only through the create-topic view, which updateNewTopicButton shows just for admin
     * roles; the isAdded check avoids calling into an absent activity after detachment.
     */
    @OnClick(R.id.createNewTopic)
    public void newTopic() {
        if (isAdded()) {
            ((CommunityForumActivity) getActivity()).openNewTopic(forum);
        }
    }

    /**
     * Installs the listener that drives paging; it reads the layout manager once, so
     * setupTopicsList must already have set it.
     */
    private void onHistoryChanged() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) topicsList.getLayoutManager();

        topicsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolling) {
                firstCompletelyVisibleItem = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // load the next page once the end of the list is reached while scrolling down
                    if (dy > 0) {
                        if (!isLoading) {
                            // End-of-list test: with 25 items and last visible position 24, 25 <=
                            // 25 holds and the next page is requested; isLoading is set first, so
                            // later scroll events are ignored until this fetch ends.
                            if (firstCompletelyVisibleItem <= lastVisibleItem + 1) {
                                isLoading = true;
                                fetchTopics(firstVisibleItem, nextPage);
                            }
                        }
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

    private void setupTopicsList() {
        topicService = ServiceFactory2.createCommunityService(getContext());
        loadTopics.bringToFront();
        // Both values come from the arguments bundle, so creating the fragment without arguments
        // throws NullPointerException here; a null forum makes fetchTopics request nothing.
        forum = getArguments().getParcelable("selectedForum");
        communityRole = getArguments().getString("communityRole");
        updateNewTopicButton();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        topicsList.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(topicsList.getContext(), manager.getOrientation());
        topicsList.addItemDecoration(itemDecoration);
    }

    /**
     * Loads one page of topics for the current forum: page -1 restarts from page 1 and replaces
     * the adapter, and any other value appends that page. position is the row scrolled to
     * afterwards. Without a network connection or forum ids, nothing is requested and isLoading is
     * cleared.
     */
    public void fetchTopics(final int position, final int page) {
        if (NetworkUtils.isNetworkAvailable(getContext()) && forum != null && forum.getCommId() != null &&
                forum.getId() != null) {
            if (page == -1) {
                nextPage = 1;
                hasMorePages = false;
                loadedTopicCount = 0;
            } else {
                hasMorePages = true;
                nextPage = page;
            }
            topicService.getTopicCount(forum.getCommId(), forum.getId(), new AdvancedCallback<Long>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<Long> resp, Retrofit retrofit) {
                    // This count check ends paging: with 60 topics, pages of 25, 25 and 10 bring
                    // loadedTopicCount to 60, so a later scroll finds 60 is not above 60 and lists
                    // nothing.
                    if (isAdded() && resp.isSuccess() && resp.body() != null && resp.body() > loadedTopicCount) {
                        loadTopics.setVisibility(View.VISIBLE);
                        topicService.listTopics(forum.getCommId(), forum.getId(), nextPage, 25L,
                                new AdvancedCallback<List<CommunityTopic>>(CommunityTopicsFragment.this.getContext()) {
                                    @Override
                                    public void onFailureCallback(Throwable error) {
                                        isLoading = false;
                                        loadTopics.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public boolean onResponseCallback(Response<List<CommunityTopic>> resp, Retrofit retrofit) {
                                        if (isAdded() && resp.isSuccess() && resp.body() != null && resp.body().size() != 0) {
                                            List<CommunityTopic> topics = resp.body();
                                            loadedTopicCount += topics.size();

                                            // Only a page fetch with an existing adapter appends;
                                            // a reset fetch has hasMorePages false, so it rebuilds
                                            // the list through showTopics.
                                            if (hasMorePages && topicsList.getAdapter() != null) {
                                                ((ForumAdapter)topicsList.getAdapter()).addItems(topics);
                                                topicsList.scrollToPosition(position);
                                                loadTopics.setVisibility(View.GONE);
                                                isLoading = false;
                                            } else {
                                                showTopics(topics, position);
                                            }
                                            // A full page of 25 means more may follow, so nextPage
                                            // advances; a shorter page marks the end.
                                            if (resp.body().size() == 25) {
                                                nextPage++;
                                                hasMorePages = true;
                                            } else {
                                                hasMorePages = false;
                                            }
                                        } else {
                                            loadTopics.setVisibility(View.GONE);
                                            isLoading = false;
                                        }
                                        return false;
                                    }
                                });
                    } else {
                        isLoading = false;
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable error) {
                    isLoading = false;
                }
            });
        } else {
            isLoading = false;
        }
    }

    /**
     * Builds a ForumAdapter on a background thread, then on the main thread puts it into the list
     * and hides the progress bar; an empty adapter hides the list instead.
     */
    private void showTopics(final List<CommunityTopic> topics, final int position) {
        // Restarts the running total from this batch; after a reset fetch the value equals the one
        // just incremented.
        loadedTopicCount = topics.size();

        new AsyncTask<Void, Void, ForumAdapter>() {
            @Override
            protected ForumAdapter doInBackground(Void... params) {
                return buildAdapter(params);
            }

            @Override
            protected void onPostExecute(ForumAdapter adapter) {
                deliverAdapter(adapter);
            }

            protected ForumAdapter buildAdapter(Void... params) {
                return new ForumAdapter(getActivity(), null, topics, forum.getCommId(), communityRole,1);
            }

            protected void deliverAdapter(final ForumAdapter adapter) {
                super.onPostExecute(adapter);
                // The fragment may have been detached while the adapter was built; in that case
                // the result is dropped and isLoading is left unchanged.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadTopics.setVisibility(View.GONE);
                            isLoading = false;
                            if (adapter != null && adapter.getItemCount() > 0) {
                                topicsList.setVisibility(View.VISIBLE);
                                topicsList.setAdapter(adapter);
                                topicsList.scrollToPosition(position);
                            } else {
                                topicsList.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }.execute();

    }

    /**
     * Shows the create-topic view only when AppUtils reports communityRole as an admin role.
     */
    private void updateNewTopicButton() {
        if (AppUtils.isAdminRole(communityRole)) {
            newTopicView.setVisibility(View.VISIBLE);
        } else {
            newTopicView.setVisibility(View.GONE);
        }
    }
}
