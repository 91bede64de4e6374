/*
 * Binds HashtagSearchFragment's search field, button, list, empty-text and progress views to its
 * fields with Butter Knife. Search button clicks go to searchByHashtag through a debouncing
 * listener that drops a click arriving before the previous one is handled. unbind nulls every
 * bound field, detaches the click listener, and can run only once per binding.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class HashtagSearchFragment_ViewBinding<T extends HashtagSearchFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's field is cleared.
   */
  private View viewSearchBtn;

  public HashtagSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEdText = Utils.findRequiredViewAsType(source, R.id.searchEdText, "field 'searchEdText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'searchByHashtag'");
    target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", ImageButton.class);
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchByHashtag();
      }
    });
    // These views get no listener; a missing id throws here when the fragment binds its layout.
    target.list = Utils.findRequiredViewAsType(source, R.id.hashtagPostsList, "field 'list'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdText = null;
    target.searchBtn = null;
    target.list = null;
    target.noContent = null;
    target.progress = null;

    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;

    this.target = null;
  }
}
