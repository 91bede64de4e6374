/*
 * Shows a story viewer. It takes a list of story packs and a start position from its arguments,
 * binds one entry at a time into the avatar, name, picture, text, sticker, likes, views and age
 * views, and records each newly shown entry as viewed. Navigation arrives through StoryListener
 * callbacks from the story picture and is delegated to StoryManager, which holds the current pack
 * and index. A successful view record raises the displayed view count by one, and that label is
 * both the display and the source for the increment.
 */
package net.renvolia.android.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.ResponseBody;
import com.squareup.picasso.Picasso;

import transformations.CircleTransform;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import net.renvolia.android.R;
import net.renvolia.android.listeners.StoryListener;
import net.renvolia.android.listeners.StoryManager;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StoryEntry;
import net.renvolia.android.restservices.models.StoryPack;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.StickerRepository;
import net.renvolia.android.views.StoryImageView;

import retrofit.Response;
import retrofit.Retrofit;

@Deprecated
public class StoryShowFragment extends BaseFragment implements StoryListener {
    private CommunityPostService storyService;
    @BindView(R.id.delete_story)
    ImageButton deleteStoryBtn;
    @BindView(R.id.likeBtn)
    ImageButton likeBtn;
    @BindView(R.id.likesCount)
    TextView likesCount;
    @BindView(R.id.sticker_view)
    ImageView stickerView;
    @BindView(R.id.story_entry_counter)
    TextView storyEntryCounter;
    @BindView(R.id.story_expiration)
    TextView storyExpiration;
    @BindView(R.id.story_picture)
    StoryImageView storyPicture;
    @BindView(R.id.progress_bar)
    StoriesProgressView storyProgressBar;
    @BindView(R.id.story_text_view)
    TextView storyText;
    @BindView(R.id.user_avatar)
    ImageView userAvatar;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.viewsN)
    TextView viewsNumber;
    private StoryManager storyManager;
    /**
     * Stays false until onStoriesComplete, so the entry counter is written only for entries bound
     * after that.
     */
    private boolean showCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_story, container, false);
        ButterKnife.bind(this, view);
        setupListener();
        // The service must exist before showPack runs, because showPack records a view through it.
        onHistoryChanged();
        // The arguments must hold a parcelable list under "story" and an int under
        // "storyPosition"; a null arguments bundle throws here.
        this.storyManager = new StoryManager(getArguments().<StoryPack>getParcelableArrayList("story"), getArguments().getInt("storyPosition"));
        showPack(this.storyManager.getCurrentPack());
        return view;
    }

    private void onHistoryChanged() {
        this.storyService = ServiceFactory2.createCommunityPostService(getContext());
    }

    private void showPack(StoryPack pack) {
        // Only the first entry of the pack is shown; a null pack or an empty entry list leaves the
        // views unbound.
        if (pack != null && pack.getStoryEntries() != null && !pack.getStoryEntries().isEmpty()) {
            StoryEntry entry = pack.getStoryEntries().get(0);
            if (entry != null) {
                recordView(entry);
                bindEntry(entry, pack.getStoryEntries().size());
            }
        }
    }

    private void bindEntry(StoryEntry entry, int size) {
        String authorId = entry.getAuthorId();
        // The delete button shows only when the entry's author id equals the stored app account
        // id; an empty author id never matches.
        boolean isOwnStory = !TextUtils.isEmpty(authorId) && authorId.equals(PenPreferences.getAppAccountId(getContext()));
        this.deleteStoryBtn.setVisibility(isOwnStory ? 0 : 8);
        if (this.showCounter) {
            // With showCounter set, index 2 in a 5-entry pack fills the template with "3" and "5",
            // because the index is zero-based.
            this.storyEntryCounter.setText(getString(R.string.entry_counter_template, new Object[]{String.valueOf(this.storyManager.getCurrentIndex() + 1), String.valueOf(size)}));
        }
        this.userName.setText(entry.getAuthorName());
        this.likesCount.setText(String.valueOf(entry.getLikes()));
        if (entry.isLiked()) {
            this.likeBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.forum_post_liked));
        } else {
            this.likeBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.forum_post_default_like));
        }
        Long views = entry.getViews();
        this.viewsNumber.setText(views != null ? String.valueOf(views) : "0");
        String creationDate = entry.getCreatedAt();
        if (!TextUtils.isEmpty(creationDate)) {
            // createdAt must parse as a long; a non-numeric string throws NumberFormatException.
            this.storyExpiration.setText(AppUtils.getTimeAgo(getContext(), Long.valueOf(Long.parseLong(creationDate))));
        }
        String entryText = entry.getText();
        if (!TextUtils.isEmpty(entryText)) {
            this.storyText.setVisibility(0);
            this.storyText.setText(EmoticonsManager.buildChatSpannable(entryText, getContext(), 50, 50));
        } else {
            this.storyText.setVisibility(8);
        }
        List<Sticker> stickers = entry.getStickers();
        if (stickers == null || stickers.isEmpty()) {
            this.stickerView.setVisibility(8);
        } else {
            this.stickerView.setVisibility(0);
            // Only the first sticker is shown. Its image comes from the local Realm store when the
            // sticker is found there; otherwise it is fetched by the same id through getPostMedia,
            // and a failed response hides the view.
            Sticker sticker = stickers.get(0);
            long stickerId = sticker.getId();
            Sticker stickerModel = StickerRepository.findSticker(Realm.getDefaultInstance(), Long.valueOf(stickerId));
            if (stickerModel != null) {
                this.stickerView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(stickerModel.getImage(), 0, stickerModel.getImage().length)));
            } else {
                this.storyService.getPostMedia(sticker.getId(), new AdvancedCallback<ResponseBody>(this) {
                    @Override
                    protected boolean onResponseCallback(Response<ResponseBody> response, Retrofit retrofit) {
                        if (!response.isSuccess()) {
                            StoryShowFragment.this.stickerView.setVisibility(8);
                        } else {
                            try {
                                byte[] image = response.body().bytes();
                                StoryShowFragment.this.stickerView.setImageDrawable(new BitmapDrawable(StoryShowFragment.this.getResources(), BitmapFactory.decodeByteArray(image, 0, image.length)));
                            } catch (IOException e) {
                            }
                        }
                        return false;
                    }
                });
            }
        }
        Attachment avatarId = entry.getAuthorAvatar();
        String link = null;
        if (avatarId != null) {
            link = avatarId.getLink();
        }
        if (!TextUtils.isEmpty(link)) {
            // A non-empty avatar link gets a 100x100 scale parameter through appendWithoutScale,
            // with the default avatar as the placeholder; without a link, the default avatar
            // itself is loaded. Both paths resize to 100x100 and apply CircleTransform.
            Picasso.with(getContext()).load(AppUtils.appendWithoutScale(link, "&scale=100x100")).resize(100, 100).centerInside().placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(this.userAvatar);
        } else {
            Picasso.with(getContext()).load(R.drawable.default_avatar).resize(100, 100).centerInside().transform(new CircleTransform()).into(this.userAvatar);
        }
        List<Attachment> attachments = entry.getAttachments();
        String storyPictureUrl = null;
        if (attachments != null && !attachments.isEmpty()) {
            // The picture comes from the first attachment's link; without one, the default avatar
            // drawable fills the story picture.
            storyPictureUrl = attachments.get(0).getLink();
        }
        if (!TextUtils.isEmpty(storyPictureUrl)) {
            Picasso.with(getContext()).load(storyPictureUrl).into(this.storyPicture);
        } else {
            Picasso.with(getContext()).load(R.drawable.default_avatar).into(this.storyPicture);
        }
    }

    private void setupListener() {
        this.storyPicture.setListener(this);
    }

    @Override
    public void onPreviousStory() {
        if (isAdded()) {
            // The index is captured before moving, so a view is recorded only when the move
            // changed it. A move that returns an entry at the same index rebinds it without
            // another record.
            int currentIndex = this.storyManager.getCurrentIndex();
            StoryEntry entry = this.storyManager.previousEntry();
            if (entry != null) {
                bindEntry(entry, this.storyManager.getCurrentPack().getStoryEntries().size());
                if (this.storyManager.getCurrentIndex() - currentIndex != 0) {
                    recordView(entry);
                }
            }
        }
    }

    @Override
    public void onNextStory() {
        if (isAdded()) {
            // Same index check as onPreviousStory, so staying on one entry does not count another
            // view.
            int currentIndex = this.storyManager.getCurrentIndex();
            StoryEntry entry = this.storyManager.nextEntry();
            if (entry != null) {
                bindEntry(entry, this.storyManager.getCurrentPack().getStoryEntries().size());
                if (this.storyManager.getCurrentIndex() - currentIndex != 0) {
                    recordView(entry);
                }
            }
        }
    }

    @Override
    public void onStoryPaused() {
    }

    @Override
    public void onStoryResumed() {
    }

    @Override
    public void onStoriesComplete() {
        // From now on, every bindEntry call also fills the entry counter.
        this.showCounter = true;
    }

    private void recordView(final StoryEntry entry) {
        // The entry id must parse as a long. Only a successful response raises the displayed view
        // count.
        this.storyService.getFeedResponse(Long.parseLong(entry.getId()), "STORIES", new AdvancedCallback<FeedResponse>(this) {
            @Override
            protected boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    StoryShowFragment.this.incrementViews(entry);
                }
                return false;
            }
        });
    }

    private void incrementViews(StoryEntry entry) {
        // Reads the count from the label rather than the entry. For example, "41" becomes "42",
        // and the new count is also stored back on the entry. bindEntry always writes a number or
        // "0" there, so the parse holds for text it set.
        String views = this.viewsNumber.getText().toString();
        if (!TextUtils.isEmpty(views)) {
            long viewsInt = Long.parseLong(views);
            this.viewsNumber.setText(String.valueOf(1 + viewsInt));
            entry.setViews(Long.valueOf(1 + viewsInt));
        }
    }

    @OnClick(R.id.delete_story)
    public void onDeleteStoryClick() {
        // Does nothing if called before onCreateView has created the manager; the deletion itself
        // is handled by StoryManager.
        if (this.storyManager != null) {
            this.storyManager.deleteCurrentEntry();
        }
    }
}
