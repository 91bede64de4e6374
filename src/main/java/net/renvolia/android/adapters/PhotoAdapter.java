/*
 * Shows place photos from the Google Places photo service in a RecyclerView grid of square cells,
 * each one third of the screen wide. The constructor works out the cell width once from the
 * screen. onBindViewHolder builds a photo URL from the item's photo reference, has Picasso fetch
 * and crop it into the cell, and sets a click that opens FullImageActivity with that same URL. The
 * view holder sizes its row layout to the same third of the screen.
 */
package net.renvolia.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.FullImageActivity;
import net.renvolia.android.restservices.models.place.Photo;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Activity activity;
    private List<Photo> photos;
    private int itemWidth;
    private int imageSize;

    public PhotoAdapter(Activity activity, List<Photo> photos) {
        this.activity = activity;
        this.photos = photos;
        // Pixel width of one of three equal columns, e.g. a 1080 px wide screen gives 360 px
        // cells.
        this.itemWidth = PhotoAdapter.getScreenWidth(activity)/3;
        // Sent to the photo service as maxwidth; Picasso then scales and centre-crops the download
        // to an itemWidth square, e.g. 360 by 360.
        this.imageSize = 500;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_place, parent, false);
        return new PhotoViewHolder(photoView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // Final so the click listener below can capture it; the key is read from string resources.
        final String url = "https://maps.googleapis.com/maps/api/place/photo?" + "maxwidth=" + imageSize +
                "&photoreference=" + photos.get(position).getPhotoReference() +
                "&key=" + activity.getString(R.string.google_maps_server_key);

        Picasso.with(activity)
                .load(url)
                .resize(itemWidth, itemWidth)
                .centerCrop()
                .into(holder.photoView);

        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the full image with the same URL used for the thumbnail, passed under the extra
        // named by R.string.link.
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPreview = new Intent(activity, FullImageActivity.class);
                photoPreview.putExtra(activity.getString(R.string.link), url);
                activity.startActivity(photoPreview);
            }
        });
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private LinearLayout layout;

        public PhotoViewHolder(View photoView) {
            super(photoView);
            this.layout = (LinearLayout) photoView.findViewById(R.id.item_photo_place);
            this.photoView = (ImageView) photoView.findViewById(R.id.ivPlacePhoto);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            // The same one-third width the constructor stores in itemWidth, applied to the row
            // layout so three columns fill the screen.
            layoutParams.width = getScreenWidth(itemView.getContext())/3;
            layout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return photos != null ? photos.size() : 0;
    }

    /**
     * Reads the default display's size through WindowManager and returns its x, the width in
     * pixels; used for both the thumbnail size and the row width.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;
    }

}
