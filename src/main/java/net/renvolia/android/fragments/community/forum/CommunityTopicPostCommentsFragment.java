/*
 * Shows the comments of one forum topic post as a paged list and lets the user add a comment or
 * mention accounts through the inherited chat input. onCreateView reads the post and its
 * community, forum and topic ids from the arguments, installs a placeholder adapter from a
 * background task, attaches a paging scroll listener and requests the first page. loadComments
 * asks the server for the total count before fetching each page of 25, and the shared paging
 * fields decide whether a page replaces or extends the adapter. A successful add-comment result
 * restarts paging from page one, and an event bus message bumps the adapter's comment count.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommentsAdapter;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.response.RoleResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityTopicPostCommentsFragment extends ChatInputFragment implements AdViewListener {

    @BindView(R.id.commentsList)
    public RecyclerView commentsList;
    @BindView(R.id.btnShare)
    Button btnSend;
    @BindView(R.id.loadComments)
    ProgressBar loadingComments;
    @BindView(R.id.postScrollView)
    ScrollView postScrollView;
    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddComment;

    /**
     * Handed to every CommentsAdapter this fragment builds; adapters already created keep the
     * value they were given.
     */
    private CommentListener adapterListener;
    /**
     * Index of the first fully visible row, captured while scrolling and passed to loadComments so
     * the list returns there after a page is appended.
     */
    private int scrollPosition;
    private String communityId;
    private String forumId;

    private String topicId;
    private String topicName;

    private CommunityService commentService;
    /**
     * isScrolling is true while the list is not idle; isLastPage blocks further requests once a
     * page came back with fewer than 25 comments.
     */
    private boolean isScrolling, isLastPage;
    /**
     * firstVisibleItem actually holds the total item count, compared with lastVisibleItem to
     * detect that the end of the list is on screen.
     */
    private int firstVisibleItem, lastVisibleItem;
    /**
     * One-based page number sent to getPostComments; raised by the scroll listener and reset to 1
     * on a full reload.
     */
    private int page5 = 1;
    /**
     * Set once a full page of 25 arrives; when true the next page is appended to the existing
     * adapter instead of replacing it.
     */
    private boolean hasMorePages = false;
    /**
     * Comments received since the last reset, compared with the server total so no page is
     * requested when nothing new exists.
     */
    private int loadedCommentCount = 0;
    /**
     * Keeps the scroll listener from starting a second page load while one is in flight; the
     * load's callbacks clear it.
     */
    private boolean isLoadingMore;
    /**
     * Filled asynchronously by the role request; each new adapter gets whatever value is present
     * when it is built, which is null if the response has not yet arrived.
     */
    private String userRole;
    private CommunityPost post;
    private AdsManager mediaPlayerManager;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so the subscription lives only as long as the
        // view.
        EventBus.getDefault().unregister(this);
        AppUtils.clearAdapter(commentsList);
        AppUtils.clearAdapter(recyclerView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // titleText and attachmentType are inherited from ChatInputFragment and set before any
        // view is created.
        titleText = "Forum Post Comments";
        attachmentType = "comment";
        Context context = getContext();
        commentService = ServiceFactory2.createCommunityService(context);
        fileService = ServiceFactory2.createAccountService(context);
        mediaPlayerManager = AdsManager.getInstance(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9016 is the request code the add-comment button passes to startCardActivity, so a posted
        // comment triggers a full reload; Constants2.noValue as the page tells loadComments to
        // reset paging and rebuild the adapter.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 9016:{
                    loadComments(0, Constants2.noValue);
                    break;
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_post_comments, container, false);
        ButterKnife.bind(this, contentView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_list);
        EventBus.getDefault().register(this);
        btnAddComment.setVisibility(View.VISIBLE);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment card needs the post and all three ids; until the arguments have
                // supplied them a tap does nothing.
                if (post != null && communityId != null && forumId != null && topicId != null) {
                    Bundle bundle = CardUtils.createCommunityCommentArgs(1, "topic_post", post.getId(), post.getAuthorId(), communityId, forumId, topicId, topicName);
                    CardUtils.startCardActivity(getActivity(), new PostComment(), bundle, 9016);
                }
            }
        });
        // Order matters: vibrate2 installs the layout manager and reads the arguments that the
        // following calls use, and startRecording casts that layout manager, so it must already be
        // set.
        vibrate2();
        showRecordTip();
        startRecording();
        // On first creation this requests page 1 at position 0; a recreated view reuses whatever
        // page and position the fields still hold.
        loadComments(scrollPosition, page5);
        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdatePost post) {
        // Each MessageUpdatePost, delivered on the main thread, adds one to the adapter's comment
        // count; the cast expects the list to hold a CommentsAdapter.
        CommentsAdapter commentsAdapter = (CommentsAdapter) commentsList.getAdapter();
        commentsAdapter.onCommentCountChanged(1);
    }

    private void startRecording() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) commentsList.getLayoutManager();

        commentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ignored while the list is idle, so scroll callbacks from layout passes do not
                // trigger paging.
                if (isScrolling) {
                    firstVisibleItem = layoutManager.getItemCount();
                    scrollPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Loads the next page when scrolling down, with no load running and the last
                    // row on screen: with 25 items and last visible index 24, 25 <= 24 + 1 holds
                    // and page5 goes from 1 to 2.
                    if (dy > 0 && !isLoadingMore && firstVisibleItem <= lastVisibleItem + 1) {
                        page5 += 1;
                        isLoadingMore = true;

                        loadComments(scrollPosition, page5);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE.
                isScrolling = newState != 0;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same listener is registered under two keys and both are removed in onStop, so ad
        // callbacks arrive only from onResume until onStop.
        mediaPlayerManager.registerListener(getContext(), "comments", this);
        mediaPlayerManager.registerListener(getContext(), "video", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaPlayerManager.unregisterListener("comments");
        mediaPlayerManager.unregisterListener("video");
    }

    private void vibrate2() {

        // Keeps the progress bar drawn above the list.
        loadingComments.bringToFront();

        Context context = getContext();
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(context);
        commentsList.setLayoutManager(layoutManager5);
        Bundle arg = getArguments();
        if (arg != null) {
            communityId = arg.getString("commId");

            // The role answer only updates userRole; it never rebuilds an adapter that already
            // exists.
            commentService.getCommunityRole(communityId, PenPreferences.getAppAccountId(context), new AdvancedCallback<RoleResponse>(context) {

                @Override
                public boolean onResponseCallback(Response<RoleResponse> response, Retrofit retrofit) {
                    if (isAdded() && response.isSuccess() && response.body()!= null) {

                        userRole = response.body().getRole();
                    }
                    return false;
                }
            });

            forumId = arg.getString("forumId");
            topicId = arg.getString("topicId");
            topicName = arg.getString("topicName");
            // The post is required: loadComments and the adapters read its id and author id
            // through onHistoryChanged.
            setPost((CommunityPost) arg.getParcelable("post"));
        }


    }

    /**
     * Works in two steps: the total comment count is fetched first, and comments are requested
     * only if that total exceeds loadedCommentCount. Example: total 30 with 25 loaded fetches the
     * next page; total 25 ends with the spinner hidden. Nothing happens offline, when detached, or
     * after the last page; position is where the list scrolls after an append.
     */
    public void loadComments(final int position, final int updatedPageNumber) {
        if (NetworkUtils.isNetworkAvailable(getContext()) && isAdded()) {
            if (updatedPageNumber == Constants2.noValue) {
                page5 = 1;
                hasMorePages = false;
                isLastPage = false;
                loadedCommentCount = 0;
            } else {
                page5 = updatedPageNumber;
            }
            if (!isLastPage) {
                loadingComments.setVisibility(View.VISIBLE);
                commentService.getCommentsCount(communityId, forumId, topicId, onHistoryChanged().getId(), new AdvancedCallback<Long>(getContext()) {

                    @Override
                    public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                        // A failed or null count, or one not larger than loadedCommentCount, falls
                        // to the else branch that only hides the progress bar.
                        if (isAdded() && response.isSuccess() && response.body() != null && response.body() > loadedCommentCount) {
                            commentService.getPostComments(communityId, forumId, topicId, onHistoryChanged().getId(), page5, 25, PenPreferences.getAppAccountId(getContext()), new AdvancedCallback<List<PostComment>>(getContext()) {

                                @Override
                                public boolean onResponseCallback(Response<List<PostComment>> response3, Retrofit retrofit) {

                                    // Runs before the isAdded check so the flag is cleared even if
                                    // the fragment has been detached meanwhile.
                                    loadingComments.setVisibility(View.GONE);
                                    isLoadingMore = false;
                                    // An empty page leaves the adapter and all paging flags as
                                    // they were.
                                    if (isAdded() && response3.isSuccess() && response3.body() != null && response3.body().size() != 0) {
                                        List<PostComment> list3 = response3.body();
                                        loadedCommentCount += list3.size();
                                        // Appending needs an earlier full page and an existing
                                        // adapter; the first page and every reset replace the
                                        // adapter, which also replaces the placeholder from
                                        // showRecordTip.
                                        if (hasMorePages && (commentsList.getAdapter() != null)) {
                                            ((CommentsAdapter) commentsList.getAdapter()).addComments(list3);
                                            commentsList.scrollToPosition(position);
                                        } else {
                                            CommentsAdapter adapter = new CommentsAdapter(getActivity(), CommunityTopicPostCommentsFragment.this, communityId, userRole, forumId, topicId, topicName, onHistoryChanged().getAuthorId(), list3, 2, onHistoryChanged(), adapterListener);
                                            commentsList.setAdapter(adapter);

                                        }
                                        // A full page implies more may follow: 25 then 7 comments
                                        // gives hasMorePages true after page 1 and isLastPage true
                                        // after page 2, stopping further requests.
                                        if (response3.body().size() == 25) {
                                            hasMorePages = true;
                                            isLastPage = false;
                                        } else {
                                            hasMorePages = false;
                                            isLastPage = true;
                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public void onFailureCallback(Throwable t) {

                                    loadingComments.setVisibility(View.GONE);
                                    isLoadingMore = false;
                                }
                            });
                        } else {
                            loadingComments.setVisibility(View.GONE);
                            isLoadingMore = false;
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {

                        loadingComments.setVisibility(View.GONE);
                        isLoadingMore = false;
                    }
                });
            }
        }
    }

    public void setPost(CommunityPost post) {
        // Only stored; the comment views read it later through onHistoryChanged.
        this.post = post;

    }

    /**
     * Builds a CommentsAdapter with no comments on a background thread, then on the main thread
     * hides the progress bar and installs it only if it reports at least one item; otherwise the
     * list is made invisible.
     */
    private void showRecordTip() {
        new AsyncTask<Void, Void, CommentsAdapter>() {

            @Override
            protected CommentsAdapter doInBackground(Void... params) {
                return buildAdapter(params);
            }

             protected CommentsAdapter buildAdapter(Void... params) {
            
                return new CommentsAdapter(getActivity(), CommunityTopicPostCommentsFragment.this, communityId, userRole, forumId, topicId, topicName, onHistoryChanged().getAuthorId(), new ArrayList<PostComment>(), 2, onHistoryChanged(), adapterListener);
            }


            @Override
            protected void onPostExecute(CommentsAdapter adapter) {
                showAdapter(adapter);
            }

            protected void showAdapter(final CommentsAdapter adapter) {
                super.onPostExecute(adapter);
                // Guards against the fragment having been detached while the task ran, since the
                // task holds no lifecycle link.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loadingComments.setVisibility(View.GONE);
                            commentsList.setVisibility(View.VISIBLE);

                            if (adapter != null && adapter.getItemCount() > 0) {
                                commentsList.setAdapter(adapter);

                            } else {

                                commentsList.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Returns the post taken from the arguments; null until vibrate2 has read them.
     */
    public CommunityPost onHistoryChanged() {
        return post;
    }

    @Override
    public void loadAccountsByType(int type4, int from) {
        switch (type4) {
            case 1:
                loadAccountsSinceId(from, communityId);
                break;
            case 2:
                loadAccountsBeforeId(from, topicId);
                break;
            case 3:
                loadBySource1(from);
                break;
            case 4:
                loadBySource2(from);
                break;
            case 5:
                loadBySource3(from);
                break;
            default:
                completeMention();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views tagged with a VideoSource open the YouTube player after the inherited click
        // handling.
        if (view.getTag() instanceof YouTubePlayerFragment.VideoSource) {
            AppUtils.showYoutubePlayer((YouTubePlayerFragment.VideoSource) view.getTag(), getActivity());
        }
    }


    @Override
    public void onAdViewReady(AdView adView) {
        // The ad is dropped if the fragment is detached, its activity is finishing, or the list
        // holds no CommentsAdapter yet.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            RecyclerView.Adapter adapter = commentsList.getAdapter();
            if (adapter != null && adapter instanceof CommentsAdapter) {
                 ((CommentsAdapter)adapter).onAdViewReady(adView);
            }
        }

    }

    /**
     * Has effect only on adapters built after the call.
     */
    public void setAdapterListener(CommentListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
