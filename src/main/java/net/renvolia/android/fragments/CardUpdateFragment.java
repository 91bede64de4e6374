/*
 * Lets the user write a new post, comment or reply, edit an existing one, answer a shared fun
 * question, or add text to a feedback result, then sends it through the user or media service.
 * readArguments fills card, contentType, mode and the target ids from the fragment arguments.
 * setupViews then builds the attachment sheet, the mention input and the views for the current
 * mode; both run in onCreateView after ButterKnife binding. While the user edits, stickers,
 * location, links and uploaded attachments are written onto the shared card, and attachments are
 * also sorted into image, file and audio lists that drive the attachment views. On save or
 * preview, applyInputToCard copies the input onto card, validateCard rejects offline or empty
 * cards, and saveCard chooses the request by mode, then contentType, then attachmentType.
 */
package net.renvolia.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.CardActivity;
import net.renvolia.android.adapters.AttachmentSpinnerAdapter;
import net.renvolia.android.listeners.Card;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.AttachmentMenuItem;
import net.renvolia.android.models.MessageUpdateComment;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.request.LinkRequest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.StickerRepository;

import org.greenrobot.eventbus.EventBus;

import retrofit.Response;
import retrofit.Retrofit;

public class CardUpdateFragment extends ChatInputFragment implements CardListener {
    /**
     * Views bound by ButterKnife in onCreateView and released in onDestroyView, so they are only
     * valid between those two calls.
     */
    @BindView(R.id.stickerContent) RelativeLayout stickerContent;
    @BindView(R.id.btnEmoji) ImageView btnEmoji;
    @BindView(R.id.attachments_layout) RelativeLayout attachmentsLayout;
    @BindView(R.id.location_attachment_view) RelativeLayout locationAttachmentView;
    @BindView(R.id.stickers_layout) RelativeLayout stickersLayout;
    @BindView(R.id.fileDocumentsLayout) LinearLayout fileLayout;
    @BindView(R.id.imageGallery) GridLayout imageGrid;
    @BindView(R.id.userName) TextView userName;
    @BindView(R.id.subtitle) TextView subtitle;
    @BindView(R.id.linksLayout) LinearLayout linksLayout;
    @BindView(R.id.userAvatar) ImageView userAvatar;
    /**
     * Shows the feedback text in feedback mode; viewAllBtn expands it once.
     */
    @BindView(R.id.result_txt) ExpandableTextView resultTxt;
    @BindView(R.id.view_all_btn) TextView viewAllBtn;
    @BindView(R.id.feedback_result_card) RelativeLayout feedbackResultCard;
    @BindView(R.id.feedback_result_footer) RelativeLayout feedbackResultFooter;

    /**
     * Views that CardUtils.bindFunQuestion fills with the card's fun question in fun question and
     * edit modes.
     */
    @BindView(R.id.fun_question_card) LinearLayout funQuestionCard;
    @BindView(R.id.fun_question_txt) TextView funQuestionTxt;
    @BindView(R.id.fun_question_group) RadioGroup funQuestionGroup;
    @BindView(R.id.fun_question_answer_txt) TextView funQuestionAnswerTxt;

    @BindView(R.id.audioAttachmentsLayout) LinearLayout audioLayout;


    /**
     * Per-type buckets that addAttachment fills, using AttachmentViews.getMediaType;
     * removeAttachment relies on the file and audio lists keeping the same order as the child
     * views of fileLayout and audioLayout.
     */
    private List<Attachment> fileAttachments;
    private List<Attachment> audioAttachments;
    /**
     * Holds the attachment being registered with the file service between onImageUploaded and its
     * callback, and is reset to null on every outcome.
     */
    private Attachment pendingAttachment;
    private ArrayList<Attachment> imageAttachments;
    /**
     * Attachments that applyInputToCard writes onto the card. It stays null until onDone,
     * populateCard or a finished upload assigns it, and in edit mode it is the card's own list.
     */
    private List<Attachment> allAttachments;
    private BottomSheetDialog attachmentSheet;
    /**
     * Baseline for hasChanges: a copy of the card in edit mode, otherwise an empty card of the
     * same class, or null for an unknown card class.
     */
    private Card originalCard;
    /**
     * The card being built or edited, read from the "card" argument and changed in place by most
     * handlers here.
     */
    private Card card;
    /**
     * Location passed in the arguments, which pickLocation hands to the picker next to the card's
     * own location.
     */
    private Location cardLocation;
    /**
     * One of "post", "comment" or "c2c"; it picks the send and update path and the action bar
     * layout.
     */
    private String contentType;



    private Unbinder unbinder;
    // 1 = new, 2 = edit, 3 = fun question, 4 = feedback
    private int mode = -1;

    private String communityId, communityRole;
    private String forumId, topicId, postId, postAuthorId, albumId, albumName, imageId, commentId, authorId;
    private String topicName;
    /**
     * Screen width, used as the width that showImageGrid lays images into.
     */
    private int imageGridWidth;
    /**
     * The feedback text taken off the card in feedback mode; applyInputToCard adds it back after
     * the user's text.
     */
    private String feedbackText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared link listener is assigned before super.onCreate. It handles links found in
        // the input and removals from rendered link views.
        linkListener = new CardEvents.LinkAddedListener() {

            @Override
            public void onLinkRemoved(Link link) {
                removeLink(link, linkList, linksLayout);
            }

            @Override
            public void onLinkAdded(Link link) {
                // A link can arrive after the fragment has been detached, and there is then no
                // activity to inflate views with.
                if (!isAdded() || getActivity() == null)
                    return;

                linkList.add(link);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Appends only the view for the new link instead of redrawing linksLayout. The
                // inner listener handles removal of that view and ignores additions.
                AttachmentViews.appendLinkViews(getActivity(), inflater, CardUpdateFragment.this,
                        linksLayout, Collections.singletonList(link), new CardEvents.LinkAddedListener() {

                            @Override
                            public void onLinkRemoved(Link link) {
                                removeLink(link, linkList, linksLayout);
                            }

                            @Override
                            public void onLinkAdded(Link link) {

                            }
                        }, true);

            }
        };
        super.onCreate(savedInstanceState);
        // The buckets are created here, once per fragment instance, so populateCard and uploads in
        // later view creations add to the same lists.
        imageAttachments = new ArrayList<>();
        fileAttachments = new ArrayList<>();
        audioAttachments = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before readArguments and setupViews, because setupViews uses the bound
        // views. setupViews also reads contentType and mode, which readArguments sets.
        contentView = inflater.inflate(R.layout.fragment_update_post, container, false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(contentView));
        unbinder = ButterKnife.bind(this, contentView);
        imageGridWidth = AppUtils.getScreenWidth(getContext());
        setHasOptionsMenu(true);
        readArguments();
        setupImageGridClick();
        setupViews();
        return contentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the fields no longer point to views of the
        // destroyed layout.
        unbinder.unbind();
    }

    private void setupImageGridClick(){
        // Tapping the grid opens a preview of every image attachment, and the host is cast to
        // CardActivity.
        imageGrid.setOnClickListener(view -> ((CardActivity) getActivity()).showImagesPreview(this, imageAttachments, true));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so any host items are dropped and only save, preview and home
        // remain.
        menu.clear();
        inflater.inflate(R.menu.menu_update_post, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //Dynamic Action bar for switching between community/feeds/topics
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Titles are changed only when the host is a BotActivity with a support action bar.
        // Content types other than post, comment and c2c leave the bar as it is.
        if (getActivity() instanceof BotActivity) {
            ActionBar ab = ((BotActivity) getActivity()).getSupportActionBar();
            if (null != ab) {
                switch (contentType) {
                    case "post":
                        setPostActionBar(ab);
                        break;

                    case "c2c":
                    case "comment":
                        setCommentActionBar(ab);
                        break;
                }
            }
        }
    }

    private void setPostActionBar(ActionBar ab) {
        // The title comes from attachmentType. A topic post with an empty topicName keeps the
        // current title, and other types change nothing.
        switch (attachmentType) {
            case "user_post":
                ab.setTitle(getString(R.string.feeds));
                break;
            case "comm_post":
                ab.setTitle(getString(R.string.community));
                break;
            case "topic_post":
                if (!TextUtils.isEmpty(topicName)) {
                    ab.setTitle(topicName);
                }
                break;
        }

        // Fun question and feedback modes both show the repost subtitle; mode -1 leaves the
        // subtitle unchanged.
        switch (mode) {
            case 1:
                ab.setSubtitle(getString(R.string.post_something));
                break;
            case 2:
                ab.setSubtitle(getString(R.string.edit_post));
                break;
            case 4:
            case 3:
                ab.setSubtitle(getString(R.string.repost));
                break;
        }
    }


    private void setCommentActionBar(ActionBar ab) {
        // Same title rules as for posts, plus album comments, which use albumName when it is not
        // empty.
        switch (attachmentType) {
            case "user_post":
                ab.setTitle(getString(R.string.feeds));
                break;
            case "comm_post":
                ab.setTitle(getString(R.string.community));
                break;
            case "topic_post":
                if (!TextUtils.isEmpty(topicName)) {
                    ab.setTitle(topicName);
                }
                break;
            case "album":
                if (!TextUtils.isEmpty(albumName)) {
                    ab.setTitle(albumName);
                }
                break;
        }

        // Only the new and edit modes set a subtitle for comments.
        switch (mode) {
            case 1:
                ab.setSubtitle(getString(R.string.add_comment));
                break;
            case 2:
                ab.setSubtitle(getString(R.string.edit_comment));
                break;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tapped item is disabled through disableMenuItemBriefly with 10000, and the keyboard
        // is hidden before any action runs.
        AppUtils.disableMenuItemBriefly(item, 10000);
        KeyboardUtils.hideKeyboard(getActivity());
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_save:
                if (validateCard())
                    saveCard();
                break;
            case R.id.action_preview:
                if (validateCard()) {
                    // The post type is set before preview, since validateCard does not set it. The
                    // preview gets its own copy of linkSet.
                    card.setPostType(attachmentType);
                    ((CardActivity) getActivity()).showCardPreview(this, card, contentType, new ArrayList<>(linkSet));
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void saveCard() {
        // Edit mode updates the existing item. New and feedback modes create a new item, and fun
        // question mode sends an answer or share. Mode -1, left when arguments were missing, sends
        // nothing.
        switch (mode){
            case 2:
                updateCardByType();
                break;

            case 1:
            case 4:
                submitCard();
                break;

            case 3:
                sendFunQuestionAnswer();
                break;
        }

    }


    private void sendFunQuestionAnswer() {
        // Without a fun question on the card nothing is sent.
        FunQuestion funQuestionDTO = card.getFunQuestionDTO();
        if (funQuestionDTO != null) {
            // The question is shared by id. With no choice picked, the question object is removed
            // and the card is shared as a plain question. With a choice, the object is replaced by
            // one built only from the choice id and shared as answered.
            card.setSharedId(card.getFunQuestionDTO().getId());
            if (funQuestionDTO.getChoiceId() == null) {
                card.setFunQuestionDTO(null);
                card.setSharedType(Constants2.share_fun_question);
            } else {
                card.setFunQuestionDTO(new FunQuestion(funQuestionDTO.getChoiceId()));
                card.setSharedType(Constants2.share_answered_fun_question);
            }
            submitCard();

        }
    }


    @Override
    public boolean hasChanges() {
        // Input is applied first so the comparison sees the current text, attachments and links.
        // This means calling hasChanges also changes card.
        applyInputToCard();
        // Returns false when no baseline exists, for example for a card class that copyCard and
        // createCard do not handle.
        return originalCard != null && !originalCard.equals(card);
    }

    @Override
    public void onDone() {
        // Rebuilds the combined list in the order files, audio, images from the three buckets;
        // only the image grid is redrawn.
        allAttachments = new ArrayList<>();
        allAttachments.addAll(fileAttachments);
        allAttachments.addAll(audioAttachments);
        allAttachments.addAll(imageAttachments);
        AttachmentViews.showImageGrid(getContext(), imageAttachments, imageGrid, imageGridWidth);
    }


    private void submitCard() {
        // An unknown contentType sends nothing.
        switch (contentType){
            case "post":
                sendPostUpdate();
                break;

            case "comment":
                sendCommentUpdate();
                break;

            case "c2c":
                sendComment2CommentUpdate();
                break;
        }
    }

    private void sendPostUpdate() {
        // The card must be a CommunityPost whenever contentType is "post", or this cast throws
        // ClassCastException.
        CommunityPost postDTO = (CommunityPost) card;
        // Feed posts need no ids and report to feedPostCallback. Community and topic posts need
        // their ids, and when one is missing the request is skipped with no message; both report
        // to postIdCallback.
        switch (attachmentType) {
            case "user_post":
                userService.createFeedPost(postDTO, feedPostCallback);
                break;
            case "comm_post":
                if (communityId != null)
                    mediaService.createPost(communityId, PenPreferences.getAppAccountId(getContext()), postDTO, postIdCallback);
                break;
            case "topic_post":
                if (communityId != null && forumId != null && topicId != null)
                    mediaService.createTopicPost(communityId, forumId, topicId, postDTO, postIdCallback);
                break;
        }
    }

    private void sendCommentUpdate(){
        // The author is a new AppAccount holding only the current account id.
        AppAccount accountDTO = new AppAccount();
        accountDTO.setId(PenPreferences.getAppAccountId(getContext()));
        card.setAuthor(accountDTO);

        // MessageUpdatePost is posted before the request is even made, so subscribers hear of it
        // whatever the server answers.
        EventBus.getDefault().post(new MessageUpdatePost());

        switch (attachmentType) {
            case "user_post":
                userService.addPostComment(postAuthorId, postId, (PostComment) card, uploadIdCallback);
                break;
            case "comm_post":
                mediaService.createComment(communityId, postId, (PostComment) card, uploadIdCallback);
                break;

            case "topic_post":
                mediaService.addCommentToPost(communityId, forumId, topicId, postId, (PostComment) card, uploadIdCallback);
                break;

            case "album":
                // Album comments must be AlbumComment cards; the other targets cast to
                // PostComment.
                mediaService.addAlbumComment(albumId, imageId, (AlbumComment) card, uploadIdCallback);
                break;
        }
    }

    private void sendComment2CommentUpdate(){
        Comment2Comment comment2Comment = (Comment2Comment) card;
        AppAccount accountDTO = new AppAccount();
        accountDTO.setId(PenPreferences.getAppAccountId(getContext()));
        comment2Comment.setAuthor(accountDTO);

        // MessageUpdateComment is posted before the reply request, as for comments.
        EventBus.getDefault().post( new MessageUpdateComment());

        switch (attachmentType) {
            case "user_post":
                // Feed replies pass authorId. readArguments fills authorId and postAuthorId from
                // the same "authorId" key.
                userService.addCommentReply(authorId, postId, commentId,  comment2Comment, uploadIdCallback);
                break;
            case "comm_post":
                mediaService.createReply(communityId, postId, commentId, comment2Comment, uploadIdCallback);
                break;

            case "topic_post":
                mediaService.addReplyToComment(communityId, forumId, topicId, postId, commentId, comment2Comment, uploadIdCallback);
                break;

            case "album":
                mediaService.addAlbumReply(albumId, imageId, commentId, comment2Comment, uploadIdCallback);
                break;
        }
    }

    private void updateCardByType(){
        // Mirrors submitCard but for edits; every update reports to statusCallback.
        switch (contentType){
            case "post":
                updatePost();
                break;

            case "comment":
                updateComment();
                break;

            case "c2c":
                updateComment2Comment();
                break;
        }
    }

    private void updatePost() {
        CommunityPost communityPost = (CommunityPost) card;
        switch (attachmentType) {
            case "user_post":
                // The post's own id from the card selects what to replace. Community and topic
                // edits are skipped if their ids are missing.
                userService.updateFeedPost(communityPost.getId(), communityPost, statusCallback);
                break;
            case "comm_post":
                if (communityId != null)
                    mediaService.editPost(communityId, communityPost.getId(), communityPost, statusCallback);
                break;
            case "topic_post":
                if (communityId != null && topicId != null && forumId != null)
                    mediaService.updateTopicPost(communityId, forumId, topicId, communityPost.getId(), communityPost, statusCallback);
                break;
        }
    }

    private void updateComment() {
        switch (attachmentType) {
            case "user_post":
                // The comment id comes from the card, and the parent ids from the arguments.
                userService.updatePostComment(postId, card.getId(),(PostComment) card, statusCallback);
                break;
            case "comm_post":
                mediaService.updateComment(communityId, postId, card.getId(),(PostComment) card, statusCallback);
                break;

            case "topic_post":
                mediaService.replaceComment(communityId, forumId, topicId, postId, card.getId(),(PostComment) card, statusCallback);
                break;

            case "album":
                mediaService.replaceAlbumComment(albumId, imageId, card.getId(),(AlbumComment) card, statusCallback);
                break;
        }
    }

    private void updateComment2Comment() {
        Comment2Comment comment2Comment = (Comment2Comment) card;
        switch (attachmentType) {
            case "user_post":
                // The reply is found by the parent comment id from the arguments and its own id
                // from the card.
                userService.updateCommentReply(postId, commentId, comment2Comment.getId(), comment2Comment, statusCallback);
                break;
            case "comm_post":
                mediaService.updateReply(communityId, postId, commentId, comment2Comment.getId(), comment2Comment, statusCallback);
                break;

            case "topic_post":
                mediaService.replaceReply(communityId, forumId, topicId, postId, commentId, comment2Comment.getId(), comment2Comment, statusCallback);
                break;

            case "album":
                mediaService.replaceAlbumReply(albumId, imageId, commentId, comment2Comment.getId(), comment2Comment, statusCallback);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if (null == data || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 9011:
                // A returned location is shown and stored on the card. A result without one clears
                // the current location.
                Location location = data.getParcelableExtra("location");
                if(location != null){
                    showLocation(location);
                    card.setLocation(location);
                } else{
                    removeLocation();
                }
                break;

            case 9010:
                // An empty or missing URL is ignored; otherwise the link is fetched with the
                // second LinkRequest flag set to true.
                String youtubeUrl = data.getStringExtra("YOUTUBE_URL");
                if (!TextUtils.isEmpty(youtubeUrl)) {
                    fetchLink(new LinkRequest(youtubeUrl, true));
                }
                break;

            case 121:
                // The link is built by putting uploadDetails into the basic_youtube_link string
                // resource, and the request also carries hashSum and channelId. Nothing is fetched
                // when uploadDetails is empty.
                String uploadDetails =   data.getStringExtra("uploadDetails");
                if (!TextUtils.isEmpty(uploadDetails)) {
                    String hashSum = data.getStringExtra("hashSum");
                    String channelId = data.getStringExtra("channelId");
                    String finalUrl = getString(R.string.basic_youtube_link, uploadDetails);
                    LinkRequest request = new LinkRequest(finalUrl, true, hashSum, channelId);
                    fetchLink(request);
                }
                break;


        }
    }





    /**
     * Setting up the view with argument configuration
     */

    private void readArguments() {
        // The fields below are read only when both the config bundle and the card are present.
        // Otherwise contentType stays null and mode stays -1.
        Bundle bundle = getArguments().getBundle("card_config");
        card = getArguments().getParcelable("card");
        if (null != bundle && card != null) {
            contentType = bundle.getString("contentType");
            mode = bundle.getInt("mode", -1);
            attachmentType = bundle.getString("type");
            authorId = bundle.getString("authorId");
            cardLocation  = bundle.getParcelable("location");

            communityRole = bundle.getString("communityRole");
            communityId = bundle.getString("commId");
            forumId = bundle.getString("forumId");
            topicId = bundle.getString("topicId");
            topicName = bundle.getString("topicName");
            postAuthorId = bundle.getString("authorId");
            postId = bundle.getString("postId");
            albumId = bundle.getString("albumId");
            albumName = bundle.getString("albumName");
            imageId = bundle.getString("imageId");
            commentId = bundle.getString("commentId");
            // Feedback mode moves the card's text into feedbackText, so the input starts empty and
            // the text is added back on save.
            if (mode == 4) {
                feedbackText = card.getText();
                //Initial text should be empty.
                card.setText("");
            }

            if (mode == 2) {
                // The baseline gets its own attachment list, whatever the copy constructor does
                // with it. In edit mode allAttachments is the card's list, so removals through
                // onAttachmentRemoved would otherwise also change the baseline.
                originalCard = copyCard();
                if(originalCard != null && card.getAttachments() != null){
                    ArrayList<Attachment> attachments = new ArrayList<>(card.getAttachments());
                    originalCard.setAttachments(attachments);
                }
            } else {
                // Outside edit mode the baseline is an empty card of the same class, so hasChanges
                // compares the input with an empty card.
                originalCard = createCard();
            }
        }
    }

    private Card copyCard() {
        Card newCard;
        // Copies by the card's runtime class using each class's copy constructor. Any other class
        // gives null.
        if (card instanceof CommunityPost)
            newCard = new CommunityPost((CommunityPost) card);
        else if (card instanceof PostComment)
            newCard = new PostComment((PostComment) card);
        else if (card instanceof AlbumComment)
            newCard = new AlbumComment((AlbumComment) card);
        else if (card instanceof Comment2Comment)
            newCard = new Comment2Comment((Comment2Comment) card);
        else
            newCard = null;
        return newCard;
    }

    private Card createCard() {
        Card newCard;
        // Builds an empty card of the same runtime class as card, or null for any other class.
        if (card instanceof CommunityPost)
            newCard = new CommunityPost();
        else if (card instanceof PostComment)
            newCard = new PostComment();
        else if (card instanceof AlbumComment)
            newCard = new AlbumComment();
        else if (card instanceof Comment2Comment)
            newCard = new Comment2Comment();
        else
            newCard = null;
        return newCard;

    }

    private void setupViews() {
        // Posts get menu items for their attachmentType, while comments and replies all use the
        // "comment" set. This must run before onHistoryChanged, which builds the sheet from those
        // items.
        setAttachmentMenuItems(contentType.equals("post") ? attachmentType : "comment", mode);
        onHistoryChanged();

        // Turns on link detection and mention suggestions for the message input, with suggestions
        // listed in select_list.
        linkDetectionEnabled = true;
        messageInput = (EditText) contentView.findViewById(R.id.edt_message);
        messageInput.addTextChangedListener(mentionWatcher);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_list);
        mentionEnabled = true;

        setupRecyclerView();
        setupScrollPaging();

        String accountId = PenPreferences.getAppAccountId(getContext());
        String accountName = PenPreferences.getUserName(getContext());
        // The header always shows the current account's id and name from PenPreferences, whatever
        // card is being edited.
        AttachmentViews.showAccountHeader(getActivity(), userAvatar, userName, accountId, null, accountName, null);

        if (mode == 2)
            populateCard();

        if (mode == 3) {
            CardUtils.bindFunQuestion(card, funQuestionCard, funQuestionTxt, funQuestionGroup, funQuestionAnswerTxt, getContext());
        }

        if (mode == 4) {
            showFeedbackResult();
        }
    }

    private void showFeedbackResult() {


        // The result card appears only when the original text was not empty. Its footer is always
        // hidden here.
        if (feedbackText != null && !feedbackText.isEmpty()) {
            feedbackResultCard.setVisibility(View.VISIBLE);
            feedbackResultFooter.setVisibility(View.GONE);
            viewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first tap expands the text and hides the button, so later taps do
                    // nothing.
                    if (!resultTxt.isExpanded()) {
                        resultTxt.expand();
                        viewAllBtn.setVisibility(View.GONE);
                    }
                }
            });
            resultTxt.setText(feedbackText);
            CardUtils.setupExpandableText(resultTxt, viewAllBtn);
        } else {
            feedbackResultCard.setVisibility(View.GONE);
        }
    }

    /**
     * Generate Views based on post Data
     */


    private void populateCard(){
        if (card != null) {
            linkList = new ArrayList<>(card.getLinks());
            String finalText = AppUtils.removeLinks(card.getText(), linkList);
            if (!TextUtils.isEmpty(finalText)) {
                // Mentions and formatting in the text are rebuilt by BundleKeys.format before it
                // is put into the input.
                BundleKeys textFormatter = new BundleKeys();
                Spannable message = textFormatter.format(getActivity(), finalText, messageInput, true);
                messageInput.setText(message);
            }

            //Stickers
            stopRecording(false);


            //Location
            showLocation(card.getLocation());

            //Attachments
            allAttachments = card.getAttachments();
            // Each saved attachment is sorted into its bucket first, because the image grid reads
            // imageAttachments while the file views read the full list.
            if (allAttachments != null && !allAttachments.isEmpty()) {
                for (int i = 0; i < allAttachments.size(); i++) {
                    addAttachment(allAttachments.get(i));
                }
                AttachmentViews.showImageGrid(getContext(), imageAttachments, imageGrid, imageGridWidth);
                AttachmentViews.showFileAttachments(getActivity(), this, fileLayout, audioLayout, allAttachments, true);
            } else {
                fileLayout.setVisibility(View.GONE);
                audioLayout.setVisibility(View.GONE);
            }

            //Link
            if (linkList != null && !linkList.isEmpty()) {
                linksLayout.setVisibility(View.VISIBLE);
                addLinks(linkList);
                renderLinks();
            } else {
                linksLayout.setVisibility(View.GONE);
            }


            CardUtils.bindFunQuestion(card, funQuestionCard, funQuestionTxt, funQuestionGroup, funQuestionAnswerTxt, getContext());
        }
    }

    private void renderLinks(){
        // Redraws every link in linkList; a removal from any of these views goes through
        // linkListener.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AttachmentViews.showLinkViews(getActivity(), inflater, this, linksLayout, linkList, linkListener, true);
    }





    private void stopRecording(boolean animate) {
        // Only the first sticker is shown. It is looked up by id in the default Realm instance and
        // skipped if it is not stored there.
        List<Sticker> stickers = card.getStickers();
        if (null != stickers && !stickers.isEmpty()) {
            Sticker mSticker = stickers.get(0);
            Sticker sticker = StickerRepository.findById(Realm.getDefaultInstance(), mSticker.getId());
            if (sticker != null)
                showSticker(sticker, animate);
        }
    }



    private void pickLocation() {
        // This local shadows the field: the picker gets the location from the arguments and the
        // card's current location.
        Location cardLocation = null;
        if (card != null) {
            cardLocation = card.getLocation();
        }
        ((CardActivity) getActivity()).openTagsActivity(this.cardLocation, cardLocation);
    }

    private void openPoll() {
        // Polls and events need a community, so the call does nothing when communityId is empty,
        // as it is for feed posts.
        if (!TextUtils.isEmpty(communityId)) {
            ((CardActivity) getActivity()).showCreatePoll(attachmentType, communityId, forumId, topicId);
        }
    }



    private void openEvent() {
        if (!TextUtils.isEmpty(communityId)) {
            ((CardActivity) getActivity()).showCreateEvent(attachmentType, communityId, forumId, topicId);
        }
    }

    private void showLocation(Location location) {
        // A null location hides the location view, the attachments container and the subtitle.
        if (null == location) {
            locationAttachmentView.setVisibility(View.GONE);
            attachmentsLayout.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            return;
        }

        TextView label = (TextView) locationAttachmentView.findViewById(R.id.location_label);
        locationAttachmentView.setVisibility(View.VISIBLE);
        attachmentsLayout.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.VISIBLE);
        // The name is used when it is not empty; otherwise the address is. The same text goes to
        // the label and the header subtitle.
        String locationName = (!TextUtils.isEmpty(location.getName())) ? location.getName() : location.getAddress();
        label.setText(locationName);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocationOnMap();
            }
        });

        subtitle.setText(locationName);
        ImageView delete = (ImageView) locationAttachmentView.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeLocation();
            }
        });
    }

    private void removeLocation() {
        // The card's location object is cleared in place rather than set to null, then the
        // location views are hidden.
        card.getLocation().clearLocation();
        locationAttachmentView.setVisibility(View.GONE);
        attachmentsLayout.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
    }

    private void openLocationOnMap() {
        Location location = card.getLocation();
        showLocationMap(this, location.getLatitude(), location.getLongitude());
    }

    @OnClick(R.id.btnEmoji)
    public void onEmojisClick() {
        // If the dialog is showing it is dismissed; otherwise the icon switches to the keyboard.
        // showEmojiDialog is then called in both cases.
        if (null != emojiDialog && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        } else {
            btnEmoji.setImageResource(R.drawable.ic_keyboard);
        }

        // The second argument is true only for posts that are not being edited.
        showEmojiDialog(this, contentType.equals("post") && mode != 2, false);
    }

    /**
     * Emoji Listener
     */

    @Override
    public void onStickerSelected(Sticker sticker) {
        if (null != emojiDialog) {
            emojiDialog.dismiss();
        }
        KeyboardUtils.hideKeyboard(getActivity());
        // Stickers cannot be changed in edit mode, though the dialog is still closed and the
        // keyboard hidden.
        if (mode != 2) {
            if (stickerContent.getChildCount() > 0) {
                // Only one sticker view is kept: any previous one at index 0 is removed before the
                // new one is bound.
                stickerContent.removeViewAt(0);
            }
            List<Sticker> stickerList = new ArrayList<>();
            // The card gets a new one-element list with a fresh Sticker built from the chosen
            // one's fields.
            Sticker newSticker = new Sticker(sticker.getId(), sticker.getPackId(), sticker.getName(), sticker.getPackName(), sticker.getType());
            stickerList.add(0, newSticker);
            card.setStickers( stickerList );
            showSticker(sticker, true);
        }
    }

    @Override
    public void onStickerPreviewDismissed(Long packageId) {
        super.onStickerPreviewDismissed(packageId);
        if (null != card) {
            // Dismissing the preview clears the card's stickers, removes the first sticker view
            // and hides the sticker area.
            card.setStickers(null);
            stickerContent.removeViewAt(0);


            stickersLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiDialogDismissed() {
        // The view may already be unbound when the dialog closes, hence the null check.
        if (btnEmoji != null) {
            btnEmoji.setImageResource(R.drawable.ic_emojis);
        }
    }

    private void showSticker(Sticker sticker, boolean anim) {
        stickersLayout.setVisibility(View.VISIBLE);
        AttachmentViews.bindSticker(this, stickersLayout, sticker, anim);
    }



    @Override
    public void onImageUploaded(CardEvents.ActionCallback action, String filename) {
        if (null == action) {
            return;
        }

        // An empty filename falls back to the one carried by the action.
        if (TextUtils.isEmpty(filename)) {
            filename = action.getFilename();
        }

          // The attachment is built with "0" in the id position and scale "original", then
          // registered with the file service. The id returned by the service replaces it.
          pendingAttachment = new Attachment(action.getType(), action.getLink(),
                                    action.getSize(), "0", filename, PenPreferences.getAppAccountId(getActivity()),
                                    action.getWidth(), action.getHeight());

              pendingAttachment.setScale("original");

        fileService.sendAttachment(pendingAttachment, new AdvancedCallback<String>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                // A reply after the fragment has left its activity is dropped before any view is
                // touched.
                if (!isAdded()) {
                    return false;
                }

                if (!response.isSuccess()) {
                    pendingAttachment = null;
                    return true;
                }

                String fileId = response.body();
                // Only a non-empty, non-zero id is accepted, for example "0" is rejected. The card
                // is replaced by the result of attachToRequest, and allAttachments is then read
                // from it, so the file views see the new item before the image bucket is updated.
                if (!TextUtils.isEmpty(fileId) && Long.parseLong(fileId) != 0 && pendingAttachment != null) {
                    card = attachToRequest(card, fileId, pendingAttachment);
                    allAttachments = card.getAttachments();
                    pendingAttachment.setId(fileId);
                    AttachmentViews.showFileAttachments(getActivity(), CardUpdateFragment.this, fileLayout, audioLayout, allAttachments , true);
                    addAttachment(pendingAttachment);
                    AttachmentViews.showImageGrid(CardUpdateFragment.this.getContext(), imageAttachments, imageGrid, imageGridWidth);
                }
                // The pending attachment is cleared whatever happened, so a later upload starts
                // clean.
                pendingAttachment = null;
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                pendingAttachment = null;
                // A toast appears only when the failure has a message and the fragment is still
                // attached.
                if (null != t.getMessage() && isAdded()) {
                    Toast.makeText(CardUpdateFragment.this.getContext(), R.string.error_posting, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void addAttachment(Attachment attachment) {
        // Types other than 0, 1 and 2 are not added to any bucket.
        int mediaType = AttachmentViews.getMediaType(attachment);
        // 0 = image, 1 = file, 2 = audio
        switch (mediaType) {
            case 0:
                imageAttachments.add(attachment);
                break;
            case 1:
                fileAttachments.add(attachment);
                break;
            case 2:
                audioAttachments.add(attachment);
                break;

        }

    }

    private boolean validateCard() {
        boolean valid;
        // When offline or detached the card is rejected without a message.
        if (isAdded() && NetworkUtils.isConnected(getContext())) {
            applyInputToCard();
            if (card != null && !card.isEmpty()) {
                valid = true;
            } else {
                // Posts and other content types get different prompts when the card has no
                // content.
                String message = contentType.equals("post") ? getString(R.string.writePost) : getString(R.string.writeComment);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                valid = false;
            }
        } else {
            valid = false;
        }
        return valid;
    }

    private void applyInputToCard() {
        String text = messageInput.getText().toString();
        // Feedback text is added after the trimmed input and a blank line: input "Agree " becomes
        // "Agree", a blank line, then the feedback.
        if (mode == 4 && feedbackText != null && !feedbackText.isEmpty()) {
            card.setText(text.trim() + "\n\n" + feedbackText);
        } else {
            card.setText(text.trim());
        }
        // Attachments may be set to null here when none were ever assigned. Links from linkList
        // are written onto the card by applyLinks.
        card.setAttachments(allAttachments);
        AttachmentViews.applyLinks(card, linkList);
    }



    private void removeAttachment(int mediaType, String attachmentId) {
        List<Attachment> attachmentList = null;
        LinearLayout attachmentsLayout = null;
        // Only files (1) and audio (2) have a list and layout. Images and other types fall through
        // and the method returns without changes.
        switch (mediaType) {
            case 1:
                attachmentsLayout = fileLayout;
                attachmentList = fileAttachments;
                break;

            case 2:
                attachmentsLayout = audioLayout;
                attachmentList = audioAttachments;
                break;
        }

        if (attachmentList == null || attachmentsLayout == null)
            return;

        // The first match by id is removed from the list and from the layout at the same index, so
        // list order must match child view order.
        for (int i = 0; i < attachmentList.size(); i++) {
            Attachment attachment = attachmentList.get(i);
            if (attachment.getId().equals(attachmentId)) {
                attachmentList.remove(i);
                attachmentsLayout.removeViewAt(i);
                break;
            }
        }

        // Once no views remain, the file or audio area is hidden.
        if (attachmentsLayout.getChildCount() == 0) {
            attachmentsLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttachmentRemoved(Attachment attachment) {
        // Every entry with a matching id is removed from the combined list. After that the item is
        // removed from its type bucket and layout.
        for (int i = 0; i < allAttachments.size(); i++){
            Attachment one = allAttachments.get(i);
            if(one.getId().equals(attachment.getId())){
                allAttachments.remove(i);
            }
        }
        removeAttachment(AttachmentViews.getMediaType(attachment), attachment.getId());

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 116:
                // Results count as granted only when every entry is zero, Android's granted value.
                // Otherwise a dialog naming the photos, camera or audio permission appears,
                // depending on the request code.
                if (!AppUtils.isAllZero(grantResults)) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.photos));
                }
                break;

            case 119:
                if (!AppUtils.isAllZero(grantResults)) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.camera));
                }
                break;

            case 120:
                if (!AppUtils.isAllZero(grantResults)) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.audio));
                }
                break;
        }
    }



    @OnClick(R.id.action_plus)
    public void onPlusClick() {
        // An open emoji dialog is closed first so it does not sit over the sheet.
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        }
        // The sheet must already exist, which setupViews makes sure of by calling
        // onHistoryChanged.
        attachmentSheet.show();
    }

    public void onHistoryChanged() {
        // The sheet layout is inflated without a parent because the dialog receives it as content.
        // Each call builds a new sheet and replaces the previous one.
        @SuppressLint("InflateParams") View contentView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_content, null);
        setupAttachmentMenu((ListView) contentView.findViewById(R.id.attachment_items));
        attachmentSheet = new BottomSheetDialog(getActivity());
        attachmentSheet.setContentView(contentView);
        attachmentSheet.setCanceledOnTouchOutside(true);
        attachmentSheet.setCancelable(true);
    }

    private void setupAttachmentMenu(ListView listView) {
        // With no menu items the list gets no adapter or click listener, so the sheet shows
        // nothing to pick.
        if (!attachmentMenuItems.isEmpty()) {
            attachmentAdapter = new AttachmentSpinnerAdapter(getActivity(), attachmentMenuItems);
            listView.setAdapter(attachmentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    // The sheet is closed before the chosen action runs.
                    attachmentSheet.cancel();
                    AttachmentMenuItem item = attachmentAdapter.getItem(position);
                    // Items are matched by label against the localized strings. A null item gives
                    // an empty label, which matches no action.
                    final String ITEM = (item != null) ? item.getLabel() : "";
                    if (ITEM.equals(getString(R.string.event))) {
                        openEvent();
                    } else if (ITEM.equals(getString(R.string.poll))) {
                        openPoll();
                    } else if (ITEM.equals(getString(R.string.location))) {
                        pickLocation();
                    } else if (ITEM.equals(getString(R.string.gallery))) {
                        openGallery();
                    } else if (ITEM.equals(getString(R.string.camera))) {
                        openCamera(false, false);
                    } else if (ITEM.equals(getString(R.string.audio))) {
                        openAudio();
                    } else if (ITEM.equals(getString(R.string.video))) {
                        shareVideo();
                    } else if (ITEM.equals(getString(R.string.video_stream))) {
                        startVideoStream();
                    } else if (ITEM.equals(getString(R.string.file))) {
                        openFile();
                    }
                }
            });
        }
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, int heightVisible) {
        // Beyond the parent's handling, the change is only logged.
        super.onKeyboardVisibilityChanged(isVisible, heightVisible);
        Logger.log("CardUpdateFragment", "onKeyboardStateChanged: " + isVisible);
    }






}
