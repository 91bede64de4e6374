/*
 * Connects a CommentUpdateFragment to its inflated layout. The constructor finds each required
 * view by id, assigns it to the matching fragment field, and wires the emoji and plus buttons to
 * onEmojisClick and onPlusClick through debouncing click listeners. unbind undoes all of this and
 * can be called only once.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommentUpdateFragment_ViewBinding<T extends CommentUpdateFragment> implements Unbinder {
  protected T target;

  private View btnEmojiView;

  private View btnPlusView;

  public CommentUpdateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the view is missing or has another
    // type.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_attachments, "field 'imageLayout'", LinearLayout.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_attachments, "field 'fileLayout'", LinearLayout.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_attachments, "field 'audioLayout'", LinearLayout.class);
    target.linksLayout = Utils.findRequiredViewAsType(source, R.id.link_attachments, "field 'linksLayout'", LinearLayout.class);
    // The btn_emoji view serves both as the btnEmoji field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'onEmojisClick'");
    target.btnEmoji = Utils.castView(view, R.id.btn_emoji, "field 'btnEmoji'", ImageView.class);
    btnEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmojisClick();
      }
    });
    // btn_plus gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onPlusClick'");
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlusClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.imageLayout = null;
    target.fileLayout = null;
    target.audioLayout = null;
    target.linksLayout = null;
    target.btnEmoji = null;

    // Listeners are removed so the buttons no longer call into the fragment after unbinding.
    btnEmojiView.setOnClickListener(null);
    btnEmojiView = null;
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;

    this.target = null;
  }
}
