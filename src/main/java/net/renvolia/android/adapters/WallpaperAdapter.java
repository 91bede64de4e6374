/*
 * Shows the colors of a typed array resource as circles, one item per array entry, each a circle
 * drawable tinted with that entry's color.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.renvolia.android.R;

public class WallpaperAdapter extends BaseAdapter {
    private Context       context;
    private TypedArray icons;

    public WallpaperAdapter(Context context, int arrayId) {
        // The array is read once here, and its length is the item count.
        this.icons = context.getResources().obtainTypedArray(arrayId);
        this.context = context;
    }

    @Override
    public int getCount() {
        return icons.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry's resource id, or -1 when the entry is not a resource reference.
        return icons.getResourceId(position, -1);
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.wallpaper_item, null);
            holder = new WallpaperViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);

        } else {
            holder = (WallpaperViewHolder) convertView.getTag();
        }

        // LayoutParams take pixels, so this is 60 pixels rather than dp.
        int dimension = 60;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimension, dimension);
        holder.image.setLayoutParams(layoutParams);

        holder.image.setImageResource(R.drawable.circle_shape);
        // tint the circle with the color at this position
        holder.image.getDrawable().setColorFilter(icons.getColor(position, -1), PorterDuff.Mode.SRC_ATOP);

        return convertView;
    }

    private class WallpaperViewHolder {

        public ImageView image;
    }
}
