/*
 * Composes a story: typed text is mirrored into a preview label, one sticker can be placed over
 * the preview, and a picture is added from the camera or the gallery. The camera opens as soon as
 * the view is built. An uploaded picture is registered through fileService, and the id returned is
 * attached to storyEntry, which is then rebuilt. The save menu action posts storyEntry through
 * userService, but only once it carries attachments. initViews must run after ButterKnife binding
 * because it writes to bound views, and onHistoryChanged must build attachmentSheet before
 * onPlusClick can show it.
 */
package net.renvolia.android.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.AttachmentSpinnerAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.listeners.StickerListener;
import net.renvolia.android.listeners.TextChangeListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.AttachmentMenuItem;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StoryEntry;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.views.StoryImageView;

import retrofit.Response;
import retrofit.Retrofit;

public class StoryUpdateFragment extends ChatInputFragment implements StickerListener {
    @BindView(R.id.sticker_view)
    ImageView stickerView;
    @BindView(R.id.story_text_view)
    TextView storyTextView;
    @BindView(R.id.story_picture)
    StoryImageView storyPicture;
    @BindView(R.id.delete)
    ImageView btnDeleteSticker;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.btn_emoji)
    ImageView btnEmoji;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    private android.support.design.widget.BottomSheetDialog attachmentSheet;
    /**
     * A single-slot list where index 0 holds the chosen sticker, or null after deletion. The
     * initializer adds one placeholder so that set(0, ...) never fails on an empty list.
     */
    private List<Sticker> stickers = new ArrayList<Sticker>() {
        {
            add(new Sticker());
        }
    };
    /**
     * Draft that collects the text, stickers and attachments. It is replaced by a new StoryEntry
     * after each successful attachment upload.
     */
    private StoryEntry storyEntry = new StoryEntry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned before initViews, which looks up the message input through
        // it.
        contentView = inflater.inflate(R.layout.fragment_update_story, container, false);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(createKeyboardListener(contentView));
        // Binding comes before initViews, which writes into userAvatar and userName and wires the
        // text listener to storyTextView.
        ButterKnife.bind(this, contentView);
        setHasOptionsMenu(true);
        initViews();
        // Passes true as the second argument here, while the camera entry in the attachment sheet
        // passes false. The front camera is requested whenever the device has one.
        openCamera(hasFrontCamera(), true);
        return contentView;
    }

    /**
     * Checks each camera index and stops at the first front-facing one. A device that reports zero
     * cameras skips the loop and returns false.
     */
    private boolean hasFrontCamera() {
        boolean hasCamFront = false;
        for (int i = 0; i < Camera.getNumberOfCameras(); i += 1) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                hasCamFront = true;
                break;
            }
        }
        return hasCamFront;
    }

    private void initViews() {
        mentionEnabled = false;
        setAttachmentMenuItems("story", 1);
        // Builds the attachment sheet from attachmentMenuItems, so it has to follow
        // setAttachmentMenuItems.
        onHistoryChanged();
        // Copies each text change straight into storyTextView, so the preview always matches what
        // the user has typed.
        textListener = new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                storyTextView.setText(s);
            }
        };
        messageInput = (EditText) contentView.findViewById(R.id.edt_message);

        messageInput.addTextChangedListener(mentionWatcher);
        String userId = PenPreferences.getAppAccountId(getContext());
        String userName = PenPreferences.getUserName(getContext());
        // The local userName string shadows the bound TextView, so the field is reached as
        // this.userName while the plain name carries the stored user name.
        AttachmentViews.showUserInfo(getActivity(), userAvatar, this.userName, userId, null, userName, null);

    }

    @OnClick(R.id.btn_emoji)
    public void onEmojisClick() {
        // A tap while the dialog is showing dismisses it before reopening it. Otherwise the icon
        // switches to the keyboard glyph, and onEmojiDialogDismissed switches it back.
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        } else {
            btnEmoji.setImageResource(R.drawable.ic_keyboard);
        }
        showEmojiDialog(this, true, false);
    }

    @OnClick(R.id.delete)
    public void onStickerDeleteClick() {
        stickerView.setImageDrawable(null);
        // The slot is set to null rather than removed so that index 0 stays available for the next
        // onStickerSelected.
        stickers.set(0, null);
        btnDeleteSticker.setVisibility(View.GONE);

    }


    @Override
    public void onStickerSelected(Sticker sticker) {
        if (emojiDialog != null) {

            emojiDialog.dismiss();
        }
        KeyboardUtils.hideKeyboard(getActivity());
        // The copy is built only from id, pack id, name, pack name and type, while the original
        // sticker, which still has its image bytes, is the one used for display below.
        Sticker sticker1 = new Sticker(sticker.getId(), sticker.getPackId(), sticker.getName(), sticker.getPackName(), sticker.getType());
        stickers.set(0, sticker1);
        storyEntry.setStickers(stickers);
        showSticker(sticker, stickerView);
    }

    private void showSticker(Sticker sticker, ImageView view) {

        // Decodes the sticker's raw image bytes directly, so getImage() must return a non-null
        // array.
        view.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(sticker.getImage(), 0, sticker.getImage().length)));
        btnDeleteSticker.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the preview menu's items on this screen.
        menu.clear();
        inflater.inflate(R.menu.menu_post_preview, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The title and subtitle are set only when the host is a BotActivity that has a support
        // action bar.
        if (getActivity() instanceof BotActivity) {

            BotActivity activity = (BotActivity) getActivity();
            android.support.v7.app.ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(getString(R.string.feeds));
                supportActionBar.setSubtitle(getString(R.string.create_story));
            }
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        KeyboardUtils.hideKeyboard(getActivity());
        AppUtils.disableMenuItemBriefly(item, 10000);
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_save_from_preview:
                List<Attachment> attachments = storyEntry.getAttachments();
                // Surrounding whitespace is trimmed before the text is stored, so input that is
                // only spaces becomes an empty string.
                String text = messageInput.getText().toString();
                storyEntry.setText(text.trim());
                // With no uploaded attachment nothing is sent, yet the method still returns true,
                // so the tap is consumed without any feedback.
                if (attachments != null && !attachments.isEmpty()) {
                    userService.postStory(storyEntry, new AdvancedCallback<Void>(this) {
                        @Override
                        protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                            // Returns false on success and true otherwise; what that flag triggers
                            // is defined by AdvancedCallback.
                            if (response.isSuccess()) {
                                onPostSuccess();
                                return false;
                            }

                            return true;
                        }


                    });
                }
                break;
            default:
                // Ids not handled here, for example other items from the inflated menu, go to the
                // parent class.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback action, String filename) {
        if (action != null) {
            final String url = action.getLink();
            if (!TextUtils.isEmpty(url)) {
                // The preview loads from the link right away, before the server has registered the
                // attachment.
                loadImage(storyPicture, url);
                // An empty filename argument falls back to the one reported by the upload action.
                if (TextUtils.isEmpty(filename)) {
                    filename = action.getFilename();
                }
                final Attachment attachment = new Attachment(action.getType(), url, action.getSize(), "0", filename, PenPreferences.getAppAccountId(getActivity()), action.getWidth(), action.getHeight());
                attachment.setScale("original");
                fileService.sendAttachment(attachment, new AdvancedCallback<String>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                        // The response can arrive after the fragment has been detached. In that
                        // case the draft is left untouched and the method returns false.
                        if (StoryUpdateFragment.this.isAdded()) {
                            if (response.isSuccess()) {
                                String attachmentId = response.body();
                                // The body must be a decimal number. An empty body or an id of 0
                                // leaves storyEntry unchanged.
                                if (!TextUtils.isEmpty(attachmentId) && Long.parseLong(attachmentId) != 0) {
                                    List<Long> atts = storyEntry.getAtts();
                                    List<Attachment> attachments = storyEntry.getAttachments();
                                    // Earlier ids and attachments are emptied before
                                    // attachToRequest receives the entry. For example, after a
                                    // second upload the entry is rebuilt starting from cleared
                                    // lists rather than from the first picture's data.
                                    if (atts != null) {
                                        atts.clear();
                                    }
                                    if (attachments != null) {
                                        attachments.clear();
                                    }
                                    CommunityPost storyPost = (CommunityPost) attachToRequest(storyEntry, attachmentId, attachment);
                                    // The post returned by attachToRequest is cast to
                                    // CommunityPost and wrapped in a fresh StoryEntry, which
                                    // replaces the draft.
                                    storyEntry = new StoryEntry(storyPost);

                                }
                            } else {
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable throwable) {
                        // A toast is shown only when the failure has a message and the fragment is
                        // still attached.
                        if (throwable.getMessage() != null && StoryUpdateFragment.this.isAdded()) {
                            Toast.makeText(StoryUpdateFragment.this.getContext(), R.string.error_posting, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    private void loadImage(ImageView view, String image) {
        // Picasso shows the blue placeholder until the remote image arrives.
        Picasso
                .with(getContext())
                .load(image)
                .placeholder(R.drawable.bg_back_blue)
                .into(view);
    }

    @OnClick(R.id.btn_plus)
    public void onPlusClick() {
        // Any open emoji dialog is dismissed so the sheet does not appear on top of it.
        if (emojiDialog == null || emojiDialog.getView() == null) {

        } else {
            emojiDialog.dismiss();
        }
        attachmentSheet.show();
    }

    public void onHistoryChanged() {
        // Inflated with no parent because it becomes the content of a dialog rather than part of
        // the fragment layout.
        View content = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_content, null);
        setupAttachmentList((ListView) content.findViewById(R.id.attachment_items));

        attachmentSheet = new android.support.design.widget.BottomSheetDialog(getActivity());
        attachmentSheet.setContentView(content);
        attachmentSheet.setCanceledOnTouchOutside(true);
        attachmentSheet.setCancelable(true);
    }

    private void setupAttachmentList(ListView view) {
        // With no menu items, the list gets no adapter and no click handler, so the sheet opens
        // empty.
        if (!attachmentMenuItems.isEmpty()) {
            attachmentAdapter = new AttachmentSpinnerAdapter(getActivity(), attachmentMenuItems);
            view.setAdapter(attachmentAdapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The sheet closes before the chosen action starts.
                    attachmentSheet.cancel();
                    AttachmentMenuItem item = attachmentAdapter.getItem(position);
                    // A null item leaves the label empty, so neither branch below matches and the
                    // tap does nothing.
                    String label = "";
                    if (item != null)
                        label = item.getLabel();
                    // Items are matched by their displayed label against the string resources, so
                    // the labels must equal those strings exactly.
                    if (label.equals(getString(R.string.gallery))) {
                        openGallery();
                    } else if (label.equals(getString(R.string.camera))) {
                        openCamera(hasFrontCamera(), false);
                    }

                }
            });
        }
    }

    @Override
    public void onEmojiDialogDismissed() {
        btnEmoji.setImageResource(R.drawable.ic_emojis);

    }

    @Override
    public boolean shouldHandleBack() {
        // The fragment handles back itself only while the draft exists and is not empty, as judged
        // by StoryEntry.isEmpty.
        return storyEntry != null && !storyEntry.isEmpty();
    }
}
