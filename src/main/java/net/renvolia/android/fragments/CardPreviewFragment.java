/*
 * Builds a read-only preview of a post or comment from the fragment arguments, with a menu action
 * that hands saving to a CardListener. onCreateView reads the card and contentType, replaces the
 * card's author, creation time and links with the current user's data, and inflates the post or
 * comment layout. It then fills the header, body, links and attachments, and for posts also the
 * location, sticker and fun-question views. The contentType string decides the layout and which
 * extra views get looked up, so the hand-looked-up fields stay null when it is not "post".
 * setListener must be called before the save item is used.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.ResponseBody;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.listeners.Card;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.Post;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.StickerRepository;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Shows a preview of a post or comment.
 */

public class CardPreviewFragment extends BaseAttachmentFragment {

    /**
     * The BindView fields are assigned by ButterKnife.bind in inflateCard as required views, so
     * both the post and the comment layout must contain every one of these ids or binding fails.
     * The plain view fields below are found by hand in bindViews2, and only for posts.
     */
    @BindView(R.id.userAvatar) ImageView userAvatar;
    @BindView(R.id.userName) TextView userName;
    @BindView(R.id.textPost) ExpandableTextView textPost;
    @BindView(R.id.timePost) TextView timePost;
    @BindView(R.id.post_menu_icon) ImageView menuPost;
    @BindView(R.id.likeBtn) ImageButton likeBtn;
    @BindView(R.id.likesCount) TextView likesCount;
    @BindView(R.id.commentBtn) Button commentBtn;
    @BindView(R.id.commentLabel) TextView commentLabel;
    @BindView(R.id.image_grid) GridLayout imageGrid;
    @BindView(R.id.file_attachments) LinearLayout fileLayout;
    @BindView(R.id.audio_attachments) LinearLayout audioLayout;
    @BindView(R.id.link_attachments) LinearLayout linksLayout;
    /**
     * Comes from the "contentType" argument. "post" selects the post layout and the post-only
     * steps; "c2c" additionally hides the comment button and label.
     */
    private String contentType;
    /**
     * A copy of the "card" argument whose author, creation time and links fillAuthorAndLinks
     * overwrites. It stays null if the argument is none of the four types handled in
     * readArguments.
     */
    private Card card;
    private CardListener listener;
    private TextView subtitle;
    private ImageView stickerImage;
    private ImageView postImage;
    private TextView viewsCount;
    private ImageView seenIcon;
    private TextView repostLabel;
    private ImageButton repostAvatar;
    private LinearLayout funQuestionCard;
    private TextView funQuestionText;
    private TextView funQuestionAnswerText;
    private RadioGroup funQuestionGroup;
    /**
     * Pixel width from AppUtils.getScreenWidth, set before vibrate2 runs because showRecordTip
     * passes it to the image grid.
     */
    private int screenWidth;
    private TextView viewAllButton;

    /**
     * Opens ProfileActivity for the clicked author. The pen id comes from the view's plain tag;
     * the avatar and name travel only when the view also carries tags keyed by R.id.userAvatar and
     * R.id.userName, so views without those tags still open the profile with just the id.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String penId = (String) v.getTag();
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra("penID", penId);
            if (v.getTag(R.id.userAvatar) != null) {
                intent.putExtra("icon", (String) v.getTag(R.id.userAvatar));
            }
            if (v.getTag(R.id.userName) != null) {
                intent.putExtra("username", (String) v.getTag(R.id.userName));
            }
            getActivity().startActivity(intent);
        }
    };

    /**
     * Must be set before the save menu item is selected, because onOptionsItemSelected calls
     * listener.saveCard directly.
     */
    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    public CardPreviewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: contentType and card are both filled from the arguments, and every step
        // below reads them.
        readArguments();
        View v = inflateCard(inflater, container, contentType.equals("post") ? R.layout.post_preview : R.layout.comment_preview);
        screenWidth = AppUtils.getScreenWidth(getContext());
        // bindViews2 must run before vibrate2, because populateHeader uses viewAllButton and
        // populateLocation uses subtitle and postImage.
        if (v != null) {
            if (contentType.equals("post")) {
                bindViews2(v);
            } else {
                startRecording();
            }
            // Lets this fragment add its own menu, which onCreateOptionsMenu inflates.
            setHasOptionsMenu(true);
            vibrate2();
        }

        // Wires viewAllButton, which exists only after bindViews2 has run for a post.
        onHistoryChanged();

        return v;
    }

    /**
     * For posts, a tap on the "view all" button expands the collapsed text once and then hides the
     * button. A tap while the text is already expanded does nothing.
     */
    private void onHistoryChanged() {
        if(contentType.equals("post")){
            viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(!textPost.isExpanded()){
                        textPost.expand();
                        viewAllButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private View inflateCard(LayoutInflater inflater, ViewGroup container, int layout) {
        View v = inflater.inflate(layout, container, false);
        // Fills every BindView field from this inflated view before any populate method touches
        // them.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Looks up the post-only views by hand. The fun-question children are searched inside
     * funQuestionCard, not the whole card view.
     */
    private void bindViews2(View v) {
        subtitle = (TextView) v.findViewById(R.id.subtitle);
        stickerImage = (ImageView) v.findViewById(R.id.stickerPost);
        postImage = (ImageView) v.findViewById(R.id.imagePost);
        viewsCount = (TextView) v.findViewById(R.id.viewsN);
        seenIcon = (ImageView) v.findViewById(R.id.imageSeen);
        repostLabel = (TextView) v.findViewById(R.id.repost_label);
        repostAvatar = (ImageButton) v.findViewById(R.id.repost_author_avatar);
        funQuestionCard = (LinearLayout) v.findViewById(R.id.funQuestionCard);
        funQuestionText = (TextView) funQuestionCard.findViewById(R.id.funQuestionTxt);
        funQuestionAnswerText = (TextView) funQuestionCard.findViewById(R.id.funQuestionAnswerTxt);
        funQuestionGroup = (RadioGroup) funQuestionCard.findViewById(R.id.funQuestionGroup);
        viewAllButton = (TextView) v.findViewById(R.id.viewAllBtn);
    }

    /**
     * For "c2c" content, hides both comment controls. For any other comment type the bound comment
     * views stay as inflated.
     */
    private void startRecording() {
        if (contentType.equals("c2c")){
            commentBtn.setVisibility(View.GONE);
            commentLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the card in order: header and body first, then links, then attachments; location,
     * sticker and fun-question run only for posts.
     */
    private void vibrate2() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        populateHeader(card);


        List<Link> links = card.getLinks();
        // Links are shown only when the list is non-empty and an inflater was obtained; otherwise
        // the links area is hidden.
        if (links != null && links.size() > 0 &&
                layoutInflater != null) {
            AttachmentViews.showLinks(getActivity(), layoutInflater, null, linksLayout, links, null, false);
        } else {
            linksLayout.setVisibility(View.GONE);
        }

        showRecordTip();
        if (contentType.equals("post")) {
            populateLocation(card.getLocation(), card.getAttachments());
            populateStickers();
        }

        if(contentType.equals("post")){
            CardUtils.bindFunQuestion(card, funQuestionCard, funQuestionText, funQuestionGroup, funQuestionAnswerText, getContext());
        }
    }

    /**
     * Splits attachments for display. Only those whose type is 0 go into the image grid, while the
     * full list, images included, goes to the file and audio layouts. With a null or empty list,
     * both of those layouts are hidden and the image grid is left as inflated.
     */
    private void showRecordTip() {
        List<Attachment> attachments = card.getAttachments();
        if (attachments != null && attachments.size() > 0) {
            List<Attachment> attachmentImages = new ArrayList<>();
            // Example: attachments of types 0, 2 and 0 give a grid of two images, and all three
            // are passed to showFileAttachments.
            for(Attachment attachment : attachments){
                // type 0 is an image attachment
                if(AttachmentViews.getAttachmentType(attachment) == 0){
                    attachmentImages.add(attachment);
                }
            }
            AttachmentViews.showImageGrid(getContext(), attachmentImages, imageGrid, screenWidth);
            AttachmentViews.showFileAttachments(getActivity(), this, fileLayout, audioLayout, attachments, false);
        } else {
            fileLayout.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first sticker. It first looks the sticker up by id in the default Realm
     * store, and only when no local copy exists downloads it by pack name and sticker name. A null
     * or empty list hides the sticker view.
     */
    private void populateStickers() {
        List<Sticker> stickers = card.getStickers();
        if (stickers != null && !stickers.isEmpty()) {
            stickerImage.setVisibility(View.VISIBLE);
            Sticker st = stickers.get(0);
            long stID = st.getId();
            Realm dbStk = Realm.getDefaultInstance();
            Sticker stck = StickerRepository.getSticker(dbStk, stID);
            if (stck != null) {
                // The stored sticker bytes are decoded straight into a bitmap, with no network
                // call.
                Bitmap bitMap1 = BitmapFactory.decodeByteArray(stck.getImage(), 0, stck.getImage().length);
                Drawable d = new BitmapDrawable(getResources(), bitMap1);
                stickerImage.setImageDrawable(d);
            } else {
                ServiceFactory2.createCommunityPostService(getContext())
                        .downloadStickerImage(st.getPackName(), st.getName(), new AdvancedCallback<ResponseBody>(getContext()) {
                            @Override
                            protected boolean onResponseCallback(Response<ResponseBody> response, Retrofit retrofit) {
                                // The isAdded check keeps getResources and the view from being
                                // touched after the fragment has been detached while the download
                                // was running. An unsuccessful response leaves the sticker view
                                // visible but without an image.
                                if (response.isSuccess() && isAdded()) {
                                    try {
                                        byte[] data = response.body().bytes();
                                        Bitmap bitMap1 = BitmapFactory.decodeByteArray(data, 0, data.length);
                                        Drawable d = new BitmapDrawable(getResources(), bitMap1);
                                        stickerImage.setImageDrawable(d);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return false;
                            }
                        });
            }
        } else {
            stickerImage.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the subtitle and the large post image from the card's location. The subtitle prefers
     * the location name and falls back to the address; for example, an empty name with the address
     * "Main Square" shows "Main Square", and if both are empty the subtitle is left unchanged.
     */
    private void populateLocation(Location location, List<Attachment> attachments) {
        String postText = card.getText();
        if (postText == null)
            postText = null;

        if (location != null) {
            String shownText = location.getName();
            if (TextUtils.isEmpty(shownText)) {
                shownText = location.getAddress();
            }
            if (!TextUtils.isEmpty(shownText)) {
                subtitle.setText(shownText);
                subtitle.setVisibility(View.VISIBLE);
            }
            // The map-style location preview is used only when the post has no attachments, no
            // text and no stickers. Otherwise the post image is hidden so the location shows only
            // as the subtitle.
            if ((attachments == null || attachments.size() == 0)
                    && TextUtils.isEmpty(postText) && (card.getStickers() == null || card.getStickers().size() == 0)) {
                AttachmentViews.showLocationPreview(getActivity(), postImage, AppUtils.getScreenImageSize(getContext()), textPost, (Post) card);
            } else {
                postImage.setVisibility(View.GONE);
            }
        } else {
            postImage.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
        }

        // This check is independent of the card's location object: text beginning with
        // "[Location];" always triggers the text-based location preview, even after postImage was
        // hidden above.
        if (postText != null && postText.startsWith("[Location];")) {
            AttachmentViews.showTextLocationPreview(getActivity(), postImage, AppUtils.getScreenImageSize(getContext()), textPost, (CommunityPost) card);
        }
    }

    /**
     * Shows the author of the outer card. For a repost, it also shows the repost header, and the
     * body (text, time, like and comment controls) is drawn from the shared card instead of the
     * outer one.
     */
    private void populateHeader(Card card) {
        String authorId = card.getAuthorId();
        String originPostType = card.getPostType();
        String authorName = card.getAuthorName();
        Attachment authorAvatar = card.getAuthorAvatar();

        AttachmentViews.showAuthor(getActivity(), userAvatar,
                userName, authorId, authorAvatar, authorName, profileClickListener);

        Card shared = card.getShared();
        if(shared != null){
            AttachmentViews.showRepostAuthor(repostAvatar, repostLabel, card, shared, authorName, authorAvatar, shared.getAuthorId(), profileClickListener, getContext());
        }else{
            shared = card;
        }

        AttachmentViews.showCardBody(getActivity(), textPost, timePost, commentBtn, likeBtn, likesCount, shared);

        if(contentType.equals("post")){
            CardUtils.setupExpandableText(textPost, viewAllButton);
        }

        // Continues only when the card's post type is empty and contentType is "post"; any
        // non-empty post type, including "topic_post", returns here. In that case the view count
        // is reset to zero before it is shown.
        if (!TextUtils.isEmpty(originPostType) || !contentType.equals("post") || "topic_post".equals(originPostType)) {
            return;
        }
        card.setViews(0L);
        AttachmentViews.showViewsCount(viewsCount, seenIcon, card);
    }

    /**
     * Copies the parceled card through the copy constructor matching its runtime type, so later
     * setters change only this fragment's copy. A Post argument is copied as a CommunityPost.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Card tempCard = bundle.getParcelable("card");
            contentType = bundle.getString("contentType");
            ArrayList<Link> links = bundle.getParcelableArrayList("links");
            if (tempCard instanceof Post) {
                card = new CommunityPost((CommunityPost) tempCard);
            } else if (tempCard instanceof PostComment) {
                card = new PostComment((PostComment) tempCard);
            } else if (tempCard instanceof AlbumComment) {
                card = new AlbumComment((AlbumComment) tempCard);
            } else if (tempCard instanceof Comment2Comment) {
                card = new Comment2Comment((Comment2Comment) tempCard);
            }

            // Runs after the copy, because it writes into card.
            fillAuthorAndLinks(links);
        }
    }

    /**
     * Makes the preview look as if posted now by the current user. The avatar is a new Attachment
     * holding the stored picture path, the name comes from preferences, and createdAt is the
     * current epoch milliseconds as a string, for example "1700000000000".
     */
    private void fillAuthorAndLinks(ArrayList<Link> links) {
        String picturePath = PenPreferences.getUserPicturePath(getContext());
        Attachment attachment = new Attachment();
        attachment.setLink(picturePath);
        card.setAuthorAvatar(attachment);
        card.setAuthorName(PenPreferences.getUserName(getContext()));
        card.setCreatedAt(String.valueOf(System.currentTimeMillis()));
        card.setLinks(links);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host or other fragments, so only the preview menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_post_preview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The action-bar subtitle is set only inside BotActivity: Post cards get the post-preview
        // text and Comment cards get the comment-preview text.
        if (getActivity() instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                if (card instanceof Post) {
                    actionBar.setSubtitle(getString(R.string.post_preview));
                }
                if (card instanceof Comment) {
                    actionBar.setSubtitle(getString(R.string.comment_preview));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including Home, hides the keyboard and is disabled for 10000 ms (ten
        // seconds) before the action runs, which blocks repeated saves during that window.
        KeyboardUtils.hideKeyboard(getActivity());

        //Disable menu option for 10 seconds
        AppUtils.disableMenuItemBriefly(item, 10000);

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            // Saving is handled by the listener; this fragment does not persist the card itself.
            case R.id.action_save_from_preview:
                listener.saveCard();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Image-upload events have no effect on the preview.
     */
    @Override public void onImageUploaded(CardEvents.ActionCallback event, String type) {

    }
}
