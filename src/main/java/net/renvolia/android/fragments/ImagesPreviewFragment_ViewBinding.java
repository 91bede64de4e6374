/*
 * Binds ImagesPreviewFragment's attachment list view to its imagesList field with Butter Knife,
 * throwing if the layout lacks the id. unbind clears that field and may run only once.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class ImagesPreviewFragment_ViewBinding<T extends ImagesPreviewFragment> implements Unbinder {
  protected T target;

  public ImagesPreviewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.imagesList = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'imagesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagesList = null;

    this.target = null;
  }
}
