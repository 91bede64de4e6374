/*
 * Shows the posts of one community forum topic in a RecyclerView, loading them from the server 25
 * at a time as the user scrolls and reloading after a new post is created. onCreateView binds
 * views, reads the community id, role and topic from the arguments, sets up the list with an
 * endless-scroll listener and requests a page; loadPosts first asks for the total post count and
 * only fetches a page when that count exceeds what is already loaded. The first batch builds a new
 * PostAdapter off the main thread, while later pages are appended to the existing adapter.
 * currentPage, loadedCount, hasMorePages and reachedEnd carry paging state between these steps,
 * and post options chosen in the adapter are dispatched to share, edit, delete or report actions.
 */
package net.renvolia.android.fragments.community.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.fragments.SoundFragment;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.restservices.models.PostReport;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityForumTopicTimelineFragment extends ChatInputFragment {

    /**
     * The topic whose posts are listed; loadPosts and the add-post button dereference it, so it
     * must be set from the arguments before either runs.
     */
    private CommunityTopic topic;

    /**
     * Paging state: currentPage is the page last requested, loadedCount the posts shown so far,
     * hasMorePages decides append versus replace, and reachedEnd stops further requests until a
     * reset.
     */
    private int currentPage = 1;
    private boolean reachedEnd;
    private boolean hasMorePages;
    private int loadedCount = 0;
    private String communityId;
    private String communityRole;
    /**
     * Holds this fragment itself, set in readArguments and handed to each PostAdapter built in
     * showPosts.
     */
    private SoundFragment listener;
    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddPost;



    @BindView(R.id.loadPosts)
    ProgressBar loadingPosts;

    @BindView(R.id.topicPostsList)
    public RecyclerView topicPostsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleText and attachmentType are inherited fields; attachmentType is also the report
        // type sent by reportPost.
        titleText = "Forum";
        attachmentType = "topic_post";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        contentView = inflater.inflate(R.layout.fragment_topic, container, false);
        // Binding has to happen before any use of btnAddPost, loadingPosts or topicPostsList
        // below.
        ButterKnife.bind(this, contentView);

        btnAddPost.setVisibility(View.VISIBLE);

        btnAddPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The topic is read at click time, and its community forum id, id and name go into
                // the arguments for the new post screen.
                CommunityTopic topic = getTopic();
                Bundle bundle = CardUtils.createCommunityPostArgs(1, "topic_post", null, communityId, topic
                        .getCommForumId(), topic.getId(), topic.getName());
                // 9015 is the request code that onActivityResult matches to reload the list after
                // a post has been created.
                CardUtils.startCardActivity(getActivity(), new CommunityPost(), bundle, 9015);
            }
        });

        // Arguments are read before loadPosts because the request needs communityId and topic, and
        // showPosts later needs listener.
        readArguments();

        setupPostsList();

        // On a fresh fragment currentPage is 1, so this requests the first page.
        loadPosts(currentPage);
        return contentView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        FragmentActivity activity = getActivity();

        // The title is only set when hosted by BotActivity with an action bar and a named topic;
        // otherwise it is left unchanged.
        if (activity instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();

            if (getTopic() != null && getTopic().getName() != null && actionBar != null) {
                // Html.fromHtml strips markup from the topic name before emoticons are applied
                // with size arguments 50 and 50.
                String actionBarTitle = Html.fromHtml(getTopic().getName()).toString();
                actionBar.setTitle(String.valueOf(EmoticonsManager.buildChatSpannable(actionBarTitle, activity, 50, 50)));
            }
        }
    }

    private void readArguments() {
        listener = this;

        // Raises the progress bar above its siblings so it stays visible over the list.
        loadingPosts.bringToFront();

        Bundle args = getArguments();
        // With no arguments, communityId, communityRole and topic stay unset.
        if (args != null) {
            communityId = args.getString("commId");
            communityRole = args.getString("communityRole");
            this.setTopic((CommunityTopic) args.getParcelable("selectedTopic"));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Only a successful result for the new-post request triggers a reload, passing
        // Constants2.noValue as the page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9015:
                    loadPosts(Constants2.noValue);
                    break;
                default:
                    break;
            }
        }
    }

    public void setupEndlessScroll() {
        // The layout manager is cast to LinearLayoutManager, so setupPostsList must have set one
        // first; each page number from onLoadMore is passed straight to loadPosts.
        topicPostsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) topicPostsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                loadPosts(page);
            }

            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void loadPosts(int page) {
        Context context = getContext();

        // No network or a detached fragment skips the load entirely, leaving paging state
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(context) || !isAdded()) return;

        // -1 restarts loading from the first page
        if (page == -1) {
            currentPage = 1;
            // Resetting hasMorePages to false makes the next successful page go through showPosts,
            // which replaces the adapter instead of appending to it.
            hasMorePages = false;
            loadedCount = 0;
            reachedEnd = false;
        } else {
            currentPage = page;
        }

        // Checked after the reset so a -1 reload can run even once the end was reached; otherwise
        // no request is made after a short page has been seen.
        if (reachedEnd) {
            return;
        }

        loadingPosts.setVisibility(View.VISIBLE);

        // Two requests run in sequence: first the total post count, then the page only if that
        // count is larger than loadedCount. With 40 posts and 25 loaded, page 2 is fetched; with
        // 25 posts and 25 loaded, the spinner is hidden and nothing more is requested.
        mediaService.countPosts(communityId, topic.getCommForumId(), topic.getId(), new AdvancedCallback<Long>(context) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                if (!isAdded() || !response.isSuccess() || response.body() == null || (response.body() <= loadedCount)) {
                    loadingPosts.setVisibility(View.GONE);
                    return false;
                }

                // Pages are requested with a size of 25; currentPage was already set before the
                // count request.
                mediaService.listTopicPosts(communityId, topic.getCommForumId(), topic.getId(), currentPage, 25, new AdvancedCallback<List<CommunityPost>>(context) {
                    @Override
                    public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {
                        loadingPosts.setVisibility(View.GONE);
                        if (!isAdded() || !response.isSuccess() || response.body() == null || response.body().size() == 0)
                            return false;
                        List<CommunityPost> responsePosts = response.body();
                        // loadedCount grows here for appended pages; showPosts overwrites it with
                        // the batch size when it builds a new adapter.
                        loadedCount += responsePosts.size();
                        // Appends only once an earlier full page set hasMorePages and an adapter
                        // exists; otherwise the batch replaces the list through showPosts.
                        if (hasMorePages && topicPostsList.getAdapter() != null) {
                            PostAdapter adapter = (PostAdapter) topicPostsList.getAdapter();
                            adapter.appendItems(responsePosts, null, null);
                        } else {
                            showPosts(responsePosts);
                        }
                        // A full page of 25 means more may follow, and a shorter page marks the
                        // end. With 60 posts the pages hold 25, 25 and 10, and the third sets
                        // reachedEnd.
                        if (response.body().size() == 25) {
                            hasMorePages = true;
                            reachedEnd = false;
                        } else {
                            hasMorePages = false;
                            reachedEnd = true;
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable throwable) {
                        loadingPosts.setVisibility(View.GONE);
                    }
                });
                return false;
            }

            @Override
            public void onFailureCallback(Throwable throwable) {
                loadingPosts.setVisibility(View.GONE);
            }
        });
    }

    public void setupPostsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        topicPostsList.setLayoutManager(layoutManager);
        // Clearing existing scroll listeners first means calling this again leaves a single
        // endless-scroll listener instead of stacking them.
        topicPostsList.clearOnScrollListeners();
        setupEndlessScroll();
    }

    private void showPosts(final List<CommunityPost> postList) {
        // The adapter built here holds only this batch, so the loaded count restarts at its size.
        loadedCount = postList.size();
        final FragmentActivity hostActivity = getActivity();

        // The adapter is constructed in doInBackground off the main thread, then onPostExecute
        // hands it to showAdapter.
        AsyncTask<Void, Void, PostAdapter> adapterAsyncTask = new AsyncTask<Void, Void, PostAdapter>() {
            @Override
            protected PostAdapter doInBackground(Void... params) {
                return buildAdapter(params);
            }

            @Override
            protected void onPostExecute(final PostAdapter adapter) {
                super.onPostExecute(adapter);
                showAdapter(adapter);
            }

            protected PostAdapter buildAdapter(Void... params) {
                return new PostAdapter(hostActivity, listener, false,
                        PenPreferences.getAppAccountId(hostActivity), communityId, communityRole,
                        postList, topic, 2);
            }

            protected void showAdapter(final PostAdapter adapter) {
                // The fragment may have been detached while the adapter was built; in that case
                // the result is dropped.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loadingPosts.setVisibility(View.GONE);
                            topicPostsList.setVisibility(View.VISIBLE);
                            // An adapter with no items is not attached, and the list is made
                            // invisible instead.
                            if (adapter != null && adapter.getItemCount() > 0) {
                                topicPostsList.setAdapter(adapter);
                            } else {
                                topicPostsList.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                }
            }
        };
        adapterAsyncTask.execute();

    }

    public CommunityTopic getTopic() {
        return topic;
    }

    public void setTopic(CommunityTopic topic) {
        this.topic = topic;
    }


    /**
     * Assumes showPosts has already attached a PostAdapter; the post actions below all go through
     * it.
     */
    private PostAdapter getPostAdapter() {
        return (PostAdapter) topicPostsList.getAdapter();
    }

    /**
     * Shares the post's text as plain text through a chooser, with the community id as the
     * subject.
     */
    private void sharePost(int position, String communityId) {
        CommunityPost post = getPostAdapter().getPostAt(position);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, communityId);
        share.putExtra(Intent.EXTRA_TEXT, post.getText());
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    private void editPost(int position) {
        getPostAdapter().editPost(getPostAdapter().getPostAt(position));
    }

    private void deletePost(int position) {
        getPostAdapter().deletePost(getPostAdapter().getPostAt(position));
    }

    /**
     * Sends a report built from the post id and the app account id under attachmentType; the
     * callback returns true only when the request did not succeed.
     */
    private void reportPost(int position) {
        CommunityPost post = getPostAdapter().getPostAt(position);
        ServiceFactory2.createPostReportService(getContext()).reportPost(attachmentType,
                new PostReport(post.getId(), PenPreferences.getAppAccountId(getContext())), new AdvancedCallback<Void>(getContext()) {
                    @Override
                    protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        return !response.isSuccess();
                    }
                });
    }

    private void dismissPostOptions() {
        getActivity().closeOptionsMenu();
    }

    /**
     * Option 1 shares, 2 edits, 3 deletes and 4 reports the post at the given adapter position;
     * any other value closes the activity's options menu.
     */
    @Override
    public void onPostOptionSelected(int option, int position) {
        switch (option) {
            case 1:
                sharePost(position, communityId);
                break;

            case 2:
                editPost(position);
                break;

            case 3:
                deletePost(position);
                break;

            case 4:
                reportPost(position);
                break;

            default:
                dismissPostOptions();
                break;

        }
    }
}
