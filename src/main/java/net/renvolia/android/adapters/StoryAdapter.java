/*
 * Shows story packs in a RecyclerView behind a fixed first tile for adding or updating the user's
 * own story. Position 0 is always that tile, and adapter position p maps to pack p minus one. This
 * mapping holds both in binding and in StoryActionListener, which turns clicks from
 * StoryViewHolder into StoryEventListener calls. Image sizes are computed once in the constructor
 * from the screen width and applied to each holder's views as it is created. Each story tile shows
 * its pack's first entry: the author title, the first attachment as the large image and the author
 * avatar as the small one.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.listeners.StoryClickListener;
import net.renvolia.android.listeners.StoryEventListener;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.StoryEntry;
import net.renvolia.android.restservices.models.StoryPack;
import net.renvolia.android.utils.AppUtils;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

    /**
     * Starts as an empty list and is replaced only by non-null lists, so addStoryPacks can add to
     * it directly.
     */
    private ArrayList<StoryPack> mStoryPacks = new ArrayList<>();
    private final StoryEventListener listener;
    private final int largeImageSize;
    private final int smallImageSize;

    public StoryAdapter(Context context, ArrayList<StoryPack> storyPacks,
            StoryEventListener listener) {
        // Example: a 1080-pixel-wide screen gives a large size of 216 and a small size of 72,
        // using integer division.
        this.largeImageSize = AppUtils.getScreenWidth(context) / 5;
        this.smallImageSize = largeImageSize / 3;
        this.listener = listener;
        if (storyPacks != null) {
            this.mStoryPacks = storyPacks;
        }
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story, parent, false);
        // The empty braces create an anonymous subclass because StoryActionListener is abstract.
        // It is an inner class so it can read mStoryPacks at click time.
        return new StoryViewHolder(view, new StoryActionListener(listener) {
        });
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        // Position 0 is the add-story tile, and every other position binds pack position minus
        // one.
        switch (position) {
            case 0:
                bindFirstItem(holder, position);
                break;
            default:
                bindStoryItem(holder, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        return mStoryPacks != null ? mStoryPacks.size() + 1 : 1;
    }

    public void addStoryPacks(List<StoryPack> storyPacks) {
        if (storyPacks == null || storyPacks.isEmpty()) {
            return;
        }

        // startPosition is the old count, including the add tile. With 3 packs the count is 4, so
        // adding 2 reports 2 items inserted starting at position 4.
        int startPosition = getItemCount();
        mStoryPacks.addAll(storyPacks);
        int itemCount = getItemCount() - startPosition;
        notifyItemRangeInserted(startPosition, itemCount);
    }

    /**
     * A null list is ignored rather than clearing the packs. Otherwise the whole data set is
     * redrawn.
     */
    public void setStoryPacks(ArrayList<StoryPack> storyPacks) {
        if (storyPacks != null) {
            mStoryPacks = storyPacks;
            notifyDataSetChanged();
        }
    }

    private void bindStoryItem(StoryViewHolder holder, int position) {
        StoryPack storyPack = mStoryPacks.get(position);
        bindStory(holder, position, storyPack, null, false);
    }

    private void bindFirstItem(StoryViewHolder holder, int position) {
        Context context = holder.titleText.getContext();
        String currentStoryAccountId = null;

        // The title becomes update story only when the first pack belongs to the signed-in
        // account. An empty list or an empty account id gives new story.
        if (!mStoryPacks.isEmpty()) {
            currentStoryAccountId = mStoryPacks.get(0).getAppAccId();
        }

        boolean isUpdateStory = !TextUtils.isEmpty(currentStoryAccountId) && currentStoryAccountId
                .equals(PenPreferences.getAppAccountId(context));
        String title = getStoryTitle(context, isUpdateStory);

        bindStory(holder, position, null, title, true);
    }

    private String getStoryTitle(Context context, boolean isUpdateStory) {
        return isUpdateStory ?
                context.getString(R.string.update_story) :
                context.getString(R.string.new_story);
    }

    private void bindStory(StoryViewHolder holder, int position, StoryPack storyPack,
            String storyTitle, boolean isAddStory) {
        if (isAddStory) {
            bindAddStoryItem(holder, storyTitle);
            return;
        }

        // A missing pack, or one with no entries, hides the title and both images instead of
        // showing an empty tile. setItemVisibility with true restores them when the holder is
        // reused for a real story.
        if (storyPack == null) {
            setItemVisibility(holder, false);
            return;
        }

        List<StoryEntry> storyEntries = storyPack.getStoryEntries();

        if (storyEntries == null || storyEntries.isEmpty()) {
            setItemVisibility(holder, false);
            return;
        }

        setItemVisibility(holder, true);

        StoryEntry firstStoryEntry = storyEntries.get(0);
        Context context = holder.largeImage.getContext();

        //  get author title for this story
        String authorId = null;
        String title = null;
        String imageUrl = null;
        String authorAvatarUrl = null;

        if (firstStoryEntry != null) {
            authorId = firstStoryEntry.getAuthorId();
        }
        // The current user's own story is titled with the your_story string, and others use the
        // first entry's author name. A blank result clears the text, so no old title stays on a
        // reused holder.
        if (!TextUtils.isEmpty(authorId) && authorId
                .equals(PenPreferences.getAppAccountId(context))) {
            title = context.getString(R.string.your_story);
        } else if (firstStoryEntry != null) {
            title = firstStoryEntry.getAuthorName();
        }
        if (!TextUtils.isEmpty(title)) {
            holder.titleText.setText(title);
        } else {
            holder.titleText.setText("");
        }

        // get large image for story entry
        List<Attachment> attachments =
                firstStoryEntry != null ? firstStoryEntry.getAttachments() : null;
        boolean hasAttachments = attachments != null && !attachments.isEmpty();

        if (hasAttachments) {
            imageUrl = attachments.get(0).getLink();
        }

        // The large image is the first attachment of the first entry, requested at 400x400 and
        // shrunk to largeImageSize only if it is bigger. Without a link, the default avatar is
        // drawn at the same size.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = AppUtils.appendUrlParams(imageUrl, "&scale=400x400");
            Picasso.with(context).load(imageUrl)
                    .resize(largeImageSize, largeImageSize)
                    .onlyScaleDown()
                    .placeholder(R.drawable.default_avatar)
                    .transform(new transformations.CircleTransform())
                    .into(holder.largeImage);
        } else {
            Picasso.with(context).load(R.drawable.default_avatar)
                    .resize(largeImageSize, largeImageSize)
                    .onlyScaleDown()
                    .transform(new transformations.CircleTransform())
                    .into(holder.largeImage);
        }

        // load small image for story entry

        Attachment authorAvatar = firstStoryEntry != null ? firstStoryEntry.getAuthorAvatar() : null;

        if (authorAvatar != null) {
            authorAvatarUrl = authorAvatar.getLink();
        }
        // The small avatar is made visible in both branches because bindAddStoryItem hides it on
        // the first tile and holders are reused.
        if (!TextUtils.isEmpty(authorAvatarUrl)) {
            holder.smallImage.setVisibility(View.VISIBLE);
            String url = AppUtils.appendUrlParams(authorAvatarUrl, "&scale=400x400");
            Picasso.with(context).load(url)
                    .resize(smallImageSize, smallImageSize)
                    .onlyScaleDown()
                    .placeholder(R.drawable.default_avatar)
                    .transform(new transformations.CircleTransform())
                    .into(holder.smallImage);
        } else {
            holder.smallImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.default_avatar)
                    .resize(smallImageSize, smallImageSize)
                    .onlyScaleDown()
                    .transform(new transformations.CircleTransform())
                    .into(holder.smallImage);
        }
    }

    /**
     * The add tile shows only the title and the add icon, with the small image hidden.
     */
    private void bindAddStoryItem(StoryViewHolder holder, String title) {
        holder.smallImage.setVisibility(View.GONE);
        holder.titleText.setText(title);
        Picasso.with(holder.largeImage.getContext())
                .load(R.drawable.ic_add_new_story)
                .resize(largeImageSize, largeImageSize).onlyScaleDown()
                .into(holder.largeImage);
    }

    private void setItemVisibility(StoryViewHolder holder, boolean isShowStory) {
        int visibility;
        visibility = isShowStory ? View.VISIBLE : View.GONE;
        holder.titleText.setVisibility(visibility);
        holder.largeImage.setVisibility(visibility);
        holder.smallImage.setVisibility(visibility);
    }

    /**
     * Sets width and height to the same size on the view's existing layout params. Those params
     * must already exist, as they do for views inflated with a parent.
     */
    private void setSquareSize(View view, int size) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = size;
        layoutParams.width = size;

        view.setLayoutParams(layoutParams);
    }

    abstract class StoryActionListener implements StoryClickListener {

        private final StoryEventListener listener;

        StoryActionListener(StoryEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemClick(int position) {// position of item in adapter
            // getAdapterPosition can be negative when the holder is not bound to a position, so
            // such clicks are dropped. Position 0 opens the add flow, and any other position opens
            // the story list at pack position minus one.
            if (position < 0 || listener == null) {
                return;
            }
            switch (position) {
                case 0:
                    listener.onAddStoryClick();
                    break;
                default:
                    listener.openStory(mStoryPacks, position - 1, false);
                    break;
            }
        }

        @Override
        public void onAvatarClick(int position, View view) {// position of item in adapter
            // Position 0, the add tile, has no author, so avatar clicks there are ignored. The
            // avatar URL and name come from the pack's first entry and stay null when it has none.
            if (position < 1 || listener == null) {
                return;
            }

            StoryPack storyPack = mStoryPacks.get(position - 1);
            List<StoryEntry> storyEntries = storyPack.getStoryEntries();
            String avatarUrl = null;
            String title = null;

            if (storyEntries != null && !storyEntries.isEmpty()) {
                StoryEntry firstStoryEntry = storyEntries.get(0);
                Attachment authorAvatar = firstStoryEntry != null ?
                        firstStoryEntry.getAuthorAvatar() :
                        null;

                if (authorAvatar != null) {
                    avatarUrl = authorAvatar.getLink();
                }
                if (firstStoryEntry != null) {
                    title = firstStoryEntry.getAuthorName();
                }
            }

            listener.onAuthorClick(storyPack.getAppAccId(), avatarUrl, title, view);
        }
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleText;
        private ImageView largeImage;
        private ImageView smallImage;
        private StoryClickListener clickListener;

        /**
         * Each holder squares its two images to the adapter's sizes and routes clicks on all three
         * views to onClick.
         */
        public StoryViewHolder(View itemView, StoryClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            largeImage = (ImageView) itemView.findViewById(R.id.large_image);
            smallImage = (ImageView) itemView.findViewById(R.id.small_image);
            setSquareSize(largeImage, largeImageSize);
            setSquareSize(smallImage, smallImageSize);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            largeImage.setOnClickListener(this);
            smallImage.setOnClickListener(this);
            titleText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                AppUtils.disableViewBriefly(view, 10000);
                // Clicks on the large image go to onItemClick. Clicks on the small image and on
                // the title both go to onAvatarClick, the title's with a null view.
                switch (view.getId()) {
                    case R.id.large_image:
                        clickListener.onItemClick(getAdapterPosition());
                        break;
                    case R.id.small_image:
                        clickListener.onAvatarClick(getAdapterPosition(), view);
                        break;
                    case R.id.item_title:
                        clickListener.onAvatarClick(getAdapterPosition(), null);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
