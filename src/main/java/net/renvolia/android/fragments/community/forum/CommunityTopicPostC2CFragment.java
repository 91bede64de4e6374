/*
 * Shows the replies to one forum-post comment, with paging, a button to write a new reply and ads
 * delivered into the list. The comment, community, forum and topic ids come from the arguments in
 * showRecordTip, which onCreateView calls before the first load. loadComments asks for the reply
 * count and, if it is larger than what is already shown, fetches the next page of 25. The first
 * page rebuilds the adapter off the main thread, and later pages are appended to it. Scrolling
 * near the end asks for more pages, and a reply written in the card activity reloads the list from
 * page 1.
 */
package net.renvolia.android.fragments.community.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommunityCommentAdapter;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateComment;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.response.RoleResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityTopicPostC2CFragment extends ChatInputFragment implements AdViewListener {

    @BindView(R.id.commentsList)
    RecyclerView commentsList;

    @BindView(R.id.loadComments)
    ProgressBar loadingComments;

    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddComment;

    private String commId;
    private String forumId;
    private String topicId;

    private String topicName;

    private String authorId;

    /**
     * The comment whose replies are listed; its post id and id are part of every reply request, so
     * loading assumes it came in the arguments.
     */
    private PostComment selectedComment;

    /**
     * Paging state: currentPage is the page last requested, and loadedCount is the number of
     * replies shown so far. hasMore means the last page was full, so the next page is appended.
     * allLoaded means a short page ended the list, and it stops further requests.
     */
    private int currentPage = 1;
    private int loadedCount = 0;
    private boolean hasMore;
    private boolean allLoaded;
    private AdsManager adsManager;
    /**
     * Handed to each adapter when it is built, so it must be set before that point to reach the
     * adapter.
     */
    private CommentListener commentListener;
    /**
     * Community role of the current account; it is null until the role request returns, and an
     * adapter built earlier gets null.
     */
    private String role;

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // titleText, attachmentType and mediaService are inherited from ChatInputFragment;
        // mediaService must exist before onCreateView, which sends the first requests through it.
        titleText = "Forum Post C2C";
        attachmentType = "comment";
        Context context = getContext();
        mediaService = ServiceFactory2.createCommunityService(context);
        adsManager = AdsManager.getInstance(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered together with the view, so onMessage, which touches commentsList, runs only
        // while the view exists.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_post_comments_to_comment, container, false);
        ButterKnife.bind(this, rootView);

        btnAddComment.setVisibility(View.VISIBLE);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without a comment from the arguments. The result comes back to
                // onActivityResult under request code 9016.
                if (selectedComment != null) {
                    Bundle bundle = CardUtils.createCommunityC2cArgs(1, "topic_post", commId, selectedComment.getPostId(),
                            forumId, topicId, topicName, selectedComment.getId());
                    CardUtils.startCardActivity(getActivity(), new Comment2Comment(), bundle, 9016);
                }
            }
        });

        showRecordTip();
        // Binding an empty list first sets loadedCount to 0 and attaches the layout manager and
        // scroll listener before the first page arrives.
        bindCommentsAdapter(new ArrayList<Comment2Comment>());

        loadComments(currentPage);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdateComment event) {
        RecyclerView.Adapter adapter = commentsList.getAdapter();
        if (adapter != null) {
            ((CommunityCommentAdapter) adapter).onCommentCountChanged(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AdsManager manager = adsManager;

        Context context = getContext();

        // Ads for both keys go to onAdViewReady while the fragment is resumed; onStop removes the
        // same two keys.
        manager.registerListener(context, "comments_to_comments", this);

        manager.registerListener(context, "video", this);
    }

    @Override
    public void onStop() {
        super.onStop();

        AdsManager manager = adsManager;

        manager.unregisterListener("comments_to_comments");

        manager.unregisterListener("video");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the card activity started with 9016 triggers a reload, and
        // NO_VALUE resets paging so the list is rebuilt from page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9016:
                    loadComments(Constants2.NO_VALUE);
            }
        }
    }

    private void showRecordTip() {
        // Keeps the progress bar drawn above the list.
        loadingComments.bringToFront();
        Bundle bundle = getArguments();
        if (bundle != null) {
            commId = bundle.getString("commId");
            // The role request runs asynchronously; the remaining ids are read right after it
            // without waiting.
            mediaService.getCommunityRole(commId, PenPreferences.getAppAccountId(getContext()), new AdvancedCallback<RoleResponse>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<RoleResponse> response, Retrofit retrofit) {
                    if (isAdded() && response.isSuccess() && response.body() != null) {
                        role = response.body().getRole();
                    }
                    return false;
                }
            });

            forumId = bundle.getString("forumId");
            topicId = bundle.getString("topicId");
            topicName = bundle.getString("topicName");
            authorId = bundle.getString("authorId");

            setSelectedComment((PostComment) bundle.getParcelable("comment"));
        }
    }

    /**
     * page is either a page number from the scroll listener or NO_VALUE to start over. The count
     * request runs first and stops the load when the server holds no more replies than
     * loadedCount, so a scroll past the end costs one count call and no search.
     */
    public void loadComments(int page) {
        if (NetworkUtils.isNetworkAvailable(getContext()) && isAdded()) {
            if (page == Constants2.NO_VALUE) {
                currentPage = 1;
                hasMore = false;
                allLoaded = false;
                loadedCount = 0;
            } else {
                currentPage = page;
            }
            if (!allLoaded) {
                loadingComments.setVisibility(View.VISIBLE);
                mediaService.getReplyCount(commId, forumId, topicId, selectedComment().getPostId(), selectedComment().getId(), new AdvancedCallback<Long>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                        // Example: with 50 replies shown and a count of 50, the progress bar is
                        // hidden and nothing more is fetched.
                        if (!isAdded() || !response.isSuccess() || response.body() == null || response.body() <= loadedCount) {
                            loadingComments.setVisibility(View.GONE);
                            return false;
                        }
                        mediaService.searchReplies(commId, forumId, topicId, selectedComment().getPostId(), selectedComment().getId(), currentPage, 25, PenPreferences.getAppAccountId(CommunityTopicPostC2CFragment.this.getContext()), new AdvancedCallback<List<Comment2Comment>>(CommunityTopicPostC2CFragment.this.getContext()) {
                            @Override
                            public boolean onResponseCallback(Response<List<Comment2Comment>> response, Retrofit retrofit) {
                                loadingComments.setVisibility(View.GONE);

                                if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0) {
                                    List<Comment2Comment> comments = response.body();
                                    // Example: a count of 60 loads pages of 25, 25 and 10; after
                                    // the 10-item page allLoaded is set, and later scroll loads
                                    // are skipped until a reset.
                                    loadedCount += comments.size();

                                    // The first page, or any page that arrives when no adapter is
                                    // set yet, replaces the adapter; only pages after a full one
                                    // are appended.
                                    if (!hasMore || commentsList.getAdapter() == null) {
                                        bindCommentsAdapter(comments);
                                    } else {
                                        ((CommunityCommentAdapter) commentsList.getAdapter()).addComments(comments);
                                    }

                                    // A page of exactly 25 may have a next page, and a shorter one
                                    // ends the list. When the total is an exact multiple of 25,
                                    // such as 50, the count check above stops the next attempt.
                                    if (response.body().size() == 25) {
                                        allLoaded = false;
                                        hasMore = true;
                                    } else {
                                        allLoaded = true;
                                        hasMore = false;
                                    }
                                }
                                return false;
                            }

                            @Override
                            public void onFailureCallback(Throwable t) {
                                loadingComments.setVisibility(View.GONE);
                            }
                        });

                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        loadingComments.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void onHistoryChanged() {
        // A new layout manager and the removal of all scroll listeners come before startRecording
        // adds a fresh endless-scroll listener tied to this manager, so each rebind leaves exactly
        // one such listener.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(linearLayoutManager);

        commentsList.clearOnScrollListeners();
        startRecording();
    }

    private void bindCommentsAdapter(final List<Comment2Comment> comments) {
        // Resets the shown count to the new list's size, overriding the sum loadComments just
        // added; for a first page after a reset the two are the same.
        loadedCount = comments.size();
        onHistoryChanged();
        // The adapter is built on a background thread and shown in onPostExecute; an empty list
        // still goes through here and ends with the list hidden.
        new AsyncTask<Void, Void, CommunityCommentAdapter>() {

            @Override
            protected CommunityCommentAdapter doInBackground(Void... params) {
                return buildAdapter(params);
            }

            @Override
            protected void onPostExecute(CommunityCommentAdapter adapter) {
                showAdapter(adapter);
            }

            protected CommunityCommentAdapter buildAdapter(Void... params) {
                // Captures role, commentListener and the selected comment as they stand when the
                // adapter is built.
                return new CommunityCommentAdapter(getActivity(), CommunityTopicPostC2CFragment.this, commId, role, forumId, topicId, topicName, authorId, selectedComment(), comments, 2, commentListener);

            }

            protected void showAdapter(final CommunityCommentAdapter adapter) {
                super.onPostExecute(adapter);

                // The fragment may have been detached while the adapter was built, and in that
                // case showing it is skipped.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentsList.setVisibility(View.VISIBLE);
                            loadingComments.setVisibility(View.GONE);
                            // A null or empty adapter makes the list invisible and keeps the
                            // previous adapter, if any, attached.
                            if (adapter == null || adapter.getCommentCount() <= 0) {
                                commentsList.setVisibility(View.INVISIBLE);
                            } else {
                                commentsList.setAdapter(adapter);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    public void startRecording() {
        // Each page the listener asks for goes through loadComments, which ignores it once
        // allLoaded is set.
        commentsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) commentsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                loadComments(page);
            }

            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public PostComment selectedComment() {
        return selectedComment;
    }

    public void setSelectedComment(PostComment selectedComment) {
        this.selectedComment = selectedComment;
    }

    @Override
    public void loadAccountsByType(int type, int id) {
        switch (type) {
            case 1:
                loadAccountsSinceId(id, commId);
                break;
            case 2:
                loadAccountsBeforeId(id, topicId);
                break;
            case 3:
                loadBySource1(id);
                break;
            case 4:
                loadBySource2(id);
                break;
            case 5:
                loadBySource3(id);
                break;
            default:
                completeMention();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views tagged with a video source open the YouTube player after the base click handling.
        if (view.getTag() instanceof YouTubePlayerFragment.VideoSource) {
            AppUtils.showYoutubePlayer((YouTubePlayerFragment.VideoSource) view.getTag(), getActivity());
        }
    }

    @Override
    public void onAdViewReady(AdView adView) {
        // Ads that arrive after the fragment has left or while the activity is finishing are
        // dropped, as are ads that arrive before a CommunityCommentAdapter is attached.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RecyclerView.Adapter adapter = commentsList.getAdapter();
        if (adapter == null || (!(adapter instanceof CommunityCommentAdapter))) {
            return;
        }
        ((CommunityCommentAdapter) adapter).onAdViewReady(adView);
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
