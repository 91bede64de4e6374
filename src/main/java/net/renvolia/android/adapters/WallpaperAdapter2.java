/*
 * Shows the drawables listed in a typed-array resource as center-cropped images, inflating
 * wallpaper_item cells and caching each cell's ImageView in the view tag.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.renvolia.android.R;

public class WallpaperAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Holds the resource ids read from the array named by arrayId; its length sets getCount.
     */
    private TypedArray images;

    public WallpaperAdapter2(Context context, int arrayId) {
        this.images = context.getResources().obtainTypedArray(arrayId);
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns -1 for an entry that is not a resource reference.
        return images.getResourceId(position, -1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallpaper_item, parent, false);
            image = (ImageView) convertView.findViewById(R.id.img);
            // Caching the ImageView as the tag avoids findViewById when the cell is recycled.
            convertView.setTag(image);
        } else {
            image = (ImageView) convertView.getTag();
        }

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default is 0 here, unlike -1 in getItem, and setImageResource(0) shows no image.
        image.setImageResource(images.getResourceId(position, 0));

        return convertView;
    }
}
