/*
 * Searches community posts by hashtag and shows them in a paged, endlessly scrolling list. The
 * hashtag comes from the fragment arguments or from the search field. loadPage requests pages of
 * 10 from the community service; it fills the list through displayPosts first and then appends
 * while full pages keep arriving, and endReached and appendMode carry that state between calls. A
 * scroll listener installed by onHistoryChanged triggers the next page and reports each newly
 * first-visible post as viewed once, bumping its local view count. onStart and every search
 * restart from page 1.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class HashtagSearchFragment extends BaseAttachmentFragment {
    private final String logTag = "SearchByHashtagFragment";
    @BindView(R.id.searchEdText)
    EditText searchEdText;
    @BindView(R.id.searchBtn)
    ImageButton searchBtn;
    @BindView(R.id.hashtagPostsList)
    RecyclerView list;
    @BindView(R.id.noContentTxt)
    TextView noContent;
    @BindView(R.id.progress)
    ProgressBar progress;
    private String hashtag;
    private CommunityPostService postService;
    private CommunityService hashtagService;
    private ArrayList<CommunityPost> posts;
    private PostAdapter adapter;
    /**
     * Ids already reported as viewed during this fragment's life, so scrolling back over a post
     * sends no second request; checked with a linear contains.
     */
    private ArrayList<String> viewedPostIds = new ArrayList<>();
    /**
     * Pagination state: appendMode means the next successful page is appended to the current
     * adapter, and endReached stops loadPage until a reset with Constants2.noValue.
     */
    private boolean endReached, appendMode;

    @Override
    public void onImageUploaded(CardEvents.ActionCallback action, String id) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to empty when the key is absent; without arguments hashtag stays null,
            // which TextUtils.isEmpty below also treats as empty.
            hashtag = bundle.getString(BundleKeys.hashtagKey, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_post_by_tag, container, false);
        ButterKnife.bind(this, rootView);
        Context context = getContext();
        postService = ServiceFactory2.createCommunityPostService(context);
        hashtagService = ServiceFactory2.createCommunityService(context);
        posts = new ArrayList<>();

        // Hidden until loadPage starts a request.
        progress.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(hashtag)) {// prefill with the hashtag passed in
            searchEdText.setText(hashtag);
        }

        // Installs the layout manager and scroll listener, so it has to follow ButterKnife.bind,
        // which fills the list field.
        onHistoryChanged();
        list.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(list);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment reloads from page 1 and replaces the
        // shown list.
        loadPage(Constants2.noValue);
    }

    /**
     * The cast requires the list to already hold a LinearLayoutManager, which onHistoryChanged
     * sets just before calling this.
     */
    private void startRecording() {
        //callback for autoloading
        list.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) list.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                // The listener's page number goes straight to loadPage, which ignores it once
                // endReached is set.
                loadPage(page);
            }

            @Override
            public void onScrolled(int firstVisibleItemPosition, int visibleItemCount, int totalItemCount) {
                if (list.getAdapter() == null)
                    return;

                CommunityPost post = ((PostAdapter) list.getAdapter()).getPostAt(firstVisibleItemPosition);
                // Null ids and topic_post entries are skipped, so they never reach the view
                // request or the view-count bump.
                if (post == null || post.getId() == null || post.getPostType().equals("topic_post")) {
                    Logger.error(logTag, "NULL Id/banner at post with position " + firstVisibleItemPosition);
                    return;
                }

                //this post was viewed. do not mark as seen more than once
                if (!viewedPostIds.contains(post.getId())) {
                    final Context context = getContext();
                    // Long.valueOf requires the id to be numeric text; user_post maps to
                    // USER_POSTS and every other type to COMM_POSTS.
                    postService.getFeedResponse(Long.valueOf(post.getId()), post.getPostType().equals("user_post") ? "USER_POSTS" : "COMM_POSTS", new AdvancedCallback<FeedResponse>(context) {
                        @Override
                        public boolean onResponseCallback(Response<FeedResponse> r, Retrofit retrofit) {
                            // A 500 is only logged; other failures return true and success returns
                            // false, leaving AdvancedCallback to act on that flag.
                            if (r.code() == 500) {
                                Logger.error(logTag, "500 returned in setPostAsViewed");
                            } else if (!r.isSuccess()) {
                                return true;
                            } else {
                                Logger.debug(logTag, "view post request success");
                            }
                            return false;
                        }
                    });

                    //mark this post as seen. No need to ask server more than we should
                    viewedPostIds.add(post.getId());

                    //increase view count on the ui
                    if (post.getViews() != null) {
                        // Bumps the count in the adapter's object before the server answers, so a
                        // post that arrived with 40 views shows 41.
                        Long views = post.getViews() + 1;
                        CommunityPost postObject = ((PostAdapter) list.getAdapter()).getPostAt(firstVisibleItemPosition);
                        if (postObject != null) {
                            postObject.setViews(views);
                        }
                    }

                    // Fires at positions 10, 20, 30 and so on, only the first time a new post
                    // reaches that position because it sits inside the viewed-id check; position 0
                    // is excluded, and isAdded guards getString.
                    if (firstVisibleItemPosition > 0 && firstVisibleItemPosition % 10 == 0 && isAdded()) {
                        showKiipAd(getString(R.string.browse_posts, 10), PenPreferences.getAppAccountId(context));
                    }
                }
            }
        });
    }

    /**
     * Page numbers are 1-based. Example: a new search uses page 1 with appendMode off, so the
     * results replace the list; 10 results turn appendMode on and the next scroll loads page 2 as
     * an append; 7 results set endReached, and later calls return at once.
     */
    public void loadPage(int page) {
        //no_value: reload from the first page
        if (page == Constants2.noValue) {
            page = 1;// server uses 1-based index.
            appendMode = false;
            endReached = false;
        }

        if(endReached)
            return;

        final Context context = getContext();
        // Without a network or a stored account id nothing is requested, and the progress bar
        // stays as it was.
        if (!NetworkUtils.isNetworkAvailable(context) || PenPreferences.getAppAccountId(context) == null){
            return;
        }

        progress.setVisibility(View.VISIBLE);

        hashtagService.listFeedPosts(hashtag, page, 10, new AdvancedCallback<List<CommunityPost>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<CommunityPost>> r, Retrofit retrofit) {
                progress.setVisibility(View.GONE);

                // Drops the response if it failed or the fragment has detached, so no view is
                // touched after the fragment leaves its activity.
                if (!r.isSuccess() || !isAdded())
                    return false;

                // A null or empty body counts as no results.
                if (r.isSuccess() && r.body() != null && r.body().size() != 0 && r.code() == 200) {
                    List<CommunityPost> results = r.body();

                    // Appending needs an existing adapter; without one, displayPosts builds a new
                    // adapter even in append mode.
                    if (appendMode && list.getAdapter() != null) {
                        ((PostAdapter) list.getAdapter()).appendItems(results, null, null);

                    } else {
                        displayPosts(results);
                    }

                    // A page with fewer than 10 posts is the last one; stop requesting further pages
                    if (r.body().size() == 10) {
                        endReached = false;
                        appendMode = true;
                    } else {
                        endReached = true;
                        appendMode = false;
                    }
                } else if (!appendMode) {
                    // Only a first-page miss clears the list and shows the empty message; an empty
                    // later page leaves the shown posts and both flags unchanged.
                    list.setAdapter(null);
                    noContent.setVisibility(View.VISIBLE);
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // Only the spinner is reset on failure; the pagination flags keep their values.
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the adapter off the main thread and then shows it; an adapter with no items shows the
     * empty message instead.
     */
    public void displayPosts(final List<CommunityPost> posts) {

        AsyncTask<Void, Void, PostAdapter> task = new AsyncTask<Void, Void, PostAdapter>() {

            @Override
            protected PostAdapter doInBackground(Void... params) {
                return buildAdapter(params);
            }

            @Override
            protected void onPostExecute(PostAdapter result) {
                showAdapter(result);
            }

            protected PostAdapter buildAdapter(Void... avoid) {
                // Reads the activity and the account id on the background thread; posts is the
                // list captured by displayPosts.
                return new PostAdapter(getActivity(), playerFragment, true, PenPreferences.getAppAccountId(getContext()), posts, 5);
            }

            protected void showAdapter(final PostAdapter adapter) {
                super.onPostExecute(adapter);

                // Skipped when the fragment detached while the adapter was being built.
                if (!isAdded() || getActivity() == null)
                    return;

                // onPostExecute already runs on the main thread, so runOnUiThread executes this
                // block at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        if (adapter != null && adapter.getItemCount() > 0) {
                            noContent.setVisibility(View.GONE);
                            list.setAdapter(adapter);
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };

        task.execute();
    }

    /**
     * Replaces the layout manager and clears earlier scroll listeners before adding a new one, so
     * repeated calls never stack listeners that would each load pages and report views.
     */
    public void onHistoryChanged() {
        //Set layouts
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.clearOnScrollListeners();

        startRecording();
    }

    @OnClick(R.id.searchBtn)
    public void searchByHashtag() {
        // The typed text replaces the argument hashtag for all later page loads.
        hashtag = searchEdText.getText().toString();

        // INVISIBLE keeps the bar's layout space; loadPage makes it visible again if it sends a
        // request.
        progress.setVisibility(View.INVISIBLE);
        // An empty field only shows a toast, and the current results stay.
        if (hashtag.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.enter_text), Toast.LENGTH_SHORT).show();
        } else {
            loadPage(Constants2.noValue);
        }
    }

}
