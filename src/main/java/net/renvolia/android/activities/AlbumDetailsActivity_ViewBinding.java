/*
 * Binds the album details activity's views: the constructor looks up each required view by id in
 * the source view, stores it in the target's fields and wires the fab's click to addPhotos, and
 * unbind reverses this exactly once. A lookup fails with the quoted field description if a view is
 * missing or has the wrong type.
 */
package net.renvolia.android.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AlbumDetailsActivity_ViewBinding<T extends AlbumDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mFab so unbind can still detach the listener after that field is
   * cleared.
   */
  private View fabView;

  public AlbumDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    // Looked up untyped first because the same view serves both the mFab field and the click
    // binding; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.fab, "field 'mFab' and method 'addPhotos'");
    target.mFab = Utils.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls addPhotos once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPhotos();
      }
    });
    target.noPhotos = Utils.findRequiredViewAsType(source, R.id.noPhotos, "field 'noPhotos'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already released, so a second unbind throws instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appbar = null;
    target.collapsingToolbarLayout = null;
    target.list = null;
    target.cover = null;
    target.mFab = null;
    target.noPhotos = null;

    // Removing the listener drops its captured reference to the target, so the activity is no
    // longer reachable through the view.
    fabView.setOnClickListener(null);
    fabView = null;

    this.target = null;
  }
}
