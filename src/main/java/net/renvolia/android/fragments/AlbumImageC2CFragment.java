/*
 * Shows the replies to one album image comment in a paged list and lets the user add a reply.
 * onCreateView reads the arguments, installs an empty adapter, registers with EventBus and
 * requests the first page. loadPage first asks the server for the reply count and fetches a page
 * of 10 only when that count exceeds the replies already shown. The endless scroll listener and
 * the reply card's activity result both route back into loadPage, which shares page2, appendMode,
 * reachedEnd and loadedCount. Ad views from AdsManager and comment-count events are passed on to
 * the adapter.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommunityCommentAdapter;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateComment;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.Comment2Comment;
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

public class AlbumImageC2CFragment extends ChatInputFragment implements AdViewListener {

    private String authorId;
    private String albumId;
    private String parentCommentId;
    private AlbumComment albumComment;
    private String albumName;
    /**
     * Page last requested; it starts at 1 and is reset to 1 when loadPage receives -1.
     */
    private int page2=1;
    /**
     * True after a full page of 10, so the next successful page is added to the existing adapter
     * instead of replacing it.
     */
    private boolean appendMode;
    /**
     * Set once a page returns fewer than 10 replies; while it is true, loadPage does nothing until
     * a -1 reset.
     */
    private boolean reachedEnd;
    /**
     * Passed unchanged to each CommunityCommentAdapter that showComments builds, and stays null if
     * never assigned.
     */
    public CommentListener listener;
    /**
     * Number of replies currently in the list, compared with the server's reply count to decide
     * whether another page is worth fetching.
     */
    private int loadedCount=0;
    /**
     * Obtained in readArguments and used in onResume and onStop, so readArguments must run before
     * the fragment resumes.
     */
    private AdsManager notifier;
    @BindView(R.id.commentsList)
    RecyclerView commentsList;
    @BindView(R.id.btnShare)
    Button btnShare;
    @BindView(R.id.loadComments)
    ProgressBar loadComments;
    @BindView(R.id.getEmotionBtn)
    ImageButton emotionButton;
    @BindView(R.id.messageLayout)
    RelativeLayout messageLayout;
    @BindView(R.id.btn_add_post)
    FloatingActionButton btnAddComment;
    /**
     * Undoes onCreateView by clearing the list adapter and unregistering from EventBus, so each
     * view creation's register call is matched by one unregister.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(commentsList);
        EventBus.getDefault().unregister(this);
    }

    public static AlbumImageC2CFragment newInstance() {
        return new AlbumImageC2CFragment();
    }


    /**
     * Only sets the title and attachment type used by ChatInputFragment; services and arguments
     * are read later, in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText = "Album Image Comments";
        attachmentType = "comment";
    }
    /**
     * Runs on the main thread for every MessageUpdateComment and raises the adapter's comment
     * count by one; the null check covers events that arrive before showComments has installed an
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdateComment event){
        CommunityCommentAdapter adapter = ((CommunityCommentAdapter)commentsList.getAdapter());
        if (adapter != null) {
            adapter.onCommentCountChanged(1);
        }
    }

    /**
     * Order matters: views are bound before readArguments touches loadComments, and the empty
     * adapter and EventBus registration come before the first loadPage call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_post_comments_to_comment, container,false);
        ButterKnife.bind(this,contentView);
        btnAddComment.setVisibility(View.VISIBLE);
        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the arguments for a new reply card on the same album, image and parent
                // comment; request code 9016 is the one onActivityResult checks before reloading.
                Bundle args = CardUtils.createAlbumC2cArgs(1,albumId,albumName,String.valueOf(albumComment.getAlbumImageId()),parentCommentId);
                CardUtils.startCardActivity(AlbumImageC2CFragment.this.getActivity(),new Comment2Comment(),args,9016);
            }
        });
        readArguments();
        showComments(new ArrayList<Comment2Comment>());
        registerEventBus();
        loadPage(page2);
        setHasOptionsMenu(true);
        return contentView;
    }

    /**
     * Listens for ads under two keys while resumed; onStop removes both keys again.
     */
    @Override
    public void onResume() {
        super.onResume();
        notifier.registerListener(getContext(), "comments_to_comments", this);
        notifier.registerListener(getContext(), "video", this);
    }

    @Override
    public void onStop() {
        super.onStop();
        notifier.unregisterListener("comments_to_comments");
        notifier.unregisterListener("video");
    }
    /**
     * Removes every item already in the menu before the base class adds its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        menu.clear();
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // A reply was added, so the list reloads with Constants2.noValue (loadPage resets
                // its paging state only when this value is -1), and focus then moves to the root
                // view.
                case 9016:
                    loadPage(Constants2.noValue);
                    contentView.requestFocus();
                    contentView.setFocusableInTouchMode(true);
                break;
                default:break;
            }
        }
    }

    /**
     * The service and ad manager are set up before the bundle is checked, so both exist even
     * without arguments; parentCommentId is the id of the album comment passed in under "comment".
     */
    private void readArguments(){
        Context ctx = getContext();
        mediaService = ServiceFactory2.createCommunityService(ctx);
        notifier = AdsManager.getInstance(ctx);
        loadComments.bringToFront();
        Bundle args = getArguments();
        if(args !=null){
            authorId= args.getString("authorId");
            albumId = args.getString("albumId");
            albumName = args.getString("albumName");
            setAlbumComment((AlbumComment) args.getParcelable("comment"));
            parentCommentId= getAlbumComment().getId();
        }
    }


    // A page number of -1 restarts loading from the first page
    public void loadPage(final int pn){
        // Returns silently when offline or detached, leaving all paging state unchanged.
        if (!NetworkUtils.isNetworkAvailable(getContext()) ||!isAdded())
            return;

        if(pn == -1)
        {
            page2 = 1;
            appendMode = false;
            reachedEnd = false;
            loadedCount = 0;
        }
        else
            page2 = pn;
        // Makes two requests in sequence: the reply count first, then a page of 10 only if that
        // count is larger than loadedCount. Example: a count of 13 with 10 shown fetches the next
        // page, while a count of 10 with 10 shown fetches nothing and never shows the spinner.
        if (!reachedEnd) {
            mediaService.getAlbumCommentCount(albumId, String.valueOf(albumComment.getAlbumImageId()), parentCommentId, new AdvancedCallback<Long>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                    // The fragment may have been detached while the count request was in flight.
                    if (!isAdded()){
                        return false;
                    }
                    if (response.isSuccess()) {
                        if (null!=response.body() && response.body() > loadedCount) {
                            loadComments.setVisibility(View.VISIBLE);
                            mediaService.listAlbumReplies(albumId, String.valueOf(albumComment.getAlbumImageId()), parentCommentId, page2, 10, new AdvancedCallback<List<Comment2Comment>>(AlbumImageC2CFragment.this.getContext()) {
                                @Override
                                public boolean onResponseCallback(Response<List<Comment2Comment>> response, Retrofit retrofit) {
                                    if (isAdded() && response.isSuccess() && null != response.body() && response.body().size() != 0) {

                                        List<Comment2Comment> comments = response.body();
                                        // In the replace branch, showComments sets loadedCount
                                        // back to the page size, so this sum only sticks when
                                        // appending. Example: 10 shown plus a page of 3 gives 13.
                                        loadedCount += comments.size();
                                        if (appendMode && commentsList.getAdapter() != null) {
                                            ((CommunityCommentAdapter) commentsList.getAdapter()).addComments(comments);
                                            loadComments.setVisibility(View.GONE);
                                        } else {
                                            showComments(comments);
                                        }
                                        // A full page of 10 means more may follow, so the next
                                        // page appends; a shorter page marks the end. Example:
                                        // pages of 10 and then 3 leave appendMode false and
                                        // reachedEnd true.
                                        if (response.body().size() == 10) {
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
                                    // A failed reply request only hides the spinner; page2 and the
                                    // flags keep their values, so a later scroll or reload can try
                                    // again.
                                    loadComments.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Replaces the layout manager and clears earlier scroll listeners before adding a new one, so
     * repeated calls leave a single endless listener attached.
     */
    public void setupLayoutManager(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentsList.setLayoutManager(layoutManager);
        commentsList.clearOnScrollListeners();
        addScrollListener();
    }

    /**
     * Resets loadedCount to the list size and builds a fresh adapter for it off the main thread.
     * The adapter is installed only if the fragment is still added, and the list is hidden instead
     * when the adapter reports no items.
     */
    private void showComments(final List<Comment2Comment> comments){
        loadedCount=comments.size();
        setupLayoutManager();
        new AsyncTask<Void,Void,CommunityCommentAdapter>(){
            @Override
            protected CommunityCommentAdapter doInBackground(Void... params) {
                return createAdapter(params);
            }

            @Override
            protected void onPostExecute(CommunityCommentAdapter communityCommentAdapter) {
                onAdapterReady(communityCommentAdapter);
            }

            protected CommunityCommentAdapter createAdapter(Void... params) {
                return new CommunityCommentAdapter(getActivity(), AlbumImageC2CFragment.this,authorId,getAlbumComment(),comments,albumId,albumName,4,listener);
            }

            // Called from onPostExecute; the adapter swap is posted through runOnUiThread and
            // skipped once the fragment is detached.
            protected void onAdapterReady(final CommunityCommentAdapter adapter){
                super.onPostExecute(adapter);
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commentsList.setVisibility(View.VISIBLE);
                            loadComments.setVisibility(View.GONE);
                            if (adapter!=null && adapter.getItemCount()>0) {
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
    private void registerEventBus(){
        EventBus.getDefault().register(this);
    }
    /**
     * Each page number that EndlessScrollListener hands to onLoadMore goes straight to loadPage,
     * which ignores it once reachedEnd is set.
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

    public AlbumComment getAlbumComment() {
        return albumComment;
    }

    public void setAlbumComment(AlbumComment albumComment) {
        this.albumComment = albumComment;
    }

    /**
     * After the base class handles the click, a view tagged with a VideoSource opens the YouTube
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
     * Ads can arrive after the view or activity is gone, so they are dropped unless the fragment
     * is attached and the activity is not finishing; otherwise they go to the
     * CommunityCommentAdapter if one is installed.
     */
    @Override
    public void onAdViewReady(AdView adView) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RecyclerView.Adapter adapter = commentsList.getAdapter();
        if (adapter != null && adapter instanceof CommunityCommentAdapter) {
            ((CommunityCommentAdapter) adapter).onAdViewReady(adView);
        }
    }
}
