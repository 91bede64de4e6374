/*
 * Wires the create button, the title and subtitle fields and their two counters from the inflated
 * layout to the fragment's fields. Clicks on the create button call createForum through a
 * debouncing listener. Every lookup is required, so a layout missing any of these ids fails while
 * binding. unbind nulls each bound field, detaches the click listener and clears the target, so a
 * second call throws.
 */
package net.renvolia.android.fragments.community.forum;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityNewForumFragment_ViewBinding<T extends CommunityNewForumFragment> implements Unbinder {
  protected T target;

  private View createButtonClickView;

  public CommunityNewForumFragment_ViewBinding(final T target, View view) {
    this.target =target;
    // One lookup gives both the button field and the view that receives the click listener.
    View clickView = Utils.findRequiredView(view, R.id.createButton, "field 'createBtn' and method 'createForum'");
    target.createBtn = Utils.castView(clickView, R.id.createButton, "field 'createBtn'", Button.class);
    createButtonClickView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.createForum();
      }
    });
    // These four are bound after the click wiring; each must exist in the layout with the given
    // type.
    target.forumTitle = Utils.findRequiredViewAsType(view, R.id.forum_title, "field 'forumTitle'", EditText.class);
    target.forumSubtitle = Utils.findRequiredViewAsType(view, R.id.forum_subtitle, "field 'forumSubtitle'", EditText.class);
    target.forumTitleChars = Utils.findRequiredViewAsType(view, R.id.forum_title_chars, "field 'forumTitleChars'", TextView.class);
    target.forumSubtitleChars = Utils.findRequiredViewAsType(view, R.id.forum_subtitle_chars, "field 'forumSubtitleChars'", TextView.class);
  }

  @Override
  public void unbind() {
    final T target = this.target;
    // The target is nulled at the end of unbind, so reaching this check means the bindings were
    // already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.createBtn = null;
    target.forumTitle = null;
    target.forumSubtitle = null;
    target.forumTitleChars = null;
    target.forumSubtitleChars = null;

    createButtonClickView.setOnClickListener(null);
    createButtonClickView = null;

    this.target = null;
  }
}
