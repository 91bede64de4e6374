/*
 * Connects C2CUpdateFragment to its inflated layout. The constructor finds each required view by
 * id, stores it in the fragment's bound fields and attaches the emoji and plus click handlers;
 * unbind later clears them all. The clicked views are kept here so their listeners can be removed.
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

public class C2CUpdateFragment_ViewBinding<T extends C2CUpdateFragment> implements Unbinder {
  protected T target;

  private View emojiButton;

  private View plusButton;

  /**
   * Each lookup is required, so a layout without one of these ids fails here instead of leaving a
   * null field.
   */
  public C2CUpdateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_attachments, "field 'imageLayout'", LinearLayout.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_attachments, "field 'fileLayout'", LinearLayout.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_attachments, "field 'audioLayout'", LinearLayout.class);
    target.linksPost = Utils.findRequiredViewAsType(source, R.id.link_attachments, "field 'linksPost'", LinearLayout.class);
    View view;
    // The emoji button is both a field and a click target, so it is found once, cast for the field
    // and kept in emojiButton for unbind.
    view = Utils.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'onEmojisClick'");
    target.btnEmoji = Utils.castView(view, R.id.btn_emoji, "field 'btnEmoji'", ImageView.class);
    emojiButton = view;
    // DebouncingOnClickListener drops a click that comes too quickly after another, so a double
    // tap runs onEmojisClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmojisClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onPlusClick'");
    plusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAvatar = null;
    target.userName = null;
    target.imageLayout = null;
    target.fileLayout = null;
    target.audioLayout = null;
    target.linksPost = null;
    target.btnEmoji = null;

    emojiButton.setOnClickListener(null);
    emojiButton = null;

    plusButton.setOnClickListener(null);
    plusButton = null;

    this.target = null;
  }
}
