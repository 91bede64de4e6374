/*
 * Connects AlbumsFragment's create button, album grid and empty notice to views found by id in the
 * inflated layout, and clears them again on unbind; each lookup throws if the view is missing or
 * has the wrong type.
 */
package net.renvolia.android.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AlbumsFragment_ViewBinding<T extends AlbumsFragment> implements Unbinder {
  protected T target;

  public AlbumsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.albums_list, "field 'list'", RecyclerView.class);
    target.noAlbums = Utils.findRequiredViewAsType(source, R.id.no_albums_tv, "field 'noAlbums'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fab = null;
    target.list = null;
    target.noAlbums = null;

    this.target = null;
  }
}
