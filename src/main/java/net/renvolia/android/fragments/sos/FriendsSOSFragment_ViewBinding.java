/*
 * Connects the fragment's current-location button. The constructor stores the required view in
 * target.currentLocation and sends clicks through a DebouncingOnClickListener to
 * setCurrentLocationOnMap. unbind reverses this by clearing the field, the listener and the
 * target.
 */
package net.renvolia.android.fragments.sos;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class FriendsSOSFragment_ViewBinding<T extends FriendsSOSFragment> implements Unbinder {
    protected T target;

    private View currentLocationView;

    public FriendsSOSFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and the method, when the layout lacks the
        // button id.
        view = Utils.findRequiredView(source, R.id.current_location_button, "field 'currentLocation' and method 'setCurrentLocationOnMap'");
        target.currentLocation = Utils.castView(view, R.id.current_location_button, "field 'currentLocation'", ImageButton.class);
        currentLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setCurrentLocationOnMap();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is set to null at the end, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.currentLocation = null;

        currentLocationView.setOnClickListener(null);
        currentLocationView = null;

        this.target = null;
    }
}
