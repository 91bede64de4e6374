/*
 * Shows the comments on one album image below a header picture and lets the user add a comment.
 * onCreate builds the community service and ad manager; onCreateView binds views, registers with
 * EventBus, installs an empty adapter, reads the arguments, builds the header image and requests
 * page 1. loadPage fetches 25 comments per page, replacing the adapter on a fresh load and
 * appending after a full page. The endless scroll listener and the new-comment activity result
 * both call loadPage, and ads and comment-count events are passed on to the CommentsAdapter.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommentsAdapter;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumComment;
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

public class AlbumImageCommentsFragment extends ChatInputFragment implements AdViewListener{
    private CommunityService commentService;
    private String albumId;
    private String imageId;
    /**
     * Page last requested; it is reset to 1 when loadPage receives -1.
     */
    private int page3=1;
    private String albumName;
    private String imageLink;
    /**
     * Set when a page returns fewer than 25 comments; loadPage then does nothing until a -1 reset.
     */
    private boolean reachedEnd=false;
    /**
     * True after a full page, so the next page is appended to the current adapter rather than
     * replacing it.
     */
    private boolean appendMode;
    /**
     * Header ImageView built in createHeaderImage and handed to each CommentsAdapter that loadPage
     * creates.
     */
    private View imageView;
    private String authorId;
    private AdsManager notifier;

    @BindView(R.id.commentsList)
    RecyclerView commentsList;
    @BindView(R.id.btnShare)
    Button btnSend;
    @BindView(R.id.loadComments)
    ProgressBar loadComments;
    @BindView(R.id.getEmotionBtn)
    ImageButton emotionButton;
    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddComment;
    /**
     * Removes the EventBus registration made in onCreateView and clears the list adapter, one
     * unregister per view creation.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        AppUtils.clearAdapter(commentsList);
    }

    /**
     * Main-thread handler that raises the installed adapter's comment count by one for each
     * MessageUpdatePost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdatePost event){
        CommentsAdapter adapter = ((CommentsAdapter)commentsList.getAdapter());
        adapter.onCommentCountChanged(1);
    }

    public static AlbumImageCommentsFragment newInstance() {
        return new AlbumImageCommentsFragment();
    }

    /**
     * Creates the service and ad manager before any view exists, so loadPage and onResume can use
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context ctx = getContext();
        commentService = ServiceFactory2.createCommunityService(ctx);
        notifier = AdsManager.getInstance(ctx);
    }

    /**
     * Views must be bound before initAdapter and readArguments touch them, and readArguments must
     * run before createHeaderImage because the header loads imageLink.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_album_image_comments, container, false);
        ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        titleText = "Album image C2C";
        attachmentType = "comment";
        btnAddComment.setVisibility(View.VISIBLE);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments for a new comment card on this album image; request code 9016 is the
                // one onActivityResult reacts to.
                Bundle args = CardUtils.createAlbumCommentArgs(1,albumId,albumName,imageId);
                CardUtils.startCardActivity(AlbumImageCommentsFragment.this.getActivity(),new AlbumComment(),args,9016);
            }
        });
        setHasOptionsMenu(true);
        initAdapter();
        readArguments();
        createHeaderImage();
        loadPage(page3);
        return contentView;
    }

    /**
     * Registered for ads under two keys while resumed; onStop removes the same keys.
     */
    @Override
    public void onResume() {
        super.onResume();
        notifier.registerListener(getContext(), "comments", this);
        notifier.registerListener(getContext(), "video", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        notifier.unregisterListener("comments");
        notifier.unregisterListener("video");
    }

    /**
     * Picasso fills the ImageView asynchronously, and the RecyclerView layout params give it full
     * width and its own height so it can sit as a row in the list.
     */
    public void createHeaderImage(){
        Context mContext = getContext();
        imageView = new ImageView(mContext);
        Picasso.with(mContext)
                .load(imageLink)
                .into((ImageView) imageView);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * All five values come from the fragment arguments; loadComments is raised above the list so
     * the spinner stays visible over it.
     */
    private void readArguments(){
        loadComments.bringToFront();
        albumId = getArguments().getString("albumId");
        albumName = getArguments().getString("albumName");
        imageId = getArguments().getString("imageId");
        imageLink = getArguments().getString("imageLink");
        authorId = getArguments().getString("authorId");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // A new comment was posted, so the list reloads with Constants2.noValue, which
                // loadPage treats as a restart only if it is -1.
                case 9016:
                    loadPage(Constants2.noValue);
                    break;
                default:break;
            }
        }
    }

    /**
     * Hides each item already in the menu instead of removing it, then lets the base class add its
     * own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        for(int i=0;i<menu.size();i++)
            menu.getItem(i).setVisible(false);

        super.onCreateOptionsMenu(menu,inflater);
    }

    /**
     * Page numbers from EndlessScrollListener go straight to loadPage, which ignores them once
     * reachedEnd is set.
     */
    public void addScrollListener(){
        commentsList.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) commentsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }

            @Override
            public void onScrollPositionChanged(int totalItemsCount, int firstVisibleItem, int visibleItemCount) {

            }
        });
    }

    // A page number of -1 restarts loading from the first page
    public void loadPage(final int pn){
        // Returns without changing any state when offline or detached.
        if (!NetworkUtils.isNetworkAvailable(getContext()) ||!isAdded())
            return;

        if(pn == -1)
        {
            page3 = 1;
            appendMode = false;
            reachedEnd = false;
        }
        else
            page3 = pn;

        if(!reachedEnd) {
            // The spinner is shown before each request and hidden on every outcome: append,
            // replace, an empty or failed response, or a network failure.
            loadComments.setVisibility(View.VISIBLE);
            commentService.listAlbumComments(albumId, imageId, page3, 25, new AdvancedCallback<List<AlbumComment>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<AlbumComment>> response, Retrofit retrofit) {
                    if (isAdded() && response.isSuccess() && null != response.body() && response.body().size() != 0) {
                        List<AlbumComment> comments = response.body();
                        // Appends only when the previous page was full and an adapter exists;
                        // otherwise a new CommentsAdapter with the header view replaces whatever
                        // was shown.
                        if (appendMode && commentsList.getAdapter() != null) {
                            ((CommentsAdapter) commentsList.getAdapter()).addAlbumComments(comments, 4);
                            loadComments.setVisibility(View.GONE);
                        } else {
                            loadComments.setVisibility(View.GONE);
                            CommentsAdapter adapter = new CommentsAdapter(getActivity(), AlbumImageCommentsFragment.this, authorId, comments, albumId, albumName, imageId, 4, imageView);
                            commentsList.setAdapter(adapter);
                        }
                        // A full page of 25 allows another request, and a shorter one ends paging.
                        // Example: pages of 25, 25 and 12 append twice and then set reachedEnd, so
                        // further scrolls request nothing.
                        if (response.body().size() == 25) {
                            appendMode = true;
                            reachedEnd = false;
                        } else {
                            appendMode = false;
                            reachedEnd = true;
                        }
                    } else {
                        loadComments.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    loadComments.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Clears earlier scroll listeners before adding one, so calling this again leaves only one
     * endless listener.
     */
    public void setupLayoutManager(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(layoutManager);
        commentsList.setFocusable(true);
        commentsList.setFocusableInTouchMode(true);
        commentsList.clearOnScrollListeners();
        addScrollListener();
    }

    /**
     * Builds an empty CommentsAdapter off the main thread and installs it once ready, but only
     * while the fragment is still added; an adapter that reports no items is not attached, and the
     * list is hidden.
     */
    private void initAdapter(){
        setupLayoutManager();
        new AsyncTask<Void,Void,CommentsAdapter>(){
            @Override
            protected CommentsAdapter doInBackground(Void... params) {
                return createAdapter(params);
            }

            @Override
            protected void onPostExecute(final CommentsAdapter adapter) {
                onAdapterReady(adapter);
            }

            protected CommentsAdapter createAdapter(Void... params) {
                return new CommentsAdapter(getActivity(), AlbumImageCommentsFragment.this, authorId, new ArrayList<AlbumComment>(), albumId, albumName, imageId, 4,imageView);
            }

            protected void onAdapterReady(final CommentsAdapter adapter) {
                super.onPostExecute(adapter);
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadComments.setVisibility(View.GONE);
                            commentsList.setVisibility(View.VISIBLE);
                            if (adapter != null && adapter.getItemCount() > 0) {
                                commentsList.setAdapter(adapter);
                            } else {
                                commentsList.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        }.execute();
    }
    /**
     * After the base class handles the click, views tagged with a VideoSource open the YouTube
     * player.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getTag() instanceof YouTubePlayerFragment.VideoSource) {
            AppUtils.showYoutubePlayer((YouTubePlayerFragment.VideoSource) v.getTag(), getActivity());
        }
    }

    /**
     * Ads that arrive after the fragment detaches or while the activity is finishing are dropped;
     * otherwise they go to the CommentsAdapter if one is installed.
     */
    @Override
    public void onAdViewReady(AdView adView) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RecyclerView.Adapter adapter = commentsList.getAdapter();
        if (adapter != null && adapter instanceof CommentsAdapter) {
            ((CommentsAdapter) adapter).onAdViewReady(adView);
        }
    }
}
