/*
 * Fills a grid with either emoji icons from an array of drawable resource ids (type 0) or stickers
 * decoded from byte data (any other type), reusing ImageViews and reporting taps to a ClientType
 * listener. Each constructor sets only one of the two sources, and every method branches on type
 * to pick one, so type must match the constructor that was used.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.renvolia.android.listeners.ClientType;
import net.renvolia.android.restservices.models.Sticker;

public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final ClientType listener;
    /**
     * 0 selects the icon array; any other value selects the sticker list.
     */
    private final int type;
    private int[] icons;
    private List<Sticker> stickers;

    public EmojiGridAdapter(Context context, ClientType listener, int[] icons, int type) {
        this.context = context;
        this.listener = listener;
        this.icons = icons;
        this.type = type;
    }

    public EmojiGridAdapter(Context context, ClientType listener, List<Sticker> stickers, int type) {
        this.context = context;
        this.listener = listener;
        this.stickers = stickers;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (type == 0) {
            return icons == null ? 0 : icons.length;
        }
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public Object getItem(int position) {
        // Icons are boxed to Integer so both branches can return an Object.
        return type == 0 ? (Object) icons[position] : stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // The cell side in pixels is dp times screen density: at density 2.0 an icon cell is
            // 80 px and a sticker cell is 160 px. Only new views are sized; a recycled view keeps
            // its size, which matches because type is fixed.
            int size = (int) (context.getResources().getDisplayMetrics().density * (type == 0 ? 40 : 80));
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        if (type == 0) {
            imageView.setImageResource(icons[position]);
        } else {
            // Stickers are decoded on every bind, and a null byte array clears whatever image a
            // recycled view still showed.
            byte[] image = stickers.get(position).getImage();
            imageView.setImageDrawable(image == null ? null
                    : new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(image, 0, image.length)));
        }

        // Set on every bind so a reused view reports its current position, not the one it was
        // created for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                if (type == 0) {
                    // Emoji are reported by index, stickers by the Sticker object itself.
                    listener.onEmojiSelected(position);
                } else {
                    listener.onStickerSelected(stickers.get(position));
                }
            }
        });
        return imageView;
    }
}
