/*
 * Looks up the views of a CreateAlbumFragment layout, stores them in the fragment's fields, and
 * wires the add-photo and create buttons to the fragment's addPhotos and create methods. The
 * constructor must run once per inflated view. unbind then reverses it by nulling every field and
 * detaching both listeners, and a second unbind throws. Each lookup fails with its description
 * text if the id is missing or the view has another type.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CreateAlbumFragment_ViewBinding<T extends CreateAlbumFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, whose closure holds the fragment;
   * createBtnView serves the same purpose.
   */
  private View addPhotosView;

  private View createBtnView;

  public CreateAlbumFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumDescription = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'albumDescription'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is fetched untyped first
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.add_photo, "field 'addPhotos' and method 'addPhotos'");
    target.addPhotos = Utils.castView(view, R.id.add_photo, "field 'addPhotos'", Button.class);
    addPhotosView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after the
    // previous one, so a quick double tap does not call addPhotos twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.createBtn, "field 'createBtn' and method 'create'");
    target.createBtn = Utils.castView(view, R.id.createBtn, "field 'createBtn'", Button.class);
    createBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.create();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.countPhoto = Utils.findRequiredViewAsType(source, R.id.count_photo, "field 'countPhoto'", TextView.class);
    target.previewList = Utils.findRequiredViewAsType(source, R.id.images_preview, "field 'previewList'", RecyclerView.class);
    target.album_permission = Utils.findRequiredViewAsType(source, R.id.album_permission, "field 'album_permission'", LinearLayout.class);
    target.album_visibility = Utils.findRequiredViewAsType(source, R.id.album_visibility, "field 'album_visibility'", Spinner.class);
    target.album_comment_visibility = Utils.findRequiredViewAsType(source, R.id.album_comment_visibility, "field 'album_comment_visibility'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.albumTitle = null;
    target.albumDescription = null;
    target.addPhotos = null;
    target.createBtn = null;
    target.progressBar = null;
    target.countPhoto = null;
    target.previewList = null;
    target.album_permission = null;
    target.album_visibility = null;
    target.album_comment_visibility = null;

    // Clearing the listeners means the views no longer hold the fragment through the listener
    // closures, which captured target.
    addPhotosView.setOnClickListener(null);
    addPhotosView = null;
    createBtnView.setOnClickListener(null);
    createBtnView = null;

    this.target = null;
  }
}
