/*
 * Screen for writing a reply to a comment (mode 1) or editing one (mode 2), on a user post,
 * community post, topic post or album image as chosen by the "type" argument. onCreateView reads
 * the arguments, binds the views and builds the input, the mention list and the attachment sheet.
 * The save menu item then runs validateComment, which gathers text, links and attachments into the
 * comment field, and submitComment, which routes by mode. Uploaded files come back through
 * onImageUploaded and are registered with the server. Each one is then tracked twice: in
 * attachments, which is sent with the comment, and in a per-kind list whose order matches the
 * children of that kind's layout.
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
import net.renvolia.android.models.MessageUpdateComment;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.request.LinkRequest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Uses inherited fields and helpers such as messageInput, linkList, linkListener, attachmentType,
 * the user, media and file services, and the emoji and mention helpers, and passes itself as the
 * CardListener to the attachment and link views it builds.
 */
@Deprecated
public class C2CUpdateFragment extends ChatInputFragment implements CardListener {
    @BindView(R.id.audio_attachments)
    LinearLayout audioLayout;
    @BindView(R.id.btn_emoji)
    ImageView btnEmoji;
    @BindView(R.id.file_attachments)
    LinearLayout fileLayout;
    @BindView(R.id.image_attachments)
    LinearLayout imageLayout;
    @BindView(R.id.link_attachments)
    LinearLayout linksPost;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    private String albumId;
    private String albumName;
    //Mode
    private int mode;
    /**
     * Like imageAttachments and fileAttachments, holds one kind of attachment in the order its
     * views sit in audioLayout, so removeAttachmentView can use one index for both.
     */
    private List<Attachment> audioAttachments;
    private String authorId;
    private String commentId;
    /**
     * The reply being built: the parcelable from the arguments in edit mode, or null in add mode
     * until collectComment creates it.
     */
    private Comment2Comment comment;
    private String communityId;
    private String forumId;
    private String imageId;
    private List<Attachment> imageAttachments;
    /**
     * Full attachment list copied into the comment on save; taken from the comment in edit mode or
     * after each upload, and still null if nothing was ever attached.
     */
    private List<Attachment> attachments;
    private List<Attachment> fileAttachments;
    private String postId;
    private String topicName;
    private String topicId;

    /**
     * Holds the uploaded item between onImageUploaded and the server's reply, so the callback can
     * give it the returned id.
     */
    private Attachment pendingAttachment;

    /**
     * Built once in setupViews from attachmentMenuItems; onPlusClick only shows it.
     */
    private BottomSheetDialog attachmentSheet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Init attachment lists
        imageAttachments = new ArrayList<>();
        fileAttachments = new ArrayList<>();
        audioAttachments = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the layout is inflated and set up. Each added link is stored in
        // linkList, which collectComment applies to the comment, and is drawn into linksPost.
        linkListener = new CardEvents.LinkAddedListener() {
            @Override
            public void onLinkRemoved(Link link) {
                removeLink(link, linkList, linksPost);
            }

            @Override
            public void onLinkAdded(Link link) {
                // The callback may arrive after the fragment is detached, when getActivity() is
                // null and no view can be inflated.
                if (isAdded() && getActivity() != null) {
                    linkList.add(link);
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context
                            .LAYOUT_INFLATER_SERVICE);
                    // Only the new link is passed, so existing link views stay; the nested
                    // listener handles removal from that new view.
                    AttachmentViews.addLinkViews(getActivity(), inflater, C2CUpdateFragment.this, linksPost, Collections.singletonList(link), new CardEvents.LinkAddedListener() {
                        @Override
                        public void onLinkRemoved(Link link) {
                            removeLink(link, linkList, linksPost);
                        }

                        @Override
                        public void onLinkAdded(Link link) {

                        }
                    }, true);
                }
            }
        };

        contentView = inflater.inflate(R.layout.fragment_update_post, container, false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(contentView));

        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        // loadArguments sets mode, attachmentType and the ids that setupViews, the action bar and
        // sendComment read, so it has to run before setupViews.
        loadArguments();
        setupViews();

        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items added by the activity or other fragments are dropped, so only the preview menu
        // with its save action is shown.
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
                // The title follows the target type; for "topic_post" and "album" an empty name
                // leaves the current title, and any other type changes nothing.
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

                //Update context info based on update mode
                switch (mode) {
                    // Mode 1 shows the add subtitle and mode 2 the edit one; any other mode, such
                    // as the -1 default, leaves the subtitle unchanged.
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
        // The keyboard is hidden for every item, including those passed on to the superclass.
        KeyboardUtils.hideKeyboard(getActivity());

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_save:
                // Nothing is submitted when validateComment fails; on success the comment has just
                // been filled from the current input, which sendComment relies on.
                if (validateComment()) {
                    //Calculate update mode and send info accordingly
                    submitComment();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    //=========================================================================================================//
    //=======
    //=======   Methods dealing with posting/updating the comment
    //=======
    //=========================================================================================================//

    private void submitComment() {
        // Mode 1 posts a new reply and mode 2 goes to updateComment; any other mode sends nothing.
        switch (mode) {
            case 1:
                sendComment();
                break;
            case 2:
                updateComment();
                break;
        }
    }

    private void sendComment() {
        AppAccount userAccount = new AppAccount();
        // Only the author id is filled in, taken from the signed-in user stored in preferences.
        userAccount.setId(PenPreferences.getUserId(getContext()));
        comment.setAuthor(userAccount);

        //Post comment update event
        EventBus.getDefault().post(new MessageUpdateComment());

        // The update event is posted before the request starts, whatever its outcome. Each type
        // uses its own service call with the ids it needs, e.g. "album" sends albumId, imageId and
        // commentId; all share uploadIdCallback, and an unknown type sends no request.
        switch (attachmentType) {
            case "user_post":
                userService.addCommentReply(authorId, postId, commentId, comment, uploadIdCallback);
                break;
            case "comm_post":
                mediaService.createReply(communityId, postId, commentId, comment, uploadIdCallback);
                break;
            case "topic_post":
                mediaService.addReplyToComment(communityId, forumId, topicId, postId, commentId, comment,
                        uploadIdCallback);
                break;
            case "album":
                mediaService.addAlbumReply(albumId, imageId, commentId, comment, uploadIdCallback);
                break;
        }
    }

    private void updateComment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored; both handled codes turn a
        // returned video reference into a LinkRequest passed to fetchLink.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 121:
                    // This result carries a video code that is formatted into
                    // R.string.basic_youtube_link and sent with the hashSum and channelId extras;
                    // an empty code adds nothing.
                    String videoCode = data.getStringExtra("uploadDetails");
                    if (!TextUtils.isEmpty(videoCode)) {
                        String hashSum = data.getStringExtra("hashSum");
                        String channelId = data.getStringExtra("channelId");

                        String embed = getString(R.string.basic_youtube_link, videoCode);
                        fetchLink(new LinkRequest(embed, true, hashSum, channelId));
                    }
                    break;
                case 9010:
                    // Here the extra already holds a full URL, so it is passed on unchanged.
                    String videoUrl = data.getStringExtra("YOUTUBE_URL");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        fetchLink(new LinkRequest(videoUrl, true));
                    }
                    break;
            }
        }
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Without arguments every field keeps its default, so mode stays 0 and saving sends
        // nothing; with arguments, a missing mode gives -1 and other missing keys give null.
        if (args != null) {
            //Update mode
            mode = args.getInt("mode", -1);

            //Post info params
            attachmentType = args.getString("type");
            authorId = args.getString("authorId");
            postId = args.getString("postId");
            communityId = args.getString("commId");
            forumId = args.getString("forumId");
            topicId = args.getString("topicId");
            topicName = args.getString("topicName");
            commentId = args.getString("commentId");
            albumId = args.getString("albumId");
            albumName = args.getString("albumName");
            imageId = args.getString("imageId");

            //Check for edit mode
            if (mode == 2) {
                // Only edit mode reads the existing comment; in add mode it stays null until
                // collectComment creates one.
                comment = args.getParcelable("comment");
            }

        }
    }


    private void setupViews() {
        // The menu items must be set before setupAttachmentSheet, which builds the sheet's adapter
        // from them and skips it when the list is empty.
        setAttachmentMenuItems("comment", mode);

        //Setup attachment sheet menu view
        setupAttachmentSheet();

        //Setup message input and mention watcher
        linkDetectionEnabled = true;
        // The mention watcher listens to this input; recyclerView holds select_list, and both
        // flags are set before setupRecyclerView and setupScrollPaging run.
        messageInput = (EditText) contentView.findViewById(R.id.edt_message);
        messageInput.addTextChangedListener(mentionWatcher);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_list);

        mentionEnabled = true;

        setupRecyclerView();
        setupScrollPaging();

        // The header shows the signed-in user from preferences in both modes.
        String userId = PenPreferences.getUserId(getContext());
        String displayName = PenPreferences.getUserName(getContext());

        //Show current user avatar & name on header
        AttachmentViews.loadUserHeader(getActivity(), userAvatar, userName, userId, null, displayName, null);

        //Fill comment on edit mode
        if (mode == 2) {
            // fillComment writes into messageInput and the attachment layouts, so it runs after
            // they are set up.
            fillComment();
        }
    }

    private void fillComment() {
        if (comment != null) {
            // Links in the body are stripped using the comment's own link list before display; an
            // empty result leaves the input blank.
            String text = AppUtils.removeLinks(comment.getText(), comment.getLinks());
            BundleKeys bundleKeys = new BundleKeys();

            if (!TextUtils.isEmpty(text)) {
                messageInput.setText(bundleKeys.formatText((Context) getActivity(), text, messageInput, true));
            }

            // The comment's own list becomes attachments, each item is sorted into its kind list,
            // and the views are rebuilt once at the end rather than per item.
            if (comment.getAttachments() != null && !comment.getAttachments().isEmpty()) {
                attachments = comment.getAttachments();

                for (int i = 0; i < attachments.size(); i++) {
                    addAttachment(attachments.get(i));
                }
                refreshAttachmentViews();
            }
        }
    }

    @OnClick(R.id.btn_emoji)
    public void onEmojisClick() {
        // If the emoji dialog is showing it is dismissed, otherwise the button switches to the
        // keyboard icon; showEmojiDialog runs in both cases, and onEmojiDialogDismissed restores
        // the emoji icon.
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        } else {
            btnEmoji.setImageResource(R.drawable.ic_keyboard);
        }

        showEmojiDialog(this, false, false);
    }

    @Override
    public void onEmojiDialogDismissed() {
        btnEmoji.setImageResource(R.drawable.ic_emojis);
    }

    //=========================================================================================================//
    //=======
    //=======   Methods dealing with uploading attachments
    //=======
    //=========================================================================================================//

    @Override
    public void onImageUploaded(CardEvents.ActionCallback item, String uuid) {
        // An empty uuid falls back to the item's filename as the socket id, e.g. uuid "" with
        // filename "a.jpg" gives "a.jpg".
        String socketId = !TextUtils.isEmpty(uuid) ? uuid : item.getFilename();
        pendingAttachment = new Attachment(item.getType(), item.getLink(), item.getSize(), "0",
                socketId, PenPreferences.getUserId(getActivity()), item.getWidth(), item.getHeight());
        pendingAttachment.setScale("original");

        fileService.sendAttachment(pendingAttachment, new AdvancedCallback<String>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                boolean consume = false;
                // A reply that arrives after the fragment is detached is ignored and returns
                // false.
                if (isAdded()) {
                    if (response.isSuccess()) {
                        String id = response.body();

                        // The body must be a decimal id other than 0; an empty or "0" body adds
                        // nothing. Otherwise the comment returned by attachToComment replaces the
                        // field, its list becomes attachments, and the uploaded item gets the
                        // server id before joining its kind list and the views.
                        if (!TextUtils.isEmpty(id) && Long.parseLong(id) != 0 && pendingAttachment != null) {
                            comment = (Comment2Comment) attachToComment(comment, false, 2, response
                                    .body(), pendingAttachment);
                            attachments = comment.getAttachments();

                            pendingAttachment.setId(id);
                            addAttachment(pendingAttachment);
                            refreshAttachmentViews();
                        }
                        // Cleared after any successful reply, used or not, so the next upload
                        // starts fresh.
                        pendingAttachment = null;
                    } else {
                        pendingAttachment = null;
                        // An unsuccessful response is the only case where this callback returns
                        // true.
                        consume = true;
                    }
                }
                return consume;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // On failure the pending item is dropped; the error toast appears only when the
                // throwable has a message and the fragment is attached.
                pendingAttachment = null;
                if (t.getMessage() != null && isAdded()) {
                    Toast.makeText(C2CUpdateFragment.this.getContext(), R.string.error_posting, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addAttachment(Attachment attachment) {
        // An attachment of kind -1 goes into no kind list.
        switch (attachmentKind(attachment)) {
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

    //0 = image, 1 = file, 2 = audio, -1 = other
    private int attachmentKind(Attachment attachment) {
        int kind = -1;

        if (attachment.getType().contains("image")) {
            kind = 0;
        } else if (attachment.getType().contains("*/*")) {
            kind = 1;
        } else if (attachment.getType().contains("audio")) {
            kind = 2;
        }

        return kind;
    }

    /**
     * Show different attachments to user like images, files and audios
     */
    private void refreshAttachmentViews() {
        // All three layouts are emptied and rebuilt from attachments in that list's order; a
        // layout is made visible when it receives an item and is not hidden here.
        imageLayout.removeAllViews();
        fileLayout.removeAllViews();
        audioLayout.removeAllViews();

        for (Attachment attachmentItem : attachments) {
            LayoutInflater inflater;

            int type = attachmentKind(attachmentItem);
            // An attachment of unknown kind ends the loop, so attachments after it are not drawn.
            if (type == -1) {
                break;
            }

            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            String filename = attachmentItem.getFilename();
            switch (type) {
                case 0:
                    imageLayout.setVisibility(View.VISIBLE);
                    Picasso imageLoader = Picasso.with(getActivity());
                    AttachmentViews.addImageAttachment(inflater, getActivity(), this, imageLoader, imageLayout, attachmentItem,
                            true);
                    break;
                case 1:
                    fileLayout.setVisibility(View.VISIBLE);
                    AttachmentViews.addFileAttachment(inflater, this, fileLayout, attachmentItem, filename, true, getContext());
                    break;
                case 2:
                    audioLayout.setVisibility(View.VISIBLE);
                    AttachmentViews.addAudioAttachment(inflater, this, audioLayout, attachmentItem, filename, true);
                    break;
            }
        }
    }

    /**
     * Validate the comment before saving
     *
     * @return validation result
     */
    private boolean validateComment() {
        boolean valid = false;
        // When offline or detached it returns false with no message; the empty-comment toast shows
        // only when the check actually ran.
        if (isAdded() && NetworkUtils.isNetworkAvailable(getContext())) {
            collectComment();

            if (comment != null && !comment.isEmpty()) {
                valid = true;
            } else {
                Toast.makeText(getActivity(), getString(R.string.writeComment), Toast.LENGTH_SHORT).show();
            }
        }
        return valid;
    }

    private void collectComment() {
        String text = messageInput.getText().toString();

        // In add mode the first call creates the comment; later calls reuse it, and its text and
        // attachments are replaced each time.
        if (comment == null) {
            comment = new Comment2Comment();
        }

        AttachmentViews.applyLinks(comment, linkList);
        comment.setText(text);
        comment.setAttachments(attachments);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 116:
                // A grant result of 0 is PackageManager.PERMISSION_GRANTED. Unless
                // AppUtils.isAllZero holds for the results, a denied dialog naming photos, camera
                // or audio is shown, chosen by request code; other codes are ignored.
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

// ==========================================================================//
// =====
// =====    Methods dealing with sending attachments
// =====
// ==========================================================================//

    /**
     * Implement chat attachments actions
     */

    @OnClick(R.id.btn_plus)
    public void onPlusClick() {
        // The emoji dialog is closed first so the two are not open at once.
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        }

        attachmentSheet.show();
    }

    public void setupAttachmentSheet() {
        // Inflated with no parent because it goes into a dialog; this local contentView hides the
        // inherited field of the same name.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_content, null);

        //Setup & fill attachment menu
        ListView menuList = (ListView) contentView.findViewById(R.id.attachment_items);
        setupAttachmentMenu(menuList);

        //Build bottom sheet
        attachmentSheet = new BottomSheetDialog(getActivity());
        attachmentSheet.setContentView(contentView);
        attachmentSheet.setCanceledOnTouchOutside(true);
        attachmentSheet.setCancelable(true);
    }

    private void setupAttachmentMenu(ListView menuList) {
        // With no menu items no adapter or click listener is set, so the sheet shows an empty
        // list.
        if (!attachmentMenuItems.isEmpty()) {
            attachmentAdapter = new AttachmentSpinnerAdapter(getActivity(), attachmentMenuItems);
            menuList.setAdapter(attachmentAdapter);
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The sheet is cancelled before the chosen action opens, such as the gallery
                    // or camera.
                    attachmentSheet.cancel();

                    AttachmentMenuItem attachmentItem = attachmentAdapter.getItem(position);

                    // A null item falls back to an empty label. Actions are chosen by comparing
                    // the label with localized strings, so it must match one of these exactly to
                    // do anything.
                    String attachmentName = "";
                    if (attachmentItem != null) {
                        attachmentName = attachmentItem.getLabel();
                    }

                    if (attachmentName.equals(getString(R.string.emojis))) {
                        onEmojisClick();
                    } else if (attachmentName.equals(getString(R.string.gallery))) {
                        openGallery();
                    } else if (attachmentName.equals(getString(R.string.camera))) {
                        openCamera(false, false);
                    } else if (attachmentName.equals(getString(R.string.audio))) {
                        openAudio();
                    } else if (attachmentName.equals(getString(R.string.video))) {
                        shareVideo();
                    } else if (attachmentName.equals(getString(R.string.video_stream))) {
                        openVideoStream();
                    } else if (attachmentName.equals(getString(R.string.file))) {
                        openFile();
                    }
                }
            });
        }
    }

    private void removeAttachmentView(int row, String attachmentId) {
        List<Attachment> attachments = null;
        LinearLayout parentView = null;

        // row is a value from attachmentKind; -1 matches no case and leaves both null, so nothing
        // is removed. Position i in the kind list is taken as child i of the layout.
        switch (row) {
            case 0:
                parentView = imageLayout;
                attachments = imageAttachments;
                break;
            case 1:
                parentView = fileLayout;
                attachments = fileAttachments;
                break;
            case 2:
                parentView = audioLayout;
                attachments = audioAttachments;
                break;
        }

        if (attachments != null && parentView != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i).getId().equals(attachmentId)) {
                    //Remove attachment view and view model
                    attachments.remove(i);
                    parentView.removeViewAt(i);
                }
            }

            //Hide parent if empty
            if (parentView.getChildCount() == 0) {
                // A layout left with no children is hidden again.
                parentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachmentRemoved(Attachment attachment) {
        //Remove attachment from list
        for (int i = 0; i < attachments.size(); i++) {
            // Matching is by id in the full list first; removeAttachmentView then removes the same
            // id from the kind list and its layout.
            if (attachments.get(i).getId().equals(attachment.getId())) {
                attachments.remove(i);
            }
        }

        //Remove view
        removeAttachmentView(attachmentKind(attachment), attachment.getId());
    }

    @Override
    public void saveCard() {
    }

    @Override
    public boolean hasChanges() {
        // Collecting updates the comment field from the current input, so any text typed so far
        // counts as a change.
        collectComment();
        return !(comment == null || comment.isEmpty());
    }

    @Override
    public void onDone() {
    }
}
