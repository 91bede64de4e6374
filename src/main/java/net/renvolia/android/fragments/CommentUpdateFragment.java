/*
 * Lets the user write a new comment or edit an existing one on a user post, community post, topic
 * post or album image, chosen by the "type" and "mode" arguments. onCreateView first reads the
 * arguments. It then builds the text input, the mention list and the attachment sheet, and in edit
 * mode fills them from the comment passed in. Uploaded attachments, links and typed text collect
 * in fields. syncDraft copies them into postComment or albumComment, validateInput checks the
 * result, and submit sends it to the service call that matches type and mode. Attachments are kept
 * in one combined list and also in per-kind lists whose order follows the child views of the
 * image, file and audio layouts.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.AttachmentSpinnerAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.AttachmentMenuItem;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.request.LinkRequest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

@Deprecated
public class CommentUpdateFragment extends ChatInputFragment implements CardListener {
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.image_attachments)
    LinearLayout imageLayout;
    @BindView(R.id.file_attachments)
    LinearLayout fileLayout;
    @BindView(R.id.audio_attachments)
    LinearLayout audioLayout;
    @BindView(R.id.link_attachments)
    LinearLayout linksLayout;
    @BindView(R.id.btn_emoji)
    ImageView btnEmoji;

    /**
     * Comment being built or edited for every type except "album". In edit mode it comes from the
     * "comment" argument; otherwise syncDraft creates it on first use.
     */
    private PostComment postComment;
    /**
     * Album counterpart of postComment, read from the "albumComment" argument in edit mode or
     * created by syncDraft.
     */
    private AlbumComment albumComment;
    /**
     * originalComment is the edit-mode snapshot taken in readArguments. draftComment points at
     * whichever live comment syncDraft last filled, and hasChanges compares the two.
     */
    private Comment originalComment, draftComment;

    /**
     * Per-kind lists whose order matches the children of imageLayout, fileLayout and audioLayout,
     * so removeAttachmentView can drop the entry and the view at the same index.
     */
    private List<Attachment> imageAttachments, fileAttachments, audioAttachments;
    /**
     * Combined attachment list, taken from the live comment after loading or after an upload and
     * written back to it by syncDraft.
     */
    private List<Attachment> attachments;

    /**
     * Route ids and display names from the arguments. Which ones a request uses depends on the
     * type: user_post needs authorId and postId, and album needs albumId and imageId.
     */
    private String authorId, postId, commId, forumId, topicId, topicName, albumId, albumName, imageId;
    /**
     * Attachment whose id request is in flight. Every response and failure path of that request
     * clears it.
     */
    private Attachment pendingAttachment;
    // 1 adds a new comment, 2 edits an existing one
    private int mode;

    /**
     * Attachment picker. onHistoryChanged rebuilds it and onPlusClick shows it.
     */
    private BottomSheetDialog attachmentSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the field is already set while the superclass's
        // onCreate runs. An added link is appended to linkList and rendered alone; a removed one
        // goes through removeLink with the same list and layout.
        linkListener = new CardEvents.LinkAddedListener() {
            @Override
            public void onLinkRemoved(Link link) {
                removeLink(link, linkList, linksLayout);
            }

            @Override
            public void onLinkAdded(Link link) {
                if (isAdded() && getActivity() != null) {
                    linkList.add(link);

                    LayoutInflater inflater = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Renders only the new link; the listener for that view handles removal and
                    // ignores additions.
                    AttachmentViews.appendLinkViews(getActivity(), inflater, CommentUpdateFragment.this, linksLayout, Collections
                            .singletonList(link), new CardEvents.LinkAddedListener() {
                        @Override
                        public void onLinkRemoved(Link link) {
                            removeLink(link, linkList, linksLayout);
                        }

                        @Override
                        public void onLinkAdded(Link link) {

                        }

                    }, true);
                }

            }
        };

        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, because loadAttachments fills these lists during view
        // setup in edit mode.
        imageAttachments = new ArrayList<>();
        fileAttachments = new ArrayList<>();
        audioAttachments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_update_post, container, false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(contentView));
        // Binding must come before setupViews, which writes to the bound layouts and avatar views.
        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        // Arguments are read before setupViews because setup depends on mode and, in edit mode, on
        // the comment that was loaded.
        readArguments();
        setupViews();
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces any items already in the menu, so only the items from menu_post_preview are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_post_preview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (getActivity() instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // Sets the title by type. Topic and album titles apply only when a name was
                // passed; otherwise, and for an unknown type, the current title stays.
                switch (attachmentType) {
                    case "user_post":
                        actionBar.setTitle(getString(R.string.feeds));
                        break;

                    case "comm_post":
                        actionBar.setTitle(getString(R.string.community));
                        break;

                    case "topic_post":
                        if (!TextUtils.isEmpty(topicName)) {
                            actionBar.setTitle(topicName);
                        }
                        break;

                    case "album":
                        if (!TextUtils.isEmpty(albumName)) {
                            actionBar.setTitle(albumName);
                        }
                        break;
                }
                // Sets the subtitle by mode. Any other mode, such as the default -1, leaves it as
                // it is.
                switch (mode) {
                    case 1:
                        actionBar.setSubtitle(getString(R.string.add_comment));
                        break;
                    case 2:
                        actionBar.setSubtitle(getString(R.string.edit_comment));
                        break;
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before any item is handled, including the ones passed to the
        // superclass.
        KeyboardUtils.hideKeyboard(getActivity());
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_save:
                // validateInput also runs syncDraft, so submit sends the text, attachments and
                // links as currently entered. Nothing is sent when offline or when the comment is
                // empty.
                if (validateInput()) {

                    submit();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Mode 1 creates and mode 2 updates; any other mode sends nothing.
     */
    private void submit() {
        switch (mode) {
            case 1:
                createComment();
                break;
            case 2:
                updateComment();
                break;
        }
    }

    private void createComment() {
        // The author carries only the current user's id. This depends on validateInput having run
        // syncDraft, which creates postComment or albumComment for a new comment.
        AppAccount account = new AppAccount();
        account.setId(PenPreferences.getUserId(getContext()));
        if (attachmentType.equals("album")) {
            albumComment.setAuthor(account);
        } else {
            postComment.setAuthor(account);
        }

        // The event is posted before the request starts, so listeners hear of it whether or not
        // the request succeeds.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageUpdatePost());

        // Each type maps to its own endpoint and id set; an unknown type sends nothing.
        switch (attachmentType) {
            case "user_post":
                userService.addPostComment(authorId, postId, postComment, uploadIdCallback);
                break;
            case "comm_post":
                mediaService.createComment(commId, postId, postComment, uploadIdCallback);
                break;
            case "topic_post":
                mediaService.addCommentToPost(commId, forumId, topicId, postId, postComment, uploadIdCallback);
                break;
            case "album":
                mediaService.addAlbumComment(albumId, imageId, albumComment, uploadIdCallback);
                break;
        }
    }

    private void updateComment() {
        switch (attachmentType) {
            case "user_post":
                // Updates reuse the id the comment arrived with in the arguments.
                userService.updatePostComment(postId, postComment.getId(), (Comment) postComment, statusCallback);
                break;
            case "comm_post":
                mediaService.updateComment(commId, postId, postComment.getId(), postComment, statusCallback);
                break;
            case "topic_post":
                mediaService.replaceComment(commId, forumId, topicId, postId, postComment.getId(), postComment, statusCallback);
                break;
            case "album":
                mediaService.replaceAlbumComment(albumId, imageId, albumComment.getId(), albumComment, statusCallback);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that were accepted and that carry data are handled.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A YouTube URL returned under request code 9010 becomes a link preview request.
                case 9010:
                    String youtubeUrl = data.getStringExtra("YOUTUBE_URL");
                    if (!TextUtils.isEmpty(youtubeUrl)) {
                        fetchLink(new LinkRequest(youtubeUrl, true));
                    }
                    break;

                // Request code 121 returns upload details. They are put into the
                // basic_youtube_link string, and the link request carries the hash and channel id
                // along with it.
                case 121:
                    String uploadDetails = data.getStringExtra("uploadDetails");
                    if (!TextUtils.isEmpty(uploadDetails)) {
                        String hashSum = data.getStringExtra("hashSum");
                        String channelId = data.getStringExtra("channelId");
                        String request = getString(R.string.basic_youtube_link, uploadDetails);
                        fetchLink(new LinkRequest(request, true, hashSum, channelId));
                    }
                    break;
            }
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing mode becomes -1, which neither submit nor the subtitle switch handles.
            mode = args.getInt("mode", -1);
            attachmentType = args.getString("type");
            postId = args.getString("postId");
            authorId = args.getString("authorId");
            commId = args.getString("commId");
            forumId = args.getString("forumId");
            topicId = args.getString("topicId");
            topicName = args.getString("topicName");
            albumId = args.getString("albumId");
            albumName = args.getString("albumName");
            imageId = args.getString("imageId");

            // Edit mode requires the parcelable comment that matches the type; a missing one is
            // not checked for here.
            if (mode == 2) {
                List<Attachment> oldAtt;
                if (attachmentType.equals("album")) {
                    albumComment = args.getParcelable("albumComment");
                    oldAtt = albumComment.getAttachments();
                    // The copy constructor takes a snapshot so later edits to the live comment can
                    // be detected.
                    originalComment = new AlbumComment(albumComment);
                } else {
                    postComment = args.getParcelable("comment");
                    oldAtt = postComment.getAttachments();
                    originalComment = new PostComment(postComment);
                }

                // Gives the snapshot its own attachment list, so adding or removing attachments on
                // the live comment leaves it unchanged.
                if (oldAtt != null) {
                    originalComment.setAttachments(new ArrayList<>(oldAtt));
                }
            }
        }
    }

    private void setupViews() {
        // Menu items are set first because onHistoryChanged builds the sheet list from
        // attachmentMenuItems.
        setAttachmentMenuItems("comment", mode);
        onHistoryChanged();
        linkDetectionEnabled = true;

        // The mention watcher and recycler view must be in place before setupRecyclerView and
        // setupScrollPaging use them.
        messageInput = (EditText) contentView.findViewById(R.id.edt_message);
        messageInput.addTextChangedListener(mentionWatcher);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_list);
        mentionEnabled = true;

        setupRecyclerView();

        setupScrollPaging();

        // The header is filled from preferences only; the avatar URL and role are passed as null.
        String id = PenPreferences.getUserId(getContext());
        String avatarUrl = null;
        String name = PenPreferences.getUserName(getContext());
        String role = null;

        AttachmentViews.bindUserHeader(getActivity(), userAvatar, userName, id, avatarUrl, name, role);

        // Only edit mode fills the input from an existing comment.
        if (mode == 2) {
            populateExistingComment();
        }
    }

    private void populateExistingComment() {
        // Links are shown as preview cards, so AppUtils.removeLinks strips their text from the
        // message before it goes into the input.
        if (postComment != null || albumComment != null) {
            String text;
            switch (attachmentType) {
                case "album":
                    loadAttachments(albumComment);
                    if (albumComment.getLinks() != null) {
                        // Takes a copy of the links, so removing a preview does not change the
                        // list inside the comment itself.
                        linkList = new ArrayList<>(albumComment.getLinks());
                    }
                    text = AppUtils.removeLinks(albumComment.getText(), albumComment.getLinks());
                    break;
                default:
                    loadAttachments(postComment);
                    if (postComment.getLinks() != null) {
                        linkList = new ArrayList<>(postComment.getLinks());
                    }
                    text = AppUtils.removeLinks(postComment.getText(), postComment.getLinks());

            }
            if (!TextUtils.isEmpty(text)) {
                BundleKeys bundleKeys = new BundleKeys();
                messageInput.setText(bundleKeys.formatText(getActivity(), text, messageInput, true));
            }

            // The links layout is hidden when there is nothing to preview.
            if (linkList != null && !linkList.isEmpty()) {
                linksLayout.setVisibility(View.VISIBLE);
                addLinks(linkList);
                showLinkPreviews();
            } else {
                linksLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadAttachments(Comment c) {
        // With no attachments this returns early, and the combined list keeps its previous value.
        if (c.getAttachments() == null || c.getAttachments().isEmpty()) {
            return;
        }
        // Per-kind lists are filled in the same order as the combined list, which is also the
        // order refreshAttachmentViews adds views in.
        attachments = c.getAttachments();
        for (int i = 0; i < attachments.size(); i++) {
            addToTypedList(attachments.get(i));
        }
        refreshAttachmentViews();
    }

    private void showLinkPreviews() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AttachmentViews.showLinkViews(getActivity(), inflater, this, linksLayout, linkList, linkListener, true);
    }

    @OnClick(R.id.btn_emoji)
    public void onEmojisClick() {
        // Toggles between the emoji dialog and the keyboard icon. showEmojiDialog runs in both
        // branches.
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        } else {
            btnEmoji.setImageResource(R.drawable.ic_keyboard);
        }
        showEmojiDialog(this, false, false);
    }

    @Override
    public void onEmojiDialogDismissed() {
        // Puts back the emoji icon that onEmojisClick swapped for the keyboard icon.
        btnEmoji.setImageResource(R.drawable.ic_emojis);
    }

    @Override
    public void onImageUploaded(final CardEvents.ActionCallback action, String salt) {
        // A non-empty salt overrides the file name as the title.
        String title = !TextUtils.isEmpty(salt) ? salt : action.getFilename();
        // Built with id "0" until the server returns one.
        pendingAttachment = new Attachment(action.getType(), action.getLink(), action.getSize(), "0", title,
                PenPreferences.getUserId(getActivity()), action.getWidth(), action.getHeight());
        pendingAttachment.setScale("original");

        // Registers the attachment. The response body is the new id as a decimal string.
        fileService.sendAttachment(pendingAttachment, new AdvancedCallback<String>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (!response.isSuccess()) {
                        pendingAttachment = null;
                        return true;
                    }

                    String aId = response.body();

                    // An empty body or an id of 0 means nothing was created, so nothing is
                    // attached. The null check covers a pendingAttachment cleared while the
                    // request was running.
                    if (!TextUtils.isEmpty(aId) && Long.parseLong(aId) != 0 && pendingAttachment != null) {
                        if (attachmentType.equals("album")) {
                            // The returned comment replaces the live one, and the combined list is
                            // then read again from it.
                            albumComment = (AlbumComment) attachToComment(albumComment, true, 1, aId,
                                    pendingAttachment);
                        } else {
                            postComment = (PostComment) attachToComment(postComment, false, 1, aId, pendingAttachment);
                        }

                        attachments = attachmentType
                                .equals("album") ? albumComment.getAttachments() : postComment.getAttachments();

                        // The id is set before addToTypedList so that removal by id can find this
                        // entry later.
                        pendingAttachment.setId(aId);
                        addToTypedList(pendingAttachment);
                        refreshAttachmentViews();
                    }
                    pendingAttachment = null;
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // Failure clears the pending attachment; a toast is shown only if there is an
                // error message and the fragment is still attached.
                pendingAttachment = null;
                if (t.getMessage() != null && isAdded()) {
                    Toast.makeText(CommentUpdateFragment.this.getContext(), R.string.error_posting, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Type -1 goes into no list.
     */
    private void addToTypedList(Attachment att) {
        switch (getAttachmentType(att)) {
            case 0:
                imageAttachments.add(att);
                break;
            case 1:
                fileAttachments.add(att);
                break;
            case 2:
                audioAttachments.add(att);
                break;
        }
    }

    // 0 for images, 1 for files, 2 for audio, -1 for anything else
    private int getAttachmentType(Attachment att) {
        int attachmentType = -1;
        // Substring checks run in order. "image/png" gives 0, "audio/mpeg" gives 2 and "video/mp4"
        // gives -1; a type that matches more than one check takes the first.
        if (att.getType().contains("image")) {
            attachmentType = 0;
        } else if (att.getType().contains("*/*")) {
            attachmentType = 1;
        } else if (att.getType().contains("audio")) {
            attachmentType = 2;
        }
        return attachmentType;
    }

    private void refreshAttachmentViews() {
        // Rebuilds all three layouts from the combined list. This method only ever makes a layout
        // visible; it never hides one.
        imageLayout.removeAllViews();
        fileLayout.removeAllViews();
        audioLayout.removeAllViews();
        for (final Attachment attachment : attachments) {
            int attachmentType = getAttachmentType(attachment);
            if (attachmentType == -1) {
                break;
            }
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final String filename = attachment.getFilename();
            switch (attachmentType) {
                case 0:
                    imageLayout.setVisibility(View.VISIBLE);
                    Picasso picasso = Picasso.with(getActivity());
                    AttachmentViews.addImageView(inflater, getActivity(), this, picasso, imageLayout, attachment, true);
                    break;
                case 1:
                    fileLayout.setVisibility(View.VISIBLE);
                    AttachmentViews.addFileView(inflater, this, fileLayout, attachment, filename, true, getContext());
                    break;
                case 2:
                    audioLayout.setVisibility(View.VISIBLE);
                    AttachmentViews.addAudioView(inflater, this, audioLayout, attachment, filename, true);
                    break;
            }
        }
    }

    private boolean validateInput() {
        // Offline it returns false with no message. Online it syncs the draft and rejects an empty
        // comment with a toast.
        if (isAdded() && NetworkUtils.isConnected(getContext())) {
            syncDraft();
            if (isCommentEmpty(draftComment)) {
                Toast.makeText(getActivity(), getString(R.string.writeComment), Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }
        }
        return false;
    }

    private boolean isCommentEmpty(Comment c) {
        // A null comment counts as empty.
        return c == null || c.isEmpty();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 119:
                // A non-zero grant result means denied, since PERMISSION_GRANTED is 0. When
                // isAllZero returns false, the dialog names the feature for that request code.
                if (!AppUtils.isAllZero(grantResults)) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.camera));
                }
                break;
            case 116:
                if (!AppUtils.isAllZero(grantResults)) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.photos));
                }
                break;
            case 120:
                if (!AppUtils.isAllZero(grantResults)) {
                    showPermissionDeniedDialog(getContext(), getString(R.string.audio));
                }
                break;
        }
    }


    @OnClick(R.id.btn_plus)
    public void onPlusClick() {
        // The sheet exists because onHistoryChanged builds it during onCreateView.
        attachmentSheet.show();
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        }
    }

    /**
     * Inflates a fresh sheet on each call and replaces attachmentSheet.
     */
    public void onHistoryChanged() {
        View bottomSheetContent = getActivity().getLayoutInflater()
                .inflate(R.layout.bottom_sheet_content, null);
        ListView listView = (ListView) bottomSheetContent.findViewById(R.id.attachment_items);
        setupAttachmentList(listView);

        attachmentSheet = new BottomSheetDialog(getActivity());

        attachmentSheet.setContentView(bottomSheetContent);
        attachmentSheet.setCanceledOnTouchOutside(true);
        attachmentSheet.setCancelable(true);
    }

    private void setupAttachmentList(ListView listView) {
        // With no menu items the list gets no adapter and no click handling.
        if (!attachmentMenuItems.isEmpty()) {

            attachmentAdapter = new AttachmentSpinnerAdapter(getActivity(), attachmentMenuItems);
            listView.setAdapter(attachmentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The sheet is closed before the chosen action runs.
                    attachmentSheet.cancel();
                    AttachmentMenuItem item = CommentUpdateFragment.this.attachmentAdapter.getItem(pos);
                    // Actions are matched by their localized label, so each item label must equal
                    // one of these string resources; anything else does nothing.
                    String action = item != null ? item.getLabel() : "";

                    if (action.equals(getString(R.string.emojis))) {
                        onEmojisClick();
                    } else if (action.equals(getString(R.string.gallery))) {
                        openGallery();
                    } else if (action.equals(getString(R.string.camera))) {
                        openCamera(false, false);
                    } else if (action.equals(getString(R.string.audio))) {
                        openAudio();
                    } else if (action.equals(getString(R.string.video))) {
                        shareVideo();
                    } else if (action.equals(getString(R.string.video_stream))) {
                        openVideoStream();
                    } else if (action.equals(getString(R.string.file))) {
                        openFile();
                    }
                }
            });
        }
    }

    private void removeAttachmentView(int attachmentType, String id) {
        LinearLayout layout = null;
        List<Attachment> list = null;

        switch (attachmentType) {
            case 0:
                layout = imageLayout;
                list = imageAttachments;
                break;
            case 1:
                layout = fileLayout;
                list = fileAttachments;
                break;
            case 2:
                layout = audioLayout;
                list = audioAttachments;
                break;
        }

        if (list != null && layout != null) {
            // With an Integer index, intValue() selects List.remove(int) by position rather than
            // remove(Object). The same index addresses the layout child because the list and its
            // layout were filled in the same order.
            for (Integer i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(id)) {
                    list.remove(i.intValue());
                    layout.removeViewAt(i);
                }
            }

            // An emptied layout is hidden.
            if (layout.getChildCount() == 0) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void saveCard() {

    }

    @Override
    public void onDone() {

    }

    @Override
    public boolean hasChanges() {
        // The draft is synced first so the comparison sees the current input.
        syncDraft();

        // A new comment has no snapshot, so this is false in mode 1.
        return originalComment != null && !originalComment.equals(draftComment);
    }

    private void syncDraft() {
        // Creates the live comment if needed, then overwrites its text, attachments and links.
        String text = messageInput.getText().toString();
        if (attachmentType.equals("album")) {
            if (albumComment == null) {
                albumComment = new AlbumComment();
            }
            albumComment.setText(text);
            // Writes the combined list back, so an edit that leaves attachments untouched keeps
            // what loadAttachments found.
            albumComment.setAttachments(attachments);
        } else {
            if (postComment == null) {
                postComment = new PostComment();
            }
            postComment.setText(text);
            postComment.setAttachments(attachments);
        }

        if (attachmentType.equals("album")) {
            AttachmentViews.applyLinks(albumComment, linkList);
        } else {
            AttachmentViews.applyLinks(postComment, linkList);
        }

        // draftComment is the live comment itself, not a copy.
        draftComment = attachmentType.equals("album") ? albumComment : postComment;
    }

    @Override
    public void onAttachmentRemoved(Attachment attachment) {
        // Matches by id, since the passed attachment may be a different object from the one in the
        // list.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments.get(i).getId().equals(attachment.getId())) {
                attachments.remove(i);
            }
        }
        // Also removes the entry from the per-kind list and the view at the same position.
        removeAttachmentView(getAttachmentType(attachment), attachment.getId());
    }
}
