/*
 * Connects SponsoredPostPreviewFragment to its inflated layout by filling its thirteen view fields
 * in the constructor and clearing them in unbind. Unlike the list fragment's binding it sets no
 * click listeners; the fragment wires its "view all" button itself.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class SponsoredPostPreviewFragment_ViewBinding<T extends SponsoredPostPreviewFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another type fails here, before
   * onCreateView goes on to bindPost.
   */
  public SponsoredPostPreviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.timePost = Utils.findRequiredViewAsType(source, R.id.timePost, "field 'timePost'", TextView.class);
    // The id image_attachments fills attachmentsPost, which holds every attachment row, file rows
    // as well as images.
    target.attachmentsPost = Utils.findRequiredViewAsType(source, R.id.image_attachments, "field 'attachmentsPost'", LinearLayout.class);
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", TextView.class);
    target.textPost = Utils.findRequiredViewAsType(source, R.id.textPost, "field 'textPost'", ExpandableTextView.class);
    target.commentBtn = Utils.findRequiredViewAsType(source, R.id.commentBtn, "field 'commentBtn'", Button.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.likeBtn, "field 'likeBtn'", ImageButton.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", RelativeLayout.class);
    target.commentLabel = Utils.findRequiredViewAsType(source, R.id.commentLabel, "field 'commentLabel'", TextView.class);
    // The id viewsN fills the field viewsNumber.
    target.viewsNumber = Utils.findRequiredViewAsType(source, R.id.viewsN, "field 'viewsNumber'", TextView.class);
    target.imageSeen = Utils.findRequiredViewAsType(source, R.id.imageSeen, "field 'imageSeen'", ImageView.class);
    target.viewAllBtn = Utils.findRequiredViewAsType(source, R.id.viewAllBtn, "field 'viewAllBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views from the fragment; code that touches them afterwards
    // sees null.
    target.userAvatar = null;
    target.userName = null;
    target.timePost = null;
    target.attachmentsPost = null;
    target.likesCount = null;
    target.textPost = null;
    target.commentBtn = null;
    target.likeBtn = null;
    target.footer = null;
    target.commentLabel = null;
    target.viewsNumber = null;
    target.imageSeen = null;
    target.viewAllBtn = null;

    this.target = null;
  }
}
