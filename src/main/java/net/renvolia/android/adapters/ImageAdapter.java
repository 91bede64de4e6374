/*
 * Shows album images in a RecyclerView as code-built cells with a fixed height of 150dp, square
 * when the orientation is "horizontal" and full width otherwise. Each cell layers a center-cropped
 * image under a hidden selection marker with id R.id.select. Picasso loads the image, with a
 * default avatar used both as placeholder and as fallback. The nested listener types re-expose the
 * chat package's item click helper under this adapter.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.utils.AppUtils;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private final Context context;
    private final ArrayList<AlbumImage> images;
    /**
     * Only the exact string "horizontal" turns this on; null or any other value means vertical.
     */
    private final boolean horizontal;

    public ImageAdapter(Context context, ArrayList<AlbumImage> images) {
        this(context, images, null);
    }

    public ImageAdapter(Context context, ArrayList<AlbumImage> images, String orientation) {
        this.context = context;
        this.images = images;
        this.horizontal = "horizontal".equals(orientation);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) AppUtils.dpToPx(150, context);
        FrameLayout itemView = new FrameLayout(context);
        // Horizontal gives size by size; vertical gives parent width by size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(horizontal ? size : ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Not kept in the holder, so code that toggles it has to find it through the R.id.select
        // id.
        ImageView selectView = new ImageView(context);
        selectView.setId(R.id.select);
        selectView.setImageResource(R.drawable.report_selected);
        selectView.setVisibility(ImageView.GONE);
        itemView.addView(selectView);
        return new ImageViewHolder(itemView, imageView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        AlbumImage image = images.get(position);
        // A missing nested image and a missing link both fall through to the default avatar.
        String link = image.getImage() != null ? image.getImage().getLink() : null;
        if (link != null) {
            Picasso.with(context).load(link).placeholder(R.drawable.default_avatar).into(holder.imageView);
        } else {
            // Set explicitly so a recycled cell does not keep the previous row's picture.
            holder.imageView.setImageResource(R.drawable.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageViewHolder(FrameLayout itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }

    /**
     * Adds no methods; it lets callers name the listener type through this adapter.
     */
    public interface OnItemClickListener extends net.renvolia.android.popups.chat.RecyclerItemClickListener.OnItemClickListener {
    }

    public static class RecyclerItemClickListener extends net.renvolia.android.popups.chat.RecyclerItemClickListener {

        /**
         * Passes every argument straight to the chat RecyclerItemClickListener constructor.
         */
        public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
            super(context, recyclerView, listener);
        }
    }
}
