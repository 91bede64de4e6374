/*
 * Shows the replies under one comment of a user post and lets the user add a new reply. The
 * comment and the post author's id arrive as fragment arguments, which onCreateView reads before
 * the first load. loadReplies then asks the community post service for the first 50 replies and
 * puts them in a fresh adapter. The add button opens a separate card activity; when that activity
 * returns RESULT_OK for ADD_REPLY, the list is fetched again, so the new reply appears without
 * leaving the screen.
 */
package net.renvolia.android.fragments.feeds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.community.CommunityCommentAdapter;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.CardUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The replies to a comment on a user's post (arguments comment, authorId), with a button to reply
 */
public class UserPostC2CFragment extends ChatInputFragment {

    /**
     * Request code that ties the reply card's result back to onActivityResult; only this code
     * together with RESULT_OK triggers a reload.
     */
    private static final int ADD_REPLY = 9016;

    private RecyclerView commentsList;
    private ProgressBar loadingComments;
    private PostComment comment;
    private String authorId;
    /**
     * Passed into each adapter built in loadReplies, so it must be set before a load for that
     * load's rows to use it; it may be null.
     */
    private CommentListener commentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three are inherited fields; the service assigned here is the one loadReplies
        // calls.
        titleText = "User Post C2C";
        attachmentType = "comment";
        userService = ServiceFactory2.createCommunityPostService(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_post_comments_to_comment, container, false);
        commentsList = (RecyclerView) contentView.findViewById(R.id.commentsList);
        commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingComments = (ProgressBar) contentView.findViewById(R.id.loadComments);
        // Hides the inherited chat input row, because replies are added through the card activity
        // instead.
        contentView.findViewById(R.id.messageLayout).setVisibility(View.GONE);
        View addButton = contentView.findViewById(R.id.btn_add_post);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the post id and the comment id are filled in here; the author id goes into
                // the bundle on the next line. The comment field is read at click time, after the
                // arguments below have set it.
                Bundle args = CardUtils.createCommunityC2cArgs(1, "user_post", null, comment.getPostId(),
                        null, null, null, comment.getId());
                args.putString("authorId", authorId);
                CardUtils.startCardActivity(getActivity(), new Comment2Comment(), args, ADD_REPLY);
            }
        });
        // Arguments are read after the click listener is set up; this works because the listener
        // reads comment only when clicked.
        Bundle args = getArguments();
        if (args != null) {
            comment = args.getParcelable("comment");
            authorId = args.getString("authorId");
        }
        loadReplies();
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the items already in the menu before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_REPLY && resultCode == Activity.RESULT_OK) {
            loadReplies();
        }
    }

    private void loadReplies() {
        // Without a comment argument there is nothing to query, so the spinner stays hidden and
        // the list stays empty.
        if (comment == null) {
            return;
        }
        loadingComments.setVisibility(View.VISIBLE);
        // Asks for page 1 with 50 replies; replies beyond the fiftieth are not fetched.
        userService.getCommentReplies(authorId, comment.getPostId(), comment.getId(), 1, 50,
                new AdvancedCallback<List<Comment2Comment>>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<List<Comment2Comment>> response, Retrofit retrofit) {
                        // The response can arrive after the fragment is detached or before the
                        // list view exists; in either case nothing is touched.
                        if (!isAdded() || commentsList == null) {
                            return false;
                        }
                        loadingComments.setVisibility(View.GONE);
                        if (response.isSuccess()) {
                            // Each successful load replaces the old adapter with a new one. A
                            // failed response only hides the spinner and keeps the previous list.
                            commentsList.setAdapter(new CommunityCommentAdapter(getActivity(), UserPostC2CFragment.this,
                                    null, null, null, null, null, authorId, comment, response.body(), 1, commentListener));
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        if (loadingComments != null) {
                            loadingComments.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
