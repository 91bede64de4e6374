/*
 * Binds the splash fragment's version label to its view by id when the layout is inflated, and
 * clears that field on unbind. A second unbind throws, because the first one sets the target
 * reference to null.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class SplashScreenFragment_ViewBinding<T extends SplashScreenFragment> implements Unbinder {
    protected T target;

    public SplashScreenFragment_ViewBinding(T target, View view) {
        this.target = target;
        target.versionName = Utils.findRequiredViewAsType(view, R.id.versionApp, "field 'versionName'", TextView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.versionName = null;
        this.target = null;
    }
}
