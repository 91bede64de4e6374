/*
 * Wires StoryShowFragment's views by id and routes clicks on the delete button to
 * onDeleteStoryClick. The constructor looks up each required view and casts it to its field's
 * type. The delete button is looked up once and serves both as the field and as the click source.
 * unbind nulls every bound field, detaches the click listener and clears the target, so a second
 * call throws.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import net.renvolia.android.R;
import net.renvolia.android.views.StoryImageView;

public class StoryShowFragment_ViewBinding<T extends StoryShowFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can remove the click listener from the same view the constructor set it on,
     * even after the target's field is already null.
     */
    private View deleteStoryView;

    public StoryShowFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.storyProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'storyProgressBar'", StoriesProgressView.class);
        target.storyPicture = Utils.findRequiredViewAsType(source, R.id.story_picture, "field 'storyPicture'", StoryImageView.class);
        target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", TextView.class);
        target.viewsNumber = Utils.findRequiredViewAsType(source, R.id.viewsN, "field 'viewsNumber'", TextView.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", ImageView.class);
        target.storyText = Utils.findRequiredViewAsType(source, R.id.story_text_view, "field 'storyText'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.storyExpiration = Utils.findRequiredViewAsType(source, R.id.story_expiration, "field 'storyExpiration'", TextView.class);
        target.likeBtn = Utils.findRequiredViewAsType(source, R.id.likeBtn, "field 'likeBtn'", ImageButton.class);
        // The description names both the field and the method, so an error for a missing view
        // reports both uses.
        View view = Utils.findRequiredView(source, R.id.delete_story, "field 'deleteStoryBtn' and method 'onDeleteStoryClick'");
        target.deleteStoryBtn = Utils.castView(view, R.id.delete_story, "field 'deleteStoryBtn'", ImageButton.class);
        this.deleteStoryView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous
        // one has finished dispatching, so a quick double tap calls onDeleteStoryClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteStoryClick();
            }
        });
        target.storyEntryCounter = Utils.findRequiredViewAsType(source, R.id.story_entry_counter, "field 'storyEntryCounter'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.storyProgressBar = null;
        t.storyPicture = null;
        t.likesCount = null;
        t.viewsNumber = null;
        t.stickerView = null;
        t.storyText = null;
        t.userAvatar = null;
        t.userName = null;
        t.storyExpiration = null;
        t.likeBtn = null;
        t.deleteStoryBtn = null;
        t.storyEntryCounter = null;
        // Detaching the listener drops the view's reference to the target, which the anonymous
        // click class holds.
        this.deleteStoryView.setOnClickListener(null);
        this.deleteStoryView = null;
        this.target = null;
    }
}
