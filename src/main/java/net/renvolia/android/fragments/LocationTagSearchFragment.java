/*
 * Shows community posts for a tag passed in the arguments, ten per page. onStart restarts from
 * page 1. Each page is requested through the community post service. A full page of ten marks more
 * as available, so the endless scroll listener's onLoadMore appends the next one, while a shorter
 * page stops further loading. A non-appending result builds a new PostAdapter off the main thread
 * and swaps it in, or shows the empty text. While the list scrolls, each non-topic post first
 * reached is reported once as viewed, its local view count is raised by one, and every tenth such
 * position triggers an ad call.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment that shows the posts found for a given location tag.
 */
public class LocationTagSearchFragment extends BaseAttachmentFragment {

    // -- Constants --
    private final String logTag = "LocationSearchFragment";

    // -- Members --
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.hashtagPostsList)
    RecyclerView feedsList;
    @BindView(R.id.noContentTxt)
    TextView noContent;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Tag read from the arguments under BundleKeys.HASHTAG; stays null when the fragment has no
     * arguments.
     */
    private String hashtag;
    /**
     * Set once a page returns fewer than ten posts; it blocks loadPage until a call with noValue
     * resets it.
     */
    private boolean endReached;
    /**
     * True after a full page, so the next successful page is appended to the current adapter
     * instead of replacing it.
     */
    private boolean appendResults;
    /**
     * Ids already reported as viewed. The list is never cleared by a reload, so each post is
     * reported at most once per fragment instance.
     */
    private ArrayList<String> viewedPostIds = new ArrayList<>();
    /**
     * Created in onCreateView, which the fragment lifecycle runs before onStart's first loadPage.
     */
    private CommunityPostService feedService;

    // -- Fragment --
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        titleText = "Location tag search";
        // Passed on to every PostAdapter built in displayPosts.
        this.playerFragment = LocationTagSearchFragment.this;

        if (getArguments() != null) {
            hashtag = getArguments().getString(BundleKeys.HASHTAG);
            Logger.error(logTag, hashtag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_search_post_by_tag, container, false);
        ButterKnife.bind(this, contentView);
        // The progress bar stays hidden except while a page request is running.
        header.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        feedService = ServiceFactory2.createCommunityPostService(getContext());
        // The layout manager must be set before startRecording casts it to LinearLayoutManager.
        onHistoryChanged();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start, including a return from another screen, reloads from page 1 and replaces
        // the list.
        loadPage(Constants2.noValue);
    }

    /**
     * Loads a page of paginated search result list of posts.
     *
     * @param page page number to load, or {@link Constants2#noValue} to start again from the first page
     */
    public void loadPage(int page) {
        // For example, loadPage(noValue) requests page 1 with both flags reset, while loadPage(3)
        // from scrolling keeps the flags as they are.
        if (page == Constants2.noValue) {
            page = 1;
            appendResults = false;
            endReached = false;
        }

        final Context ctx = getContext();
        // No request is made when the end was reached, the device is offline, or there is no
        // account id, and the progress bar stays hidden in those cases.
        if (!endReached && NetworkUtils.isNetworkAvailable(ctx) && PenPreferences.getAppAccountId(ctx) != null) {
            progress.setVisibility(View.VISIBLE);
            // Asks for ten posts for the tag on the given page.
            feedService.getUserCommunityPosts(hashtag, page, 10, new AdvancedCallback<List<CommunityPost>>(ctx) {
                @Override
                public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {
                    progress.setVisibility(View.GONE);

                    // handle a successful result
                    if (response.isSuccess() && isAdded() && response.isSuccess() && response.body() != null
                            && response.body().size() != 0 && response.code() == 200) {
                        List<CommunityPost> posts = response.body();

                        // Falls back to displayPosts when no adapter has been set yet.
                        if (appendResults && feedsList.getAdapter() != null) {
                            ((PostAdapter)feedsList.getAdapter()).appendItems(posts, null, null);
                        } else {
                            displayPosts(posts);
                        }

                        // For example, ten posts keep loading open and switch to appending, while
                        // seven posts mark the end until onStart resets it.
                        if (response.body().size() == 10) {
                            endReached = false;
                            appendResults = true;
                        } else {
                            endReached = true;
                            appendResults = false;
                        }
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    // A failure only hides the progress bar; page flags are unchanged.
                    progress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Displays the search list entries in the recycler view.
     *
     * @param posts list of posts to display
     */
    public void displayPosts(final List<CommunityPost> posts) {
        // The adapter is built on a background thread over the captured posts list, then shown on
        // the UI thread.
        new AsyncTask<Void, Void, PostAdapter>() {
            @Override
            protected PostAdapter doInBackground(Void... params) {
                return buildAdapter(params);
            }

            @Override
            protected void onPostExecute(PostAdapter adapter) {
                presentAdapter(adapter);
            }

            /**
             * Creates the adapter for the search result list.
             * @param params unused
             * @return The completed list adapter
             */
            protected PostAdapter buildAdapter(Void... params) {
                return new PostAdapter(getActivity(), playerFragment, true,
                        PenPreferences.getAppAccountId(getContext()), posts, 5);
            }

            /**
             * Shows the adapter in the recycler view, or the empty text when it has no entries.
             *
             * @param adapter list with post entries
             */
            protected void presentAdapter(final PostAdapter adapter) {
                super.onPostExecute(adapter);
                // The fragment may have been detached before the task finished; in that case
                // nothing is shown.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);

                        // An adapter with no items shows the empty text and leaves any earlier
                        // adapter in place.
                        if (adapter != null && adapter.getItemCount() > 0) {
                            noContent.setVisibility(View.GONE);
                            feedsList.setAdapter(adapter);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }.execute();
    }

    public void onHistoryChanged() {
        // Old scroll listeners are cleared before one is added, so calling this again does not
        // stack listeners that would load pages and report views twice.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        feedsList.setLayoutManager(llm);

        feedsList.clearOnScrollListeners();

        startRecording();
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback callback, final String argument) {

    }

    // -- Helpers --

    /**
     * Adds a scroll listener that loads further pages and reports posts as viewed.
     */
    private void startRecording() {
        // The cast relies on onHistoryChanged having set a LinearLayoutManager first.
        feedsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) feedsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }

            @Override
            public void onScrolled(int curItemPosition, int childCount, int totalItemCount) {
                if (feedsList.getAdapter() != null) {
                    final CommunityPost post = ((PostAdapter)feedsList.getAdapter()).getPostAt(curItemPosition);
                    // Topic posts and posts without an id are never reported; this check also
                    // sends topic posts to the error log in the else branch.
                    if (post != null && post.getId() != null && !post.getPostType().equals("topic_post")) {
                        if (!viewedPostIds.contains(post.getId())) {
                            // The string id is parsed to a Long; "user_post" maps to USER_POSTS
                            // and every other non-topic type maps to COMM_POSTS.
                            feedService.getFeedResponse(Long.valueOf(post.getId()),
                                    post.getPostType().equals("user_post") ? "USER_POSTS" : "COMM_POSTS",
                                    new AdvancedCallback<FeedResponse>(getContext()) {
                                        @Override
                                        public boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                                            // A 500 is logged, any other failure returns true, and
                                            // a success is only logged.
                                            if (response.code() == 500) {
                                                Logger.error(logTag, "500 returned in setPostAsViewed");
                                            } else if (!response.isSuccess()) {
                                                return true;
                                            } else {
                                                Logger.debug(logTag, "view post request success");
                                            }
                                            return false;
                                        }
                                    });
                            // The id is recorded as soon as the request is sent, not on success,
                            // so a failed report is not sent again.
                            viewedPostIds.add(post.getId());

                            if (post.getViews() != null) {
                                // For example, a post showing 41 views is set to 42 on the
                                // adapter's item at the same position.
                                Long newViewNum = post.getViews() + 1;
                                CommunityPost updatePost = ((PostAdapter) feedsList.getAdapter()).getPostAt(curItemPosition);
                                if (updatePost != null) {
                                    updatePost.setViews(newViewNum);
                                }
                            }

                            // every 10th post position
                            if (curItemPosition > 0 && curItemPosition % 10 == 0 && isAdded()) {
                                showKiipAd(getString(R.string.browse_posts, 10),
                                        PenPreferences.getAppAccountId(getContext()));
                            }
                        }
                    } else {
                        Logger.error(logTag, "NULL Id/banner at post with position " + curItemPosition);
                    }
                }
            }
        });
    }
}
