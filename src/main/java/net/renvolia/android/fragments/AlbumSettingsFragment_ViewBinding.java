/*
 * Connects the fragment's inflated layout to its fields and routes taps on the cover, save and
 * back views to ChangeCover, saveChanges and onBackBtnPressed. The constructor does all the
 * lookups and listener wiring against the given root view, keeping the three clickable views so
 * that unbind can later detach their listeners and clear every field it set.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import net.renvolia.android.R;

public class AlbumSettingsFragment_ViewBinding<T extends AlbumSettingsFragment> implements Unbinder {
  protected T target;

  private View coverView;

  private View saveBtnView;

  private View backBtnView;

  /**
   * Each lookup fails right away if the id is missing from the layout or has the wrong view type.
   * The description strings only name the field and method in that error message.
   */
  public AlbumSettingsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.cover, "field 'cover' and method 'ChangeCover'");
    target.cover = butterknife.internal.Utils.castView(view, R.id.cover, "field 'cover'", ImageView.class);
    coverView = view;
    // ButterKnife's debouncing listener drops a rapid second tap, so one click does not open two
    // cover dialogs.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ChangeCover();
      }
    });
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'saveChanges'");
    target.saveBtn = butterknife.internal.Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveChanges();
      }
    });
    target.album_permission = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.album_permission, "field 'album_permission'", LinearLayout.class);
    target.album_visibility = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.album_visibility, "field 'album_visibility'", Spinner.class);
    target.album_comment_visibility = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.album_comment_visibility, "field 'album_comment_visibility'", Spinner.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onBackBtnPressed'");
    target.backBtn = butterknife.internal.Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnPressed();
      }
    });
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forum_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.name = null;
    target.description = null;
    target.saveBtn = null;
    target.album_permission = null;
    target.album_visibility = null;
    target.album_comment_visibility = null;
    target.backBtn = null;
    target.title = null;

    // The listeners are removed so the views no longer hold the fragment after unbinding.
    coverView.setOnClickListener(null);
    coverView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;

    this.target = null;
  }
}
