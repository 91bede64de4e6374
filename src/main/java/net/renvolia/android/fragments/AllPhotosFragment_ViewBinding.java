/*
 * Connects AllPhotosFragment's grid and empty notice to views by id, throwing if either is missing
 * or has the wrong type; unbind nulls both fields and refuses a second call.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AllPhotosFragment_ViewBinding<T extends AllPhotosFragment> implements Unbinder {
  protected T target;

  public AllPhotosFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.noPhotos = Utils.findRequiredViewAsType(source, R.id.no_photo_tv, "field 'noPhotos'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.noPhotos = null;

    this.target = null;
  }
}
