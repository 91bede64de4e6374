/*
 * Connects a SlideshowDialogFragment to its inflated layout: the constructor finds each required
 * view by id, stores it in the matching field of the target, and routes taps on the like and
 * comment buttons to likeBtnClick and showComments through ButterKnife's debouncing listeners,
 * which ignore repeated taps in quick succession. unbind reverses this by nulling the fields and
 * removing the listeners, and works only once.
 */
package net.renvolia.android.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class SlideshowDialogFragment_ViewBinding<T extends SlideshowDialogFragment> implements Unbinder {
  protected T target;

  private View likeBtnView;

  private View commentBtnView;

  public SlideshowDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the layout lacks the id or the view has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.likeBtn, "field 'likeBtn' and method 'likeBtnClick'");
    target.likeBtn = Utils.castView(view, R.id.likeBtn, "field 'likeBtn'", ImageButton.class);
    // Kept in a field so unbind can remove its click listener; the comment view below is kept for
    // the same reason.
    likeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.likeBtnClick();
      }
    });
    target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commentBtn, "field 'commentBtn' and method 'showComments'");
    target.commentBtn = Utils.castView(view, R.id.commentBtn, "field 'commentBtn'", Button.class);
    commentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.showComments();
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.count = null;
    target.likeBtn = null;
    target.likesCount = null;
    target.commentBtn = null;
    target.description = null;

    likeBtnView.setOnClickListener(null);
    likeBtnView = null;
    commentBtnView.setOnClickListener(null);
    commentBtnView = null;

    this.target = null;
  }
}
