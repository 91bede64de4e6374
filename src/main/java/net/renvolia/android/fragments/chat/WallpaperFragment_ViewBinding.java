/*
 * Binds WallpaperFragment's image grid, color grid and back image from the inflated view into its
 * fields; each lookup fails if its id is absent. unbind nulls the fields and clears target last,
 * and throws if target was already cleared. No listeners are attached here, because the fragment
 * sets them itself after binding.
 */
package net.renvolia.android.fragments.chat;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class WallpaperFragment_ViewBinding<T extends WallpaperFragment> implements Unbinder {
    protected T target;

    public WallpaperFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.imageList = Utils.findRequiredViewAsType(source, R.id.imageLst, "field 'imageList'", GridView.class);
        target.colorList = Utils.findRequiredViewAsType(source, R.id.colorLst, "field 'colorList'", GridView.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.backImg, "field 'backImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.imageList = null;
        target.colorList = null;
        target.backImg = null;
        this.target = null;
    }
}
