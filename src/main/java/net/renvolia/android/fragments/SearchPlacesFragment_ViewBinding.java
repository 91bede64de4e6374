/*
 * Connects the view fields and click handlers of SearchPlacesFragment to the views of an inflated
 * layout, and undoes this on unbind. The constructor looks up every bound id in source, checking
 * its type, and installs debouncing click listeners. Those listeners call the fragment's location
 * tag and clear-preview handlers and its two deprecated button handlers. unbind nulls the
 * fragment's fields and removes those listeners; it can succeed only once, after which the binding
 * holds no target.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import net.renvolia.android.R;

public class SearchPlacesFragment_ViewBinding<T extends SearchPlacesFragment> implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Views with listeners are kept only so unbind can remove the listeners from them.
   */
  private View locationTagView;

  private View clearPreviewView;

  private View locationTagButtonView;

  private View userTagButtonView;

  public SearchPlacesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source or has the wrong type, and the
    // quoted text names the field in the message.
    target.subtitlePreview = Utils.findRequiredViewAsType(source, R.id.subtitle_preview_layout, "field 'subtitlePreview'", LinearLayout.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userTagView = Utils.findRequiredViewAsType(source, R.id.user_tag, "field 'userTagView'", TextView.class);
    target.otherUsersView = Utils.findRequiredViewAsType(source, R.id.other_users, "field 'otherUsersView'", TextView.class);
    // A view that has both a field and a handler is found once, cast for the field, and kept for
    // its listener.
    view = Utils.findRequiredView(source, R.id.location_tag, "field 'locationTag' and method 'onLocationTagClick'");
    target.locationTag = Utils.castView(view, R.id.location_tag, "field 'locationTag'", LinearLayout.class);
    locationTagView = view;
    // The debouncing listener lets one click through and ignores further clicks until it
    // re-enables itself on the main thread.
    locationTagView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationTagClick();
      }
    });
    target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.locationAddress = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'locationAddress'", TextView.class);
    target.searchParentLayout = Utils.findRequiredViewAsType(source, R.id.search_parent_layout, "field 'searchParentLayout'", RelativeLayout.class);
    target.searchLocationLayout = Utils.findRequiredViewAsType(source, R.id.search_location_layout, "field 'searchLocationLayout'", RelativeLayout.class);
    target.searchUserLayout = Utils.findRequiredViewAsType(source, R.id.search_user_layout, "field 'searchUserLayout'", FlexboxLayout.class);
    target.locationSearchBox = Utils.findRequiredViewAsType(source, R.id.location_search_box, "field 'locationSearchBox'", AutoCompleteTextView.class);
    target.nearbyPlacesList = Utils.findRequiredViewAsType(source, R.id.nearby_places, "field 'nearbyPlacesList'", RecyclerView.class);
    target.userSearchBox = Utils.findRequiredViewAsType(source, R.id.user_search_box, "field 'userSearchBox'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.clear_location_preview, "field 'btnClearPreview' and method 'onLocationClearClick'");
    target.btnClearPreview = Utils.castView(view, R.id.clear_location_preview, "field 'btnClearPreview'", ImageView.class);
    clearPreviewView = view;
    clearPreviewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClearClick();
      }
    });
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'btnClear'", ImageView.class);
    // These two buttons have no field, so only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.location_tag_button, "method 'onLocationTagBtnClick'");
    locationTagButtonView = view;
    locationTagButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationTagBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_tag_button, "method 'onUserTagClick'");
    userTagButtonView = view;
    userTagButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserTagClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local so a repeat call can be detected before anything is cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subtitlePreview = null;
    target.userAvatar = null;
    target.userName = null;
    target.userTagView = null;
    target.otherUsersView = null;
    target.locationTag = null;
    target.locationName = null;
    target.locationAddress = null;
    target.searchParentLayout = null;
    target.searchLocationLayout = null;
    target.searchUserLayout = null;
    target.locationSearchBox = null;
    target.nearbyPlacesList = null;
    target.userSearchBox = null;
    target.btnClearPreview = null;
    target.btnClear = null;

    // Listeners are removed so the views no longer reference the fragment.
    locationTagView.setOnClickListener(null);
    locationTagView = null;
    clearPreviewView.setOnClickListener(null);
    clearPreviewView = null;
    locationTagButtonView.setOnClickListener(null);
    locationTagButtonView = null;
    userTagButtonView.setOnClickListener(null);
    userTagButtonView = null;

    // Clearing target makes any later unbind throw.
    this.target = null;
  }
}
